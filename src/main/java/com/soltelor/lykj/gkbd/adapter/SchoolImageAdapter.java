/*
 * Shows a list of image address strings, one adapter_shoolimage_item row per string, loading each
 * into the row's scool_img view through PicUtils.showImg. The strings reach the loader exactly as
 * given, with no host put in front here.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolImageAdapter extends RecyclerView.Adapter<SchoolImageAdapter.ViewHolder> {
    /**
     * Starts empty so the list shows no rows before setAdapterDatas is called.
     */
    private List<String> datas = new ArrayList<>();
    private Context context;
    public OnItemClicer onItemClicer;
    private ShareUtils shareUtils;

    public interface OnItemClicer {
        void selectItem(int position, String value);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView scool_img;

        public ViewHolder(View itemView) {
            super(itemView);
            this.scool_img = itemView.findViewById(R.id.scool_img);
        }
    }

    public SchoolImageAdapter(Context context) {
        this.context = context;
        this.shareUtils = new ShareUtils(context);
    }

    /**
     * Stores the caller's list reference; null is allowed and counts as zero rows.
     */
    public void setAdapterDatas(List<String> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.datas == null ? 0 : this.datas.size();
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shoolimage_item, parent, false));
    }

    /**
     * Only the image is bound; rows get no click handling here.
     */
    public void onBindViewHolder(ViewHolder holder, int position) {
        PicUtils.showImg(this.context, holder.scool_img, this.datas.get(position));
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }
}
