/*
 * Shows a list of MajorKOneData rows, each labelled with its sanjimingcheng. Tapping a row opens
 * MajorMsgDetailActivity with that row's id under the "zyid" extra. The caller supplies the list
 * through setAdapterDatas and can empty it with reshAdatper, and both redraw the whole list. The
 * context passed to the constructor is the one used to start the detail screen.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.MajorMsgDetailActivity;
import com.soltelor.lykj.gkbd.entities.MajorKOneEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class MajorDetailAdapter extends RecyclerView.Adapter<MajorDetailAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives; setAdapterDatas
     * replaces it with the caller's own list object.
     */
    private List<MajorKOneEntity.MajorKOneData> datas=new ArrayList<>();

    private Context context;

    public OnItemClicer onItemClicer;

    private ShareUtils shareUtils;


    public MajorDetailAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }


    /**
     * Clears the list in place, so a list handed over earlier through setAdapterDatas is emptied
     * for its owner too. It then redraws with zero rows; a null list is skipped but still
     * notified.
     */
    public void reshAdatper(){
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    public void setAdapterDatas(List<MajorKOneEntity.MajorKOneData> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas==null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_majordetail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.majoritem_tv.setText(datas.get(position).sanjimingcheng);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from datas at tap time, using the position that was captured when
                // this row was bound.
                context.startActivity(new Intent(context, MajorMsgDetailActivity.class).putExtra("zyid", datas.get(position).id));
            }
        });
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemClicer {
        void selectItem(int position, String k);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView majoritem_tv;
        /**
         * Looked up in the row layout, but onBindViewHolder gives it no text.
         */
        public TextView majordetail_xuezhi;

        public ViewHolder(View view) {
            super(view);
            majoritem_tv = view.findViewById(R.id.majordetail_name);
            majordetail_xuezhi = view.findViewById(R.id.majordetail_xuezhi);
        }
    }
}
