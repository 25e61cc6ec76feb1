/*
 * Shows SchoolTuiJianEntity school entries in a RecyclerView using the
 * adapter_schooltuijianthree_item layout. The caller fills the rows with setAdapterDatas, may
 * clear them with reshAdapterData, and picks through setStype one tag image that every row shares.
 * Binding fills the name, pici, zuidifen, kelei and label chips and loads a circular icon. It
 * shows gailv as a percentage only when ShareUtils reports VIP as "1"; tapping a row opens
 * SchoolDetailActivity.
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
import com.soltelor.lykj.gkbd.entities.SchoolTuiJianEntity;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class SchoolTuiJIanTwoAdapter extends RecyclerView.Adapter<SchoolTuiJIanTwoAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced by reference in setAdapterDatas, so reshAdapterData clearing it also empties the
     * caller's list.
     */
    private List<SchoolTuiJianEntity.SchoolTuiJianData> datas=new ArrayList<>();
    private ShareUtils shareUtils;

    public SchoolTuiJIanTwoAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    public void setAdapterDatas(List<SchoolTuiJianEntity.SchoolTuiJianData> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    public void reshAdapterData(){
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }
    //设置选项类型
    private String s_type="";
    /**
     * Takes effect at the next bind only; this setter does not redraw, so rows already on screen
     * keep their old tag until rebound.
     */
    public void setStype(String s_type) {
        this.s_type = s_type;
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
        // A null list gives zero rows.
        return datas == null ? 0:datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_schooltuijianthree_item,viewGroup,false);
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
        public ImageView school_tag_img;

        public ViewHolder(View itemView) {
            super(itemView);
            xx_name_tv=itemView.findViewById(R.id.stj_name_tv);
            school_pm_tv=itemView.findViewById(R.id.stj_bianqian_tv);
            school_xz_tv=itemView.findViewById(R.id.stj_xz_tv);
            scholol_labels=itemView.findViewById(R.id.stj_labels);
            stj_fenshu_tv=itemView.findViewById(R.id.stj_fenshu_tv);
            stj_kelei_tv=itemView.findViewById(R.id.stj_kelei_tv);
            schooltj_icon=itemView.findViewById(R.id.schooltj_icon);
            school_tag_img=itemView.findViewById(R.id.school_tag_img);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Only "1", "2" and "3" set an image (chong_list, wen_list, bao_list). Any other value,
        // including the default empty string, leaves school_tag_img as the layout or a previous
        // binding of this recycled row left it.
        if ("1".equals(s_type)){
            viewHolder.school_tag_img.setImageResource(R.mipmap.chong_list);
        }else if ("2".equals(s_type)){
            viewHolder.school_tag_img.setImageResource(R.mipmap.wen_list);
        }else if ("3".equals(s_type)){
            viewHolder.school_tag_img.setImageResource(R.mipmap.bao_list);
        }
        // The icon address joins a fixed base path, xuexiao and a fixed suffix; scholl_logo is
        // handed to PicUtils alongside it.
        PicUtils.showImageViewToCircle(context,R.mipmap.scholl_logo, "https://www.school-guide.example/profile/xiaohui/"+datas.get(i).xuexiao+"1.png",viewHolder.schooltj_icon);
        viewHolder.xx_name_tv.setText(datas.get(i).xuexiao);
        /*仅VIP会员可查看录取概率*/
        if ("1".equals(shareUtils.getVIP())){
            if (TextUtils.isEmpty(datas.get(i).gailv)){
                viewHolder.school_pm_tv.setText("---");
            }else{
                // A numeric gailv is shown with two decimals and a percent sign, so "85.456"
                // becomes "85.46%"; text Double.valueOf cannot parse throws NumberFormatException.
                viewHolder.school_pm_tv.setText(String.format("%.2f",Double.valueOf(datas.get(i).gailv))+"%");
            }
        }else{
            viewHolder.school_pm_tv.setText("仅VIP可见");
        }
        viewHolder.school_xz_tv.setText(datas.get(i).pici);
        List<String> scholol_labels = new ArrayList<>();
        // Label text that is null, empty or a lone "-" counts as no labels; otherwise the chip
        // view is made visible and filled.
        if (!TextUtils.isEmpty(datas.get(i).jiandanbiaoqian)&&!"-".equals(datas.get(i).jiandanbiaoqian)) {
            viewHolder.scholol_labels.setVisibility(View.VISIBLE);
            // Labels are split on single spaces, so "A B" gives two chips; doubled spaces yield an
            // empty chip, and text with no space becomes one chip.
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
            // Visibility is left unchanged here, so the chip view keeps the layout's or a previous
            // binding's setting.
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
                // Reads the entry at click time by the position captured at bind, passing
                // fromgFlag ZY and xuexiao as schoolName.
                context.startActivity(new Intent(context, SchoolDetailActivity.class).putExtra("fromgFlag","ZY").putExtra("schoolName",datas.get(i).xuexiao));
            }
        });
    }
}
