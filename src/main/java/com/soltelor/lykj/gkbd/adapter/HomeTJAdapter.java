/*
 * Lists recommended schools from HomeTjschollData. Each row shows a circular badge loaded through
 * PicUtils, the zhongwenming as name, dizhi as address, and a row of tags taken from
 * jiandanbiaoqian. Tapping a row opens SchoolDetailActivity with the school's id and name.
 * setAdapterDatas keeps the caller's list object, and reshAdapterData clears that object in place.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.SchoolDetailActivity;
import com.soltelor.lykj.gkbd.entities.HomeEntity;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class HomeTJAdapter extends RecyclerView.Adapter<HomeTJAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount is valid before data is set. A null value later counts as zero
     * rows.
     */
    private List<HomeEntity.HomeData.HomeTjschollData> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;
    public void setAdapterDatas(List<HomeEntity.HomeData.HomeTjschollData> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    public void reshAdapterData() {
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }
    public HomeTJAdapter(Context context) {
        this.context = context;
        //获取sp
        shareUtils = new ShareUtils(context);
    }

    public OnItemClicer onItemClicer;
    public interface OnItemClicer {
        void selectItem(int postion, String title);
    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tjschool_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // The badge address is a fixed prefix, then the school's zhongwenming, then a fixed
        // "1.png" suffix. R.mipmap.photo_icon and the target ImageView are handed to PicUtils
        // along with it.
        PicUtils.showImageViewToCircle(context,R.mipmap.photo_icon,"https://www.exam-guide.example/profile/xiaohui/"+datas.get(position).zhongwenming+"1.png",holder.school_icon);
        holder.home_school_name_tv.setText(datas.get(position).zhongwenming);
        holder.home_school_adress.setText(datas.get(position).dizhi);

        // TextUtils.isEmpty covers both null and "", and a lone "-" is also treated as having no
        // tags, so the label view is hidden. Visibility is set in both branches because holders
        // are reused across rows.
        if(TextUtils.isEmpty(datas.get(position).jiandanbiaoqian)||"-".equals(datas.get(position).jiandanbiaoqian)){
            holder.scholol_labels.setVisibility(View.GONE);
        }else{
            holder.scholol_labels.setVisibility(View.VISIBLE);
            List<String>list=new ArrayList<>();
            // Tags are separated by single spaces, so "A B" becomes the labels A and B. Text
            // without a space becomes one label.
            if(datas.get(position).jiandanbiaoqian.contains(" ")){
                String[]lable=datas.get(position).jiandanbiaoqian.split(" ");
                for (int i=0;i<lable.length;i++){
                    list.add(lable[i]);
                }
            }else{
                list.add(datas.get(position).jiandanbiaoqian);
            }
            holder.scholol_labels.setLabels(list);
        }


        //点击进入学校详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the item up again at the position captured when the row was bound, and
                // sends it as the "id" and "schoolName" extras.
                context.startActivity(new Intent(context, SchoolDetailActivity.class)
                        .putExtra("id", datas.get(position).id)
                        .putExtra("schoolName", datas.get(position).zhongwenming));

            }
        });

    }



    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView home_school_name_tv;//校名
        public TextView home_school_adress;//地址
        public LabelsView scholol_labels;//标签
        public ImageView school_icon;//校徽

        public ViewHolder(View view) {
            super(view);
            home_school_name_tv = view.findViewById(R.id.home_school_name_tv);
            home_school_adress = view.findViewById(R.id.home_school_adress);
            scholol_labels = view.findViewById(R.id.home_school_labels);
            school_icon = view.findViewById(R.id.school_icon);
        }
    }

    public void setOnItemClicer(OnItemClicer onItemClicer){
        this.onItemClicer=onItemClicer;
    }
}
