/*
 * Binds article entries to rows of adapter_article_item, showing the title, the first ten
 * characters of createTime, the introduction and a cover image loaded by PicUtils from a fixed
 * site prefix plus titlePhoto. A caller supplies the list through setAdapterDatas or empties it
 * with reshAdapterData. Tapping a row opens NewsDetailActivity with that entry's title and content
 * as extras.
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
import com.soltelor.lykj.gkbd.activiys.NewsDetailActivity;
import com.soltelor.lykj.gkbd.entities.ArticleListEntity;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list, so getItemCount is 0 before any data is set.
     */
    private List<ArticleListEntity.ArticleListData> datas = new ArrayList<>();
    private ShareUtils shareUtils;
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView artcle_title,artcle_time,artcle_content_tv;
        public ImageView artice_photo_img;
        public ViewHolder(View view) {
            super(view);
            artcle_title = view.findViewById(R.id.artcle_title);
            artcle_time = view.findViewById(R.id.artcle_time);
            artcle_content_tv = view.findViewById(R.id.artcle_content_tv);
            artice_photo_img = view.findViewById(R.id.artice_photo_img);
        }
    }
    public OnItemClicer onItemClicer;
    public ArticleAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    public void setAdapterDatas(List<ArticleListEntity.ArticleListData> datas) {
        // Keeps the caller's list itself, so later changes to it, including the clear in
        // reshAdapterData, act on the caller's list.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void reshAdapterData() {
        // Clears the held list in place and redraws; a null list just redraws with no rows.
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (datas == null) ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_article_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.artcle_title.setText(datas.get(position).title);
        // An empty or null createTime shows "----"; otherwise the first 10 characters are shown,
        // the yyyy-MM-dd part of a timestamp in that format.
        if (TextUtils.isEmpty(datas.get(position).createTime)){
            holder.artcle_time.setText("----");
        }else {
            holder.artcle_time.setText(datas.get(position).createTime.substring(0,10));
        }
        holder.artcle_content_tv.setText(datas.get(position).introduce);
        // R.mipmap.product_photo_null is passed as the placeholder image.
        PicUtils.showImageView(context,R.mipmap.product_photo_null, "https://www.edu-portal.example"+datas.get(position).titlePhoto,holder.artice_photo_img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read from datas when the row is tapped, using the position the row
                // was bound with.
                context.startActivity(new Intent(context, NewsDetailActivity.class).putExtra("title",datas.get(position).title).putExtra("content",datas.get(position).content));
            }
        });
    }

    public interface OnItemClicer {
        /**
         * 选择
         * @param position
         */
        void selectItem(int position);
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }
}
