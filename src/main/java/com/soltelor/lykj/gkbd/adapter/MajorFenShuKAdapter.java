/*
 * Lists ZyFsData score rows, each showing the zhuanye name, the pingjunfen value and a combined
 * "zuidifen/zuidifenpaiming" text. Any field that is null or empty is shown as "-", so a row with
 * only zuidifen "580" reads "580/-". Data arrives through setAdapterDatas and is emptied by
 * reshAdapterData, and both redraw all rows. Rows get no click handling in this adapter.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.entities.ZyFsEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class MajorFenShuKAdapter extends RecyclerView.Adapter<MajorFenShuKAdapter.ViewHolder> {

    private List<ZyFsEntity.ZyFsData> datas=new ArrayList<>();

    private Context context;

    public OnItemClicer onItemClicer;

    private ShareUtils shareUtils;


    public MajorFenShuKAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    public void setAdapterDatas(List<ZyFsEntity.ZyFsData> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }

    /**
     * Clears the current list in place, which empties the caller's list if it came from
     * setAdapterDatas, then redraws. A null list is skipped but still notified.
     */
    public void reshAdapterData(){
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list set through setAdapterDatas shows as zero rows rather than failing.
        return datas==null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_zyfs_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.zyfs_name_tv.setText(datas.get(position).zhuanye);
        // TextUtils.isEmpty is true for both null and "", so either case falls back to "-".
        if(TextUtils.isEmpty(datas.get(position).pingjunfen)){
            holder.zyfs_pjf_tv.setText("-");
        }else {
            holder.zyfs_pjf_tv.setText(datas.get(position).pingjunfen);
        }

        // The lowest score and its rank are resolved separately and then joined with "/".
        String zjf;
        String zjfpm;

        if(TextUtils.isEmpty(datas.get(position).zuidifen)){
            zjf="-";
        }else {
            zjf=datas.get(position).zuidifen;
        }
        if(TextUtils.isEmpty(datas.get(position).zuidifenpaiming)){
            zjfpm="-";
        }else {
            zjfpm=datas.get(position).zuidifenpaiming;
        }
        // Because each half is checked on its own, both empty gives "-/-" rather than a blank
        // cell, and a rank of "12000" with no score gives "-/12000".
        holder.zyfs_zjfwc_tv.setText(zjf+"/"+zjfpm);
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemClicer {
        void selectItem(int position, String k);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView zyfs_name_tv;
        public TextView zyfs_pjf_tv;
        public TextView zyfs_zjfwc_tv;

        public ViewHolder(View view) {
            super(view);
            zyfs_name_tv = view.findViewById(R.id.zyfs_name_tv);
            zyfs_pjf_tv = view.findViewById(R.id.zyfs_pjf_tv);
            zyfs_zjfwc_tv = view.findViewById(R.id.zyfs_zjfwc_tv);
        }
    }
}
