/*
 * Shows admissions-plan rows in a RecyclerView, where each ZSJHEntity.ZSJHData item fills four
 * text columns (xuexiao, pici, zhuanye, jihuarenshu) of one inflated row. Rows alternate
 * background colour. The caller hands in a list with setAdapterDatas and can empty it with
 * reshAdapterData, and both cause a full redraw.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.entities.ZSJHEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ZhaoShengJiHuaAdapter extends RecyclerView.Adapter<ZhaoShengJiHuaAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount works before any data arrives. If setAdapterDatas
     * passes null, getItemCount reports zero rows.
     */
    private List<ZSJHEntity.ZSJHData> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;

    public OnItemClicer onItemClicer;

    public interface OnItemClicer {
        void selectItem(int type,String name);
    }

    public ZhaoShengJiHuaAdapter(Context context) {
        this.context = context;
        shareUtils = new ShareUtils(context);
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list
     * appear here after the next notify call.
     */
    public void setAdapterDatas(List<ZSJHEntity.ZSJHData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Clears the held list in place, which also empties the list the caller passed to
     * setAdapterDatas, then redraws with zero rows.
     */
    public void reshAdapterData() {
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_zhaoshengjihua_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.zsjh_name_tv.setText(datas.get(position).xuexiao);
        holder.zsjh_pc_tv.setText(datas.get(position).pici);
        holder.zsjh_zymc_tv.setText(datas.get(position).zhuanye);
        holder.zsjh_zsrs_tv.setText(datas.get(position).jihuarenshu);

        // Zebra striping by index: position 0 gets white, position 1 gets activity_bg, position 2
        // white again, and so on. Both branches set a colour because a recycled holder would
        // otherwise keep its previous row's background.
        if ((position + 1) % 2 == 0) {
            holder.zsjh_item_ll.setBackgroundColor(context.getResources().getColor(R.color.activity_bg));
        } else {
            holder.zsjh_item_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView zsjh_name_tv, zsjh_pc_tv, zsjh_zymc_tv, zsjh_zsrs_tv;
        public LinearLayout zsjh_item_ll;

        public ViewHolder(View itemView) {
            super(itemView);

            zsjh_name_tv = itemView.findViewById(R.id.zsjh_name_tv);
            zsjh_pc_tv = itemView.findViewById(R.id.zsjh_pc_tv);
            zsjh_zymc_tv = itemView.findViewById(R.id.zsjh_zymc_tv);
            zsjh_zsrs_tv = itemView.findViewById(R.id.zsjh_zsrs_tv);

            zsjh_item_ll = itemView.findViewById(R.id.zsjh_item_ll);

        }
    }

    public void setOnItemClicer(OnItemClicer onItemClicer){
        this.onItemClicer = onItemClicer;
    }

}
