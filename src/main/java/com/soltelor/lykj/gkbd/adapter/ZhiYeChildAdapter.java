/*
 * Lists MajorKOneEntity items as single-line rows, each showing the item's erji text. The caller
 * supplies the list with setAdapterDatas, can clear it with reshAdatper, and registers an
 * OnItemClicer with setOnItemClicer. Tapping a row passes that row's erji string to the listener.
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

public class ZhiYeChildAdapter extends RecyclerView.Adapter<ZhiYeChildAdapter.ViewHolder> {

    /**
     * Stays empty until setAdapterDatas replaces it. A null list is counted as zero rows by
     * getItemCount.
     */
    private List<MajorKOneEntity.MajorKOneData> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;

    public OnItemClicer onItemClicer;

    public interface OnItemClicer{
        void selectItem(String name);
    }

    public ZhiYeChildAdapter(Context context) {
        this.context = context;
        shareUtils = new ShareUtils(context);
    }

    public void setAdapterDatas(List<MajorKOneEntity.MajorKOneData> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, which is the same object the caller passed to setAdapterDatas,
     * and then redraws the now empty list.
     */
    public void reshAdatper(){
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_major_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.majoritem_tv.setText(datas.get(position).erji);

        // A new listener is set on every bind and replaces the one from the holder's previous row,
        // so a recycled view reports the row it now shows. The callback is optional: with none
        // registered, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClicer != null){
                    onItemClicer.selectItem(datas.get(position).erji);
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

    public void setOnItemClicer(OnItemClicer onItemClicer){
        this.onItemClicer = onItemClicer;
    }

}
