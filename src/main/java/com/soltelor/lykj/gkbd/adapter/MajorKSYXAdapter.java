/*
 * Lists SchoolListData schools in the school-library row layout. Each row shows a circular badge
 * image chosen by school name, the yuanxiaomingcheng name and the leixing type, with the rank text
 * and labels view hidden. Tapping a row opens SchoolDetailActivity with the school's id, its name
 * and the fixed value "ZY" under fromgFlag. setAdapterDatas replaces the list, reshAdapterData
 * empties it in place, and both redraw everything.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.SchoolDetailActivity;
import com.soltelor.lykj.gkbd.entities.SchoolListEntity;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class MajorKSYXAdapter extends RecyclerView.Adapter<MajorKSYXAdapter.ViewHolder> {

    private List<SchoolListEntity.SchoolListData> datas=new ArrayList<>();

    private Context context;

    public OnItemClicer onItemClicer;

    private ShareUtils shareUtils;


    public MajorKSYXAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    public void setAdapterDatas(List<SchoolListEntity.SchoolListData> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }

    /**
     * Empties whatever list was last passed in, so the caller's list is cleared as well. It skips
     * a null list but still notifies.
     */
    public void reshAdapterData(){
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas==null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schoollibray_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The image address is a fixed prefix, then the school name, then "1.png", so a name "X"
        // gives a path ending in "X1.png". R.mipmap.photo_icon is passed to PicUtils together with
        // that address and the target view.
        PicUtils.showImageViewToCircle(context, R.mipmap.photo_icon, "https://www.app-host.example/profile/xiaohui/" + datas.get(position).yuanxiaomingcheng + "1.png", holder.school_icon);

        // This list has no rank or labels, so both views are set GONE on every bind and any holder
        // reused by this adapter stays hidden.
        holder.school_pm_tv.setVisibility(View.GONE);
        holder.xx_name_tv.setText(datas.get(position).yuanxiaomingcheng);
        holder.school_xz_tv.setText(datas.get(position).leixing);
        holder.scholol_labels.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read from datas at tap time using the position captured at bind.
                // "id" and "schoolName" come from the row, and fromgFlag is always "ZY" from this
                // list.
                context.startActivity(new Intent(context, SchoolDetailActivity.class)
                        .putExtra("id", datas.get(position).id)
                        .putExtra("schoolName", datas.get(position).yuanxiaomingcheng)
                        .putExtra("fromgFlag", "ZY"));
            }
        });
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemClicer {
        void selectItem(int position, String k);
    }

    /**
     * The field names match ids in the shared school-library row, and this adapter fills in only
     * some of them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView school_xz_tv;
        public TextView school_pm_tv;
        public TextView xx_name_tv;
        public ImageView school_icon;
        public LabelsView scholol_labels;
        public ViewHolder(View view) {
            super(view);
            xx_name_tv= view.findViewById(R.id.xx_name_tv);
            school_pm_tv = view.findViewById(R.id.school_pm_tv);
            school_xz_tv = view.findViewById(R.id.school_xz_tv);
            scholol_labels = view.findViewById(R.id.scholol_labels);
            school_icon  = view.findViewById(R.id.school_icon);
        }
    }
}
