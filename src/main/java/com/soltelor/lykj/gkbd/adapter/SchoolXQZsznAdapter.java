/*
 * Shows a fixed number of rows of the adapter_xyxq_zszh_item layout with no data bound to them.
 * Binding only attaches a click listener that opens SchoolDetailActivity.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.SchoolDetailActivity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

public class SchoolXQZsznAdapter extends RecyclerView.Adapter<SchoolXQZsznAdapter.ViewHolder> {
    private Context context;
    private ShareUtils shareUtils;

    public SchoolXQZsznAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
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
        // The row count is fixed at three, independent of any data, so the list always shows three
        // copies of the layout.
        return 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent but attachToRoot false, so RecyclerView itself adds the row and
        // the layout's own size parameters still apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_xyxq_zszh_item,viewGroup,false);
        return new ViewHolder(view);
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView class_img_photo;
        public TextView class_title_tv;
        public TextView class_XXRS_tv;
        public TextView class_keshi_tv;
        public TextView class_zzname_tv;
        public TextView class_price_tv;
        public ImageView classitem_photo;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        //条目点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent carries no extras, unlike the recommendation adapters in this package
                // that send fromgFlag and schoolName, so the detail screen gets no school to show.
                context.startActivity(new Intent(context, SchoolDetailActivity.class));
            }
        });
    }
}
