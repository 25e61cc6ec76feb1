/*
 * Shows school rows the user can pick for comparison, and keeps each pick in the entry's own
 * isSelect flag rather than in a separate set. Tapping the add button marks an entry and reports
 * it through selectItem; tapping the check image clears the mark and reports it through
 * cancleItem. After either tap the whole list redraws, so the button text, background and check
 * image follow the flags. getSelectScool rebuilds the picked list by scanning every entry, and the
 * add handler uses it to cap picks at five.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.entities.SchoolListEntity;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class SchoolDbAdapter extends RecyclerView.Adapter<SchoolDbAdapter.ViewHolder> {
    private List<SchoolListEntity.SchoolListData> datas = new ArrayList<>();
    private Context context;
    /**
     * Optional; both click handlers check it for null before calling it.
     */
    public OnItemClicer onItemClicer;
    private ShareUtils shareUtils;

    public interface OnItemClicer {
        void cancleItem(SchoolListEntity.SchoolListData schoolListData);

        void selectItem(SchoolListEntity.SchoolListData schoolListData);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public LabelsView scholol_labels;
        public ImageView school_icon;
        public TextView school_pm_tv;
        public TextView school_xz_tv;
        public ImageView select_img;
        public TextView xxdb_adddb_tv;
        public TextView xx_name_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.xx_name_tv = itemView.findViewById(R.id.xx_name_tv);
            this.school_pm_tv = itemView.findViewById(R.id.school_pm_tv);
            this.school_xz_tv = itemView.findViewById(R.id.school_xz_tv);
            this.scholol_labels = itemView.findViewById(R.id.scholol_labels);
            this.school_icon = itemView.findViewById(R.id.school_icon);
            this.select_img = itemView.findViewById(R.id.select_img);
            this.xxdb_adddb_tv = itemView.findViewById(R.id.xxdb_adddb_tv);
        }
    }

    public SchoolDbAdapter(Context context) {
        this.context = context;
        this.shareUtils = new ShareUtils(context);
    }

    /**
     * Stores the caller's list reference, so the isSelect flags set here are seen by the caller
     * through the same entry objects.
     */
    public void setAdapterDatas(List<SchoolListEntity.SchoolListData> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, so a list handed in through setAdapterDatas is cleared
     * for its caller too; with a null list only the redraw happens.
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schooldb_item, parent, false));
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The logo address is the school's zhongwenming followed by "1.png" under a fixed path;
        // R.mipmap.photo_icon is passed to PicUtils along with it.
        PicUtils.showImageViewToCircle(this.context, R.mipmap.photo_icon, "https://www.school-app.example/profile/xiaohui/" + this.datas.get(position).zhongwenming + "1.png", holder.school_icon);
        holder.xx_name_tv.setText(this.datas.get(position).zhongwenming);
        // Only the exact string "0" gives the 公办 tag; any other value, null included, gives 民办.
        // Example: xuexiaoleixing "A", shifousili "0", suoshujigou "B" shows "A|公办|B".
        if ("0".equals(this.datas.get(position).shifousili)) {
            holder.school_xz_tv.setText(this.datas.get(position).xuexiaoleixing + "|公办|" + this.datas.get(position).suoshujigou);
        } else {
            holder.school_xz_tv.setText(this.datas.get(position).xuexiaoleixing + "|民办|" + this.datas.get(position).suoshujigou);
        }
        if (this.datas.get(position).isSelect) {
            // Both branches set every view because rows are recycled.
            holder.select_img.setVisibility(View.VISIBLE);
            holder.xxdb_adddb_tv.setBackground(this.context.getResources().getDrawable(R.drawable.shape_ljsbgray_btn));
            holder.xxdb_adddb_tv.setText("已加入");
        } else {
            holder.select_img.setVisibility(View.GONE);
            holder.xxdb_adddb_tv.setBackground(this.context.getResources().getDrawable(R.drawable.shape_ljsb_btn));
            holder.xxdb_adddb_tv.setText("加入对比");
        }
        // position is captured at bind time; the full redraw after every tap rebinds each row, so
        // the handlers are rebuilt with the current index.
        holder.select_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the flag and calls cancleItem whatever the flag was before; the image
                // that triggers it is only visible on selected rows.
                SchoolDbAdapter.this.datas.get(position).setSelect(false);
                if (SchoolDbAdapter.this.onItemClicer != null) {
                    SchoolDbAdapter.this.onItemClicer.cancleItem(SchoolDbAdapter.this.datas.get(position));
                }
                SchoolDbAdapter.this.notifyDataSetChanged();
            }
        });
        holder.xxdb_adddb_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cap is checked before anything else, so with five picked even a tap on an
                // already added row shows the toast. Example: with 4 picked, a tap on an unpicked
                // row passes (4 < 5) and makes it the fifth; any further add tap is refused.
                if (SchoolDbAdapter.this.getSelectScool().size() >= 5) {
                    ToastUtils.popUpToast("最多添加五个学校对比！");
                    return;
                }
                // An entry already selected is not reported again, so selectItem fires once per
                // entry until it is cancelled.
                if (!SchoolDbAdapter.this.datas.get(position).isSelect) {
                    SchoolDbAdapter.this.datas.get(position).setSelect(true);
                    if (SchoolDbAdapter.this.onItemClicer != null) {
                        SchoolDbAdapter.this.onItemClicer.selectItem(SchoolDbAdapter.this.datas.get(position));
                    }
                }
                SchoolDbAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    /**
     * Builds a new list on every call by scanning all entries, so the result is in list order, not
     * the order the user picked them.
     */
    public List<SchoolListEntity.SchoolListData> getSelectScool() {
        List<SchoolListEntity.SchoolListData> selectList = new ArrayList<>();
        for (SchoolListEntity.SchoolListData item : this.datas) {
            if (item.isSelect) {
                selectList.add(item);
            }
        }
        return selectList;
    }
}
