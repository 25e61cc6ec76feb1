/*
 * Shows recommended school entries in a RecyclerView, one adapter_schooltuijian_item row per
 * entry. The caller sets the rows with setAdapterDatas or empties them with reshAdapterData, and
 * each call redraws the whole list. onBindViewHolder copies the entry's fields into the row,
 * builds its label chips and loads a circular school icon through PicUtils. Tapping a row opens
 * SchoolDetailActivity for that school.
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
import com.soltelor.lykj.gkbd.entities.SchoolTuiJianTwoEntity;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class SchoolTuiJIanAdapter extends RecyclerView.Adapter<SchoolTuiJIanAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty so the adapter reports zero rows before data arrives; setAdapterDatas replaces
     * it with the caller's own list object, not a copy.
     */
    private List<SchoolTuiJianTwoEntity.SchoolTuiJianTwoData.SchoolTuiJian> datas=new ArrayList<>();
    private ShareUtils shareUtils;

    public SchoolTuiJIanAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    public void setAdapterDatas(List<SchoolTuiJianTwoEntity.SchoolTuiJianTwoData.SchoolTuiJian> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    /**
     * Clears the held list in place, so a list passed to setAdapterDatas is emptied for its owner
     * too; with a null list it only redraws.
     */
    public void reshAdapterData(){
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }

    //自定义条目点击事件的接口
    public interface OnItemClicer{
         void selectItem(int postion,String value);
    }
    //声明自定义的点击事件
    public OnItemClicer onItemClicer;
    //设置点击事件的监听
    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }


    @Override
    public int getItemCount() {
        // A null list, as after setAdapterDatas(null), counts as zero rows instead of failing.
        return datas == null ? 0:datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_schooltuijian_item,viewGroup,false);
        return new ViewHolder(view);
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView xx_name_tv;
        public TextView stj_fenshu_tv;
        public TextView school_xz_tv;
        public TextView stj_kelei_tv;
        public LabelsView scholol_labels;
        public TextView school_pm_tv;
        public ImageView schooltj_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            xx_name_tv=itemView.findViewById(R.id.stj_name_tv);
            school_pm_tv=itemView.findViewById(R.id.stj_bianqian_tv);
            school_xz_tv=itemView.findViewById(R.id.stj_xz_tv);
            scholol_labels=itemView.findViewById(R.id.stj_labels);
            stj_fenshu_tv=itemView.findViewById(R.id.stj_fenshu_tv);
            stj_kelei_tv=itemView.findViewById(R.id.stj_kelei_tv);
            schooltj_icon=itemView.findViewById(R.id.schooltj_icon);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The icon address joins a fixed base path, the entry's xuexiao value and a fixed suffix,
        // so the icon depends only on xuexiao.
        PicUtils.showImageViewToCircle(context,R.mipmap.photo_icon, "https://www.school-guide.example/profile/xiaohui/"+datas.get(i).xuexiao+"1.png",viewHolder.schooltj_icon);
        viewHolder.xx_name_tv.setText(datas.get(i).xuexiao);
        viewHolder.school_pm_tv.setText(datas.get(i).gailv);
        viewHolder.school_xz_tv.setText(datas.get(i).pici);
        List<String> scholol_labels = new ArrayList<>();
        // Label text that is null, empty or a lone "-" counts as no labels; otherwise the chip
        // view is made visible and filled.
        if (!TextUtils.isEmpty(datas.get(i).jiandanbiaoqian)&&!"-".equals(datas.get(i).jiandanbiaoqian)) {
            viewHolder.scholol_labels.setVisibility(View.VISIBLE);
            // Labels are split on single spaces, so "A B" gives two chips; two spaces in a row
            // give an empty chip between them, and text with no space becomes one chip.
            if (datas.get(i).jiandanbiaoqian.contains(" ")) {
                String[] bqs = datas.get(i).jiandanbiaoqian.split(" ");
                for (int b = 0; b < bqs.length; b++) {
                    scholol_labels.add(bqs[b]);
                }
            } else {
                scholol_labels.add(datas.get(i).jiandanbiaoqian);
            }
            viewHolder.scholol_labels.setLabels(scholol_labels);
        }else{//添加默认标签
            // This branch does not touch visibility, so the chip view keeps whatever visibility
            // the layout or an earlier binding of this recycled row left.
            scholol_labels.add("普通类");
            viewHolder.scholol_labels.setLabels(scholol_labels);
        }
        viewHolder.stj_fenshu_tv.setText(datas.get(i).zuidifen);
        // The kelei value is wrapped in parentheses, so X is shown as (X).
        viewHolder.stj_kelei_tv.setText("("+datas.get(i).kelei+")");
        //条目点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read again at click time with the position captured at bind, and
                // sent with fromgFlag set to ZY and its xuexiao as schoolName.
                context.startActivity(new Intent(context, SchoolDetailActivity.class).putExtra("fromgFlag","ZY").putExtra("schoolName",datas.get(i).xuexiao));
            }
        });
    }
}
