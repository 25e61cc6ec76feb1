/*
 * Lists ZSJHEntity.ZSJHData entries in a RecyclerView, each row inflated from
 * adapter_xyxq_zsjh_item and showing four text fields of one entry. The caller swaps in a list
 * with setAdapterDatas or empties it with reshAdaperData, and both redraw the whole list. Binding
 * only sets text on the row's views.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.entities.ZSJHEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolXQZsjhAdapter extends RecyclerView.Adapter<SchoolXQZsjhAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty so the list shows zero rows until setAdapterDatas hands over the caller's list
     * by reference.
     */
    private List<ZSJHEntity.ZSJHData> datas=new ArrayList<>();
    private ShareUtils shareUtils;

    public SchoolXQZsjhAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    public void setAdapterDatas(List<ZSJHEntity.ZSJHData> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    /**
     * Clears the held list in place, which also empties the caller's list object, then redraws; a
     * null list is only redrawn.
     */
    public void reshAdaperData(){
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }


    //自定义条目点击事件的接口
    public interface OnItemClicer{
         void selectItem(int postion,String value);
    }
    //声明自定义的点击事件
    public SchoolXQZsjhAdapter.OnItemClicer onItemClicer;
    //设置点击事件的监听
    public void setOnItemClicer(SchoolXQZsjhAdapter.OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return datas == null ? 0:datas.size();
    }

    @Override
    public SchoolXQZsjhAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_xyxq_zsjh_item,viewGroup,false);
        return new SchoolXQZsjhAdapter.ViewHolder(view);
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView zsjh_zymc_tv;
        public TextView zsjh_pc_tv;
        public TextView zsjh_rs_tv;
        public TextView zsjh_xkml_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            zsjh_xkml_tv =itemView.findViewById(R.id.zsjh_xkml_tv);
            zsjh_zymc_tv =itemView.findViewById(R.id.zsjh_zymc_tv);
            zsjh_pc_tv =itemView.findViewById(R.id.zsjh_pc_tv);
            zsjh_rs_tv =itemView.findViewById(R.id.zsjh_rs_tv);
        }
    }

    @Override
    public void onBindViewHolder(SchoolXQZsjhAdapter.ViewHolder viewHolder, int i) {//填充数据

        // Fields map one to one: kelei to zsjh_xkml_tv, zhuanye to zsjh_zymc_tv, pici to
        // zsjh_pc_tv and jihuarenshu to zsjh_rs_tv.
        viewHolder.zsjh_xkml_tv.setText(datas.get(i).kelei);
        viewHolder.zsjh_zymc_tv.setText(datas.get(i).zhuanye);
        viewHolder.zsjh_pc_tv.setText(datas.get(i).pici);
        viewHolder.zsjh_rs_tv.setText(datas.get(i).jihuarenshu);


    }
}
