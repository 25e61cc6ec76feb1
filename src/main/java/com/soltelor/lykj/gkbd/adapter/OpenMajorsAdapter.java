/*
 * Lists a school's SchoolKSZY majors by zhuanyemingcheng. Tapping one opens SchoolJieShaoActivity
 * with a fixed Chinese title and that major's zhuanyeneirong text as the "content" extra. The list
 * can only be replaced, through setAdapterDatas, which redraws everything. It uses the same
 * adapter_schooldetailxueke_item row layout as OpenMajorsMoreAdapter.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.SchoolJieShaoActivity;
import com.soltelor.lykj.gkbd.entities.SchoolDetailEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenMajorsAdapter extends RecyclerView.Adapter<OpenMajorsAdapter.ViewHolder> {

    private List<SchoolDetailEntity.SchoolDetailData.SchoolKSZY> datas=new ArrayList<>();

    private Context context;

    public OnItemClicer onItemClicer;

    private ShareUtils shareUtils;


    public OpenMajorsAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
     * show up at the next redraw.
     */
    public void setAdapterDatas(List<SchoolDetailEntity.SchoolDetailData.SchoolKSZY> datas){
        this.datas=datas;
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schooldetailxueke_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.xxxq_kszyname_tv.setText(datas.get(position).zhuanyemingcheng);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is read from datas when the tap happens, using the position bound to
                // this row, and is passed to the activity unchanged under "content", next to the
                // fixed "title".
                context.startActivity(
                        new Intent(context, SchoolJieShaoActivity.class)
                                .putExtra("title", "专业介绍")
                                .putExtra("content", datas.get(position).zhuanyeneirong));
            }
        });
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemClicer {
        void selectItem(int position, String k);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView xxxq_kszyname_tv;
        public ViewHolder(View view) {
            super(view);
            xxxq_kszyname_tv = view.findViewById(R.id.xxxq_kszyname_tv);
        }
    }
}
