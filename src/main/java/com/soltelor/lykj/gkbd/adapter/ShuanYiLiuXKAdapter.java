/*
 * Shows a list of plain strings, one per row, in the xxxq_kszyname_tv text view of the
 * adapter_schooldetailxueke_item layout. setAdapterDatas replaces the list by reference and
 * redraws all rows.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ShuanYiLiuXKAdapter extends RecyclerView.Adapter<ShuanYiLiuXKAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty so nothing is shown before setAdapterDatas is called.
     */
    private List<String> datas=new ArrayList<>();
    private ShareUtils shareUtils;

    public ShuanYiLiuXKAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    //设置传入adapter的数据
    public void setAdapterDatas(List<String> datas) {
        // No copy is made, so later edits the caller makes to the same list appear only after
        // another redraw.
        this.datas = datas;
        notifyDataSetChanged();
    }
    //自定义条目点击事件的接口
    public interface OnItemClicer{
        void selectItem(int postion,String value);
    }
    //声明自定义的点击事件
    public OnItemClicer onItemClicer;
    //设置点击事件的监听
    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0:datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {//创建viewHolder
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_schooldetailxueke_item,viewGroup,false);
        return new ViewHolder(view);
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView xxxq_kszyname_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            xxxq_kszyname_tv=itemView.findViewById(R.id.xxxq_kszyname_tv);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Row i shows string i unchanged, so duplicate strings appear as separate rows.
        viewHolder.xxxq_kszyname_tv.setText(datas.get(i));
    }
}
