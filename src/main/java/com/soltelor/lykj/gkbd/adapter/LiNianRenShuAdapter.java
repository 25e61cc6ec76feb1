/*
 * Shows the renshu value of each LinianShen in a single column, using the same row layout as
 * LiNianAdapter but with no striping. LiNianYearAdapter creates one of these for every year row it
 * binds and gives it that year's list. setAdapterDatas keeps the given list object, and
 * reshAdapterData empties it in place and refreshes.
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

public class LiNianRenShuAdapter extends RecyclerView.Adapter<LiNianRenShuAdapter.ViewHolder> {
    private List<LinianListEntity.LinianListData.LinianShen> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;

    public void setAdapterDatas(List<LinianListEntity.LinianListData.LinianShen> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Clears the list passed to setAdapterDatas itself, so its owner loses those entries too. A
     * null list is skipped.
     */
    public void reshAdapterData() {
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }

    public LiNianRenShuAdapter(Context context) {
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
        // No background is set here, so rows keep whatever the layout defines rather than the
        // stripes LiNianAdapter applies.
        holder.lnian_item_tv.setText(datas.get(position).renshu);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView lnian_item_tv;

        public ViewHolder(View view) {
            super(view);

            lnian_item_tv = view.findViewById(R.id.lnian_item_tv);
        }
    }

    public void setOnItemClicer(LiNianRenShuAdapter.OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }
}
