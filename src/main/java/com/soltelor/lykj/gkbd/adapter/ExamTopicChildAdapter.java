/*
 * Inflates adapter_examtopic_child_item for a constant five rows and binds nothing into them, so
 * each row shows its layout as inflated. ExamTopicAdapter creates one of these on every bind of
 * its own rows.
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
import com.soltelor.lykj.gkbd.utils.ShareUtils;

public class ExamTopicChildAdapter extends RecyclerView.Adapter<ExamTopicChildAdapter.ViewHolder> {

    private Context context;
    private ShareUtils shareUtils;
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView class_title_tv,class_zzname_tv,class_XXRS_tv,class_keshi_tv,class_price_tv;
        public ImageView classitem_photo;
        public ImageView class_img_photo;
        public ViewHolder(View view) {
            // The holder looks up no views, so its fields stay null.
            super(view);
        }
    }
    public  OnItemClicer onItemClicer;
    public ExamTopicChildAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_examtopic_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }


    public interface OnItemClicer {
        /**
         * 选择
         * @param pisition
         */
        void selectItem(int pisition, String type);
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    @Override
    public int getItemCount() {
        // Five rows are reported regardless of any data.
        return 5;
    }
}
