/*
 * Binds a list of PicixianListData entries into a RecyclerView, one
 * adapter_provincialkx_child_item row per entry, filling its text views from the entry's pici,
 * wenli and fenshu fields. The owner passes a list to setAdapterDatas, which swaps it in and
 * redraws every row; getItemCount and onBindViewHolder then read that same list by position.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.entities.PicixianListEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ProvincialKXChildAdapter extends RecyclerView.Adapter<ProvincialKXChildAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount gives 0 before any data arrives; setAdapterDatas may later
     * store null, which getItemCount also counts as 0.
     */
    private List<PicixianListEntity.PicixianListData> datas = new ArrayList<>();
    private Context context;
    public OnItemClicer onItemClicer;
    private ShareUtils shareUtils;

    public interface OnItemClicer {
        void selectItem(int position, String value);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pc_fs_tv;
        public TextView pc_kl_tv;
        public TextView pc_name_tv;
        public TextView pc_yxqy_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.pc_name_tv = itemView.findViewById(R.id.pc_name_tv);
            this.pc_kl_tv = itemView.findViewById(R.id.pc_kl_tv);
            this.pc_fs_tv = itemView.findViewById(R.id.pc_fs_tv);
            this.pc_yxqy_tv = itemView.findViewById(R.id.pc_yxqy_tv);
        }
    }

    public ProvincialKXChildAdapter(Context context) {
        this.context = context;
        this.shareUtils = new ShareUtils(context);
    }

    /**
     * Stores the caller's list reference, so the caller's later changes appear on the next bind;
     * notifyDataSetChanged makes every visible row rebind.
     */
    public void setAdapterDatas(List<PicixianListEntity.PicixianListData> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.datas == null ? 0 : this.datas.size();
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's params resolve against it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_provincialkx_child_item, parent, false));
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.pc_name_tv.setText(this.datas.get(position).pici);
        holder.pc_kl_tv.setText(this.datas.get(position).wenli);
        holder.pc_fs_tv.setText(this.datas.get(position).fenshu);
        holder.pc_yxqy_tv.setText(this.datas.get(position).fenshu);
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }
}
