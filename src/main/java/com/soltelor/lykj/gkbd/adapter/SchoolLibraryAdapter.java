/*
 * Lists schools for browsing: each row shows a circular logo, the name, a "NO." rank, a type line
 * and label chips, and tapping a row opens SchoolDetailActivity with the entry's id and
 * zhongwenming as the extras "id" and "schoolName". Data is swapped in through setAdapterDatas or
 * emptied through reshAdapterData, and each bind reads the entry at its position from that same
 * list.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.SchoolDetailActivity;
import com.soltelor.lykj.gkbd.entities.SchoolListEntity;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class SchoolLibraryAdapter extends RecyclerView.Adapter<SchoolLibraryAdapter.ViewHolder> {
    private List<SchoolListEntity.SchoolListData> datas = new ArrayList<>();
    private Context context;
    public OnItemClicer onItemClicer;
    private ShareUtils shareUtils;

    public interface OnItemClicer {
        void selectItem(int position, String value);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public LabelsView scholol_labels;
        public ImageView school_icon;
        public TextView school_pm_tv;
        public TextView school_xz_tv;
        public TextView xx_name_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.xx_name_tv = itemView.findViewById(R.id.xx_name_tv);
            this.school_pm_tv = itemView.findViewById(R.id.school_pm_tv);
            this.school_xz_tv = itemView.findViewById(R.id.school_xz_tv);
            this.scholol_labels = itemView.findViewById(R.id.scholol_labels);
            this.school_icon = itemView.findViewById(R.id.school_icon);
        }
    }

    public SchoolLibraryAdapter(Context context) {
        this.context = context;
        this.shareUtils = new ShareUtils(context);
    }

    /**
     * Stores the caller's list reference and rebinds every visible row.
     */
    public void setAdapterDatas(List<SchoolListEntity.SchoolListData> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    /**
     * Clears the stored list in place, so the caller's list is emptied too; with a null list only
     * the redraw runs.
     */
    public void reshAdapterData() {
        if (this.datas != null) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.datas == null ? 0 : this.datas.size();
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schoollibray_item, parent, false));
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The logo address is the school's zhongwenming plus "1.png" under a fixed path, with
        // R.mipmap.photo_icon passed to PicUtils alongside it.
        PicUtils.showImageViewToCircle(this.context, R.mipmap.photo_icon, "https://www.school-app.example/profile/xiaohui/" + this.datas.get(position).zhongwenming + "1.png", holder.school_icon);
        holder.xx_name_tv.setText(this.datas.get(position).zhongwenming);
        // Example: paiming "12" shows "NO.12"; a null paiming shows "NO.null".
        holder.school_pm_tv.setText("NO." + this.datas.get(position).paiming);
        // Only the exact string "0" gives 公办; any other value, null included, gives 民办, joined as
        // xuexiaoleixing|tag|suoshujigou.
        if ("0".equals(this.datas.get(position).shifousili)) {
            holder.school_xz_tv.setText(this.datas.get(position).xuexiaoleixing + "|公办|" + this.datas.get(position).suoshujigou);
        } else {
            holder.school_xz_tv.setText(this.datas.get(position).xuexiaoleixing + "|民办|" + this.datas.get(position).suoshujigou);
        }
        // Labels come as one space-separated string; "-" means none
        if (!TextUtils.isEmpty(this.datas.get(position).jiandanbiaoqian) && !"-".equals(this.datas.get(position).jiandanbiaoqian)) {
            // Both branches set the label view because rows are recycled.
            holder.scholol_labels.setVisibility(View.VISIBLE);
            List<String> labels = new ArrayList<>();
            // split(" ") cuts at every single space, so "A B" gives two labels, two spaces in a
            // row give an empty label between them, and trailing spaces are dropped.
            if (this.datas.get(position).jiandanbiaoqian.contains(" ")) {
                String[] parts = this.datas.get(position).jiandanbiaoqian.split(" ");
                for (String str : parts) {
                    labels.add(str);
                }
            } else {
                // A string with no space becomes one label as a whole.
                labels.add(this.datas.get(position).jiandanbiaoqian);
            }
            holder.scholol_labels.setLabels(labels);
        } else {
            holder.scholol_labels.setVisibility(View.GONE);
        }
        // A new listener replaces the previous entry's on each bind, so a recycled row opens the
        // school it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The id and name are read from the list when the tap happens, using the position
                // captured at bind time.
                SchoolLibraryAdapter.this.context.startActivity(new Intent(SchoolLibraryAdapter.this.context, SchoolDetailActivity.class).putExtra("id", SchoolLibraryAdapter.this.datas.get(position).id).putExtra("schoolName", SchoolLibraryAdapter.this.datas.get(position).zhongwenming));
            }
        });
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }
}
