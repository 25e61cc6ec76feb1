/*
 * Shows SchoolMoreZyData majors by zhuanyemingcheng in the same row layout OpenMajorsAdapter uses.
 * Tapping a row opens SchoolJieShaoActivity with a fixed Chinese title and that major's
 * zhuanyeneirong as the "content" extra. Besides setAdapterDatas, it offers reshAdapterData to
 * empty the current list in place, and both redraw all rows.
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
import com.soltelor.lykj.gkbd.activiys.SchoolJieShaoActivity;
import com.soltelor.lykj.gkbd.entities.SchoolMoreZyEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenMajorsMoreAdapter extends RecyclerView.Adapter<OpenMajorsMoreAdapter.ViewHolder> {

    private List<SchoolMoreZyEntity.SchoolMoreZyData> datas=new ArrayList<>();

    private Context context;

    public OnItemClicer onItemClicer;

    private ShareUtils shareUtils;


    public OpenMajorsMoreAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    /**
     * Stores the caller's list object itself, so reshAdapterData will later clear that same list.
     */
    public void setAdapterDatas(List<SchoolMoreZyEntity.SchoolMoreZyData> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }
    /**
     * Clears the list in place, which also empties it for whoever passed it to setAdapterDatas,
     * then redraws with zero rows. A null list is skipped but still notified.
     */
    public void reshAdapterData(){
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound.
        return datas==null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schooldetailxueke_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.xxxq_kszyname_tv.setText(datas.get(position).zhuanyemingcheng);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken from datas at tap time, using the position captured when the
                // row was bound, under the same "title" and "content" keys as OpenMajorsAdapter.
                context.startActivity(
                        new Intent(context, SchoolJieShaoActivity.class)
                                .putExtra("title", "专业介绍")
                                .putExtra("content", datas.get(position).zhuanyeneirong));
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

        public TextView xxxq_kszyname_tv;
        public ViewHolder(View view) {
            super(view);
            xxxq_kszyname_tv = view.findViewById(R.id.xxxq_kszyname_tv);
        }
    }
}
