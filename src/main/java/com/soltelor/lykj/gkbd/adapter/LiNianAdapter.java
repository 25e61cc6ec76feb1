/*
 * Shows each LinianShen's sheng text in a single column and stripes the rows by alternating their
 * background. setAdapterDatas keeps the given list object, reshAdapterData empties it in place,
 * and getItemCount treats a null list as empty. It inflates adapter_linnian_item, the same row
 * layout LiNianRenShuAdapter uses.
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
import com.soltelor.lykj.gkbd.entities.LinianListEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class LiNianAdapter extends RecyclerView.Adapter<LiNianAdapter.ViewHolder> {
    /**
     * Starts empty so the list can be drawn before data arrives. A null value set later counts as
     * zero rows.
     */
    private List<LinianListEntity.LinianListData.LinianShen> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;

    public void setAdapterDatas(List<LinianListEntity.LinianListData.LinianShen> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Clears the caller's list, because the adapter holds it by reference. A null list is skipped
     * and only the refresh runs.
     */
    public void reshAdapterData() {
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }

    public LiNianAdapter(Context context) {
        this.context = context;
        //获取sp
        shareUtils = new ShareUtils(context);
    }

    public OnItemClicer onItemClicer;

    public interface OnItemClicer {
        void selectItem(int postion);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_linnian_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.lnian_item_tv.setText(datas.get(position).sheng);

        // Even positions (0, 2, 4…) get activity_bg and odd positions get white. Both branches set
        // the color because a recycled holder would otherwise keep its previous stripe.
        if (position % 2 == 0) {
            holder.lnian_item_tv.setBackgroundColor(context.getResources().getColor(R.color.activity_bg));
        } else {
            holder.lnian_item_tv.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView lnian_item_tv;

        public ViewHolder(View view) {
            super(view);

            lnian_item_tv = view.findViewById(R.id.lnian_item_tv);
        }
    }

    public void setOnItemClicer(LiNianAdapter.OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }
}
