/*
 * Shows MajorKOneData top-level categories, labelled with yijimingcheng, as a single-choice list.
 * The selected row has a white background and mian_color1 text, and the others use activity_bg
 * with tv_color1. Tapping a row clears every selection, marks that row, redraws all rows and
 * passes its yijidaima to the listener set through setOnItemClicer. Selection is stored on the
 * data objects via isSelect and setSelect, so it survives rebinding and is visible to whoever owns
 * the list.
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
import com.soltelor.lykj.gkbd.entities.MajorKOneEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class MajorParentAdapter extends RecyclerView.Adapter<MajorParentAdapter.ViewHolder> {

    private List<MajorKOneEntity.MajorKOneData> datas=new ArrayList<>();

    private Context context;

    public OnItemClicer onItemClicer;

    private ShareUtils shareUtils;


    public MajorParentAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_major_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.majoritem_tv.setText(datas.get(position).yijimingcheng);
        // Both branches set the background and the text color, so a recycled view never keeps the
        // other state's colors.
        if(datas.get(position).isSelect()){
            holder.majoritem_tv.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.majoritem_tv.setTextColor(context.getResources().getColor(R.color.mian_color1));
        }else {
            holder.majoritem_tv.setBackgroundColor(context.getResources().getColor(R.color.activity_bg));
            holder.majoritem_tv.setTextColor(context.getResources().getColor(R.color.tv_color1));
        }
        holder.majoritem_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first means the check below always finds false, so the tapped row
                // always ends selected. With rows A (selected) and B, tapping A keeps A selected,
                // and tapping B moves the selection to B.
                setallNotSelect();
                if(datas.get(position).isSelect()){
                    datas.get(position).setSelect(false);
                }else {
                    datas.get(position).setSelect(true);
                }

                // A full redraw is needed because the previously selected row, which may be
                // anywhere on screen, must change its colors too.
                notifyDataSetChanged();

                // The listener is optional; without one the tap still changes the selection and
                // redraws.
                if(onItemClicer!=null){
                    onItemClicer.selectItem(datas.get(position).yijidaima);
                }
            }
        });
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemClicer {
        void selectItem(String zyCode);
    }

    /**
     * Sets isSelect to false on every item. Iterating a null list throws, which can happen after
     * setAdapterDatas(null).
     */
    public void setallNotSelect() {
        for (MajorKOneEntity.MajorKOneData data : datas) {
            data.setSelect(false);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView majoritem_tv;

        public ViewHolder(View view) {
            super(view);
            majoritem_tv = view.findViewById(R.id.majoritem_tv);
        }
    }
}
