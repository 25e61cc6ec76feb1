/*
 * Renders schools as rows of plain facts, one adapter_schooldbjg_item row per entry, showing
 * stored fields as text and turning three flag fields into 是 or 否. shifou985 and shifou211 give 是
 * only for the exact string "1", and the 双一流 column gives 是 only when huizongbiaoqian contains
 * that word. Data arrives through setAdapterDatas and is emptied through reshAdapterData; both
 * redraw every row.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.entities.SchoolListEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolDbJgAdapter extends RecyclerView.Adapter<SchoolDbJgAdapter.ViewHolder> {
    /**
     * Starts empty so the list shows no rows before data arrives; null is also counted as zero
     * rows.
     */
    private List<SchoolListEntity.SchoolListData> datas = new ArrayList<>();
    private Context context;
    public OnItemClicer onItemClicer;
    private ShareUtils shareUtils;

    public interface OnItemClicer {
        void selectItem(int position, String value);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView xxdb_bkzk_tv;
        public TextView xxdb_bsd_tv;
        public TextView xxdb_bxlx_tv;
        public TextView xxdb_eyy_tv;
        public TextView xxdb_jbw_tv;
        public TextView xxdb_jzlpm_tv;
        public TextView xxdb_name_tv;
        public TextView xxdb_ssd_tv;
        public TextView xxdb_syl_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.xxdb_name_tv = itemView.findViewById(R.id.xxdb_name_tv);
            this.xxdb_bkzk_tv = itemView.findViewById(R.id.xxdb_bkzk_tv);
            this.xxdb_jbw_tv = itemView.findViewById(R.id.xxdb_jbw_tv);
            this.xxdb_eyy_tv = itemView.findViewById(R.id.xxdb_eyy_tv);
            this.xxdb_bxlx_tv = itemView.findViewById(R.id.xxdb_bxlx_tv);
            this.xxdb_syl_tv = itemView.findViewById(R.id.xxdb_syl_tv);
            this.xxdb_ssd_tv = itemView.findViewById(R.id.xxdb_ssd_tv);
            this.xxdb_bsd_tv = itemView.findViewById(R.id.xxdb_bsd_tv);
            this.xxdb_jzlpm_tv = itemView.findViewById(R.id.xxdb_jzlpm_tv);
        }
    }

    public SchoolDbJgAdapter(Context context) {
        this.context = context;
        this.shareUtils = new ShareUtils(context);
    }

    /**
     * Stores the caller's list reference rather than a copy, then rebinds every visible row.
     */
    public void setAdapterDatas(List<SchoolListEntity.SchoolListData> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    /**
     * Clears the stored list in place, which also empties the caller's list passed to
     * setAdapterDatas; a null list is skipped and only the redraw runs.
     */
    public void reshAdapterData() {
        if (this.datas != null) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.datas == null ? 0 : this.datas.size();
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schooldbjg_item, parent, false));
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.xxdb_name_tv.setText(this.datas.get(position).zhongwenming);
        holder.xxdb_bkzk_tv.setText(this.datas.get(position).kelei);
        // Any value other than "1", including "0" or null, shows 否; the text is set on both paths
        // so a recycled row never keeps the previous school's answer.
        if ("1".equals(this.datas.get(position).shifou985)) {
            holder.xxdb_jbw_tv.setText("是");
        } else {
            holder.xxdb_jbw_tv.setText("否");
        }
        if ("1".equals(this.datas.get(position).shifou211)) {
            holder.xxdb_eyy_tv.setText("是");
        } else {
            holder.xxdb_eyy_tv.setText("否");
        }
        holder.xxdb_bxlx_tv.setText(this.datas.get(position).xuexiaoleixing);
        // isEmpty is checked first so contains is never called on null. Example: huizongbiaoqian
        // "X 双一流 Y" shows 是, while "" or null shows 否.
        if (TextUtils.isEmpty(this.datas.get(position).huizongbiaoqian)) {
            holder.xxdb_syl_tv.setText("否");
        } else if (this.datas.get(position).huizongbiaoqian.contains("双一流")) {
            holder.xxdb_syl_tv.setText("是");
        } else {
            holder.xxdb_syl_tv.setText("否");
        }
        // shuoshidian, boshidian and paiming are shown exactly as stored, with no prefix added.
        holder.xxdb_ssd_tv.setText(this.datas.get(position).shuoshidian);
        holder.xxdb_bsd_tv.setText(this.datas.get(position).boshidian);
        holder.xxdb_jzlpm_tv.setText(this.datas.get(position).paiming);
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }
}
