/*
 * Shows a list of plain strings as numbered entries. Each row's title is a fixed Chinese prefix,
 * the 1-based position and a trailing "、", and the string itself is the body. setAdapterDatas
 * replaces the list and reshAdapterData empties it in place, and both redraw all rows. Rows get no
 * click handling in this adapter.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class MbtiCpylAdapter extends RecyclerView.Adapter<MbtiCpylAdapter.ViewHolder> {

    private List<String> datas=new ArrayList<>();

    private Context context;

    public OnItemClicer onItemClicer;

    private ShareUtils shareUtils;


    public MbtiCpylAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    public void setAdapterDatas(List<String> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }

    /**
     * Clears the list last passed in, so the caller's list is emptied too, and skips a null list
     * while still notifying.
     */
    public void reshAdapterData(){
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas==null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mbticpyl_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The position is 0-based, so the first string is numbered 1. The parentheses make
        // position + 1 a sum before concatenation; without them position 0 would print "01".
        holder.yl_title_tv.setText("测评原理"+(position + 1)+"、");
        holder.yl_content_tv.setText(datas.get(position));
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemClicer {
        void selectItem(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView yl_title_tv;
        public TextView yl_content_tv;

        public  ViewHolder(View view) {
            super(view);
            yl_title_tv = view.findViewById(R.id.yl_title_tv);
            yl_content_tv = view.findViewById(R.id.yl_content_tv);
        }
    }
}
