/*
 * Shows MajorKOneEntity items one sanji name per row, and tapping a row opens
 * ProfessionMsgDetailActivity for it. Data comes in through setAdapterDatas and can be emptied
 * with reshAdatper. Each click builds an Intent that carries the row's id under "zyid" and its
 * sanji name under "zyname", so the opened screen receives both values for the tapped entry.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.ProfessionMsgDetailActivity;
import com.soltelor.lykj.gkbd.entities.MajorKOneEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ZhiYeDetailAdapter extends RecyclerView.Adapter<ZhiYeDetailAdapter.ViewHolder> {

    private List<MajorKOneEntity.MajorKOneData> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;

    public OnItemClicer onItemClicer;

    public interface OnItemClicer {
        void selectItem(int type, String name);
    }

    public ZhiYeDetailAdapter(Context context) {
        this.context = context;
        shareUtils = new ShareUtils(context);
    }

    /**
     * Clears the held list in place, then redraws with zero rows. Because setAdapterDatas stores
     * the reference, this is the caller's own list.
     */
    public void reshAdatper() {
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the given list without copying it. A null list is reported as zero rows by
     * getItemCount.
     */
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_majordetail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.majoritem_tv.setText(datas.get(position).sanji);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the row in datas at click time, using the position captured when the
                // row was bound. The activity is started from the Context given to the
                // constructor, not from the clicked view.
                context.startActivity(new Intent(context, ProfessionMsgDetailActivity.class)
                        .putExtra("zyid", datas.get(position).id)
                        .putExtra("zyname", datas.get(position).sanji));
            }
        });

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView majoritem_tv,majordetail_xuezhi;

        public ViewHolder(View itemView) {
            super(itemView);

            // In this layout the name column has the id majordetail_name, so majoritem_tv here
            // refers to that view and not to a view with id majoritem_tv.
            majoritem_tv = itemView.findViewById(R.id.majordetail_name);
            majordetail_xuezhi = itemView.findViewById(R.id.majordetail_xuezhi);

        }
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

}
