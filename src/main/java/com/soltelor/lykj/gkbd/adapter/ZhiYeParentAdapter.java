/*
 * Shows first-level entries (yiji) as a single-choice list. The selected row gets a white
 * background with mian_color1 text, and every other row gets activity_bg with tv_color1. Selection
 * is kept on the data items through setSelect/isSelect, so it survives rebinding and scrolling. A
 * tap clears every item's flag, marks the tapped item, redraws the whole list and then passes the
 * tapped yiji name to the registered OnItemClicer.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.entities.MajorKOneEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ZhiYeParentAdapter extends RecyclerView.Adapter<ZhiYeParentAdapter.ViewHolder> {

    private List<MajorKOneEntity.MajorKOneData> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;

    public OnItemClicer onItemClicer;

    public interface OnItemClicer {
        void selectItem(String name);
    }

    public ZhiYeParentAdapter(Context context) {
        this.context = context;
        shareUtils = new ShareUtils(context);
    }

    public void setAdapterDatas(List<MajorKOneEntity.MajorKOneData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_major_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.majoritem_tv.setText(datas.get(position).yiji);
        // Both branches set the background and text colour because holders are recycled and would
        // otherwise keep the previous row's look.
        if (datas.get(position).isSelect()) {
            holder.majoritem_tv.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.majoritem_tv.setTextColor(context.getResources().getColor(R.color.mian_color1));
        } else {
            holder.majoritem_tv.setBackgroundColor(context.getResources().getColor(R.color.activity_bg));
            holder.majoritem_tv.setTextColor(context.getResources().getColor(R.color.tv_color1));
        }

        holder.majoritem_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All flags are cleared first, so the check below always finds false. The tapped
                // row therefore always ends up selected, even if it was already selected, and
                // exactly one row is selected after any tap.
                setallNotSelect();
                if (datas.get(position).isSelect()) {
                    datas.get(position).setSelect(false);
                } else {
                    datas.get(position).setSelect(true);
                }

                // A full refresh is needed because the row that lost its selection may be anywhere
                // in the list, not only at the tapped position.
                notifyDataSetChanged();

                // The listener is called after the flags are updated, so the data already holds
                // the new selection when it runs.
                if (onItemClicer != null) {
                    onItemClicer.selectItem(datas.get(position).yiji);
                }
            }
        });

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView majoritem_tv;

        public ViewHolder(View itemView) {
            super(itemView);

            majoritem_tv = itemView.findViewById(R.id.majoritem_tv);

        }
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    /**
     * Resets the flag on every item of the current list. Unlike getItemCount, this needs datas to
     * be non-null, because the for-each loop iterates it directly.
     */
    public void setallNotSelect() {
        for (MajorKOneEntity.MajorKOneData data : datas) {
            data.setSelect(false);
        }
    }

}
