/*
 * Shows the year of each LinianListData with "年" appended, one header row per entry. It uses the
 * same entry type that LiNianYearAdapter turns into nested count columns. setAdapterDatas keeps
 * the caller's list object, and reshAdapterData clears it in place; a null list shows as zero
 * rows.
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

public class LiNianYearTitleAdapter extends RecyclerView.Adapter<LiNianYearTitleAdapter.ViewHolder> {
    private List<LinianListEntity.LinianListData> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;

    public void setAdapterDatas(List<LinianListEntity.LinianListData> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Clears the list given to setAdapterDatas itself, not a copy, so its owner sees it emptied. A
     * null list is skipped.
     */
    public void reshAdapterData() {
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }

    public LiNianYearTitleAdapter(Context context) {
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

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_linniantitle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Appends "年" to the year by string concatenation, so a year of 2020 shows as "2020年". The
        // concatenation also means setText gets a string, never a resource id.
        holder.lnian_item_tv.setText(datas.get(position).year+"年");
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView lnian_item_tv;

        public ViewHolder(View view) {
            super(view);

            lnian_item_tv = view.findViewById(R.id.lnian_item_tv);
        }
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }


}
