/*
 * Shows FilterEntity values as a single-choice list, each row a text view from adapter_major_item.
 * The selected flag stored in each FilterEntity sets the row colours. A tap clears every flag
 * through setallNotSelect, marks the tapped entry, redraws all rows and reports its value to the
 * registered OnItemClicer. getAdapterDatas returns the same list object, so a caller can read
 * which entry is selected.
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
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;

import java.util.ArrayList;
import java.util.List;

public class YjdxParentAdapter extends RecyclerView.Adapter<YjdxParentAdapter.ViewHolder> {
    private Context context;
    private List<FilterEntity> datas=new ArrayList<>();
    private ShareUtils shareUtils;

    public YjdxParentAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    //设置传入adapter的数据
    public void setAdapterDatas(List<FilterEntity> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    //获取传入adapter的数据
    public List<FilterEntity> getAdapterDatas() {
        // Returns the held list itself, so selection flags set by taps are visible to the caller
        // and changes the caller makes affect what is drawn.
        return datas;
    }

    //自定义条目点击事件的接口
    public interface OnItemClicer{
         void selectItem(String value);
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
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_major_item,viewGroup,false);
        return new ViewHolder(view);
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView majoritem_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            majoritem_tv=itemView.findViewById(R.id.majoritem_tv);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.majoritem_tv.setText(datas.get(i).getValue());

        // Selected rows get a white background with mian_color1 text, others activity_bg with
        // tv_color1; both branches set both colours, so a recycled row never keeps the previous
        // row's look.
        if (datas.get(i).isSelected()){
            viewHolder.majoritem_tv.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.majoritem_tv.setTextColor(context.getResources().getColor(R.color.mian_color1));
        }else{
            viewHolder.majoritem_tv.setBackgroundColor(context.getResources().getColor(R.color.activity_bg));
            viewHolder.majoritem_tv.setTextColor(context.getResources().getColor(R.color.tv_color1));
        }
        viewHolder.majoritem_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every flag is cleared first, so the check below always finds false and the
                // tapped entry always becomes selected; tapping the selected row keeps it
                // selected.
                setallNotSelect();
                if (datas.get(i).isSelected()){
                    datas.get(i).setSelected(false);
                }else{
                    datas.get(i).setSelected(true);
                }
                // A full redraw is needed because the previously selected row, wherever it is,
                // must lose its highlight too.
                YjdxParentAdapter.this.notifyDataSetChanged();
                // The listener is optional; with none set the selection still changes and is
                // drawn.
                if (onItemClicer!=null){
                    onItemClicer.selectItem(datas.get(i).getValue());
                }
            }
        });
    }
    /**
     * Only resets flags and does not redraw, so a caller outside the click handler must call
     * notifyDataSetChanged itself; a null list throws NullPointerException here.
     */
    public void setallNotSelect(){
        for (FilterEntity fd:datas){
            fd.setSelected(false);
        }
    }
}
