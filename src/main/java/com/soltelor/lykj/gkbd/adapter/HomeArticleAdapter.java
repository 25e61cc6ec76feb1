/*
 * Binds home-page news entries to rows of adapter_home_article_item: the title, the first ten
 * characters of createTime, the introduction and a cover image loaded by PicUtils from a fixed
 * site prefix followed by titlePhoto. The list comes in through setAdapterDatas and is emptied by
 * reshAdapterData. A tap on a row starts NewsDetailActivity with that entry's title and content as
 * extras.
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
import com.soltelor.lykj.gkbd.entities.HomeEntity;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeArticleAdapter extends RecyclerView.Adapter<HomeArticleAdapter.ViewHolder> {

    private Context context;
    /**
     * Empty until setAdapterDatas is called, so the list starts with zero rows.
     */
    private List<HomeEntity.HomeData.NewsData> datas = new ArrayList<>();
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
    public HomeArticleAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    public void setAdapterDatas(List<HomeEntity.HomeData.NewsData> datas) {
        // Holds the caller's list rather than a copy, so reshAdapterData's clear also empties the
        // caller's list.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void reshAdapterData() {
        // Empties the held list in place; with a null list it only redraws.
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Zero rows when no list is held.
        return (datas == null) ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_article_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.artcle_title.setText(datas.get(position).title);
        // A null or empty createTime shows "----"; otherwise only its first 10 characters appear,
        // the yyyy-MM-dd part of a timestamp in that format.
        if (TextUtils.isEmpty(datas.get(position).createTime)){
            holder.artcle_time.setText("----");
        }else {
            holder.artcle_time.setText(datas.get(position).createTime.substring(0,10));
        }
        holder.artcle_content_tv.setText(datas.get(position).introduce);
        // The image path is appended to a fixed site prefix, with R.mipmap.product_photo_null as
        // the placeholder.
        PicUtils.showImageView(context,R.mipmap.product_photo_null, "https://www.edu-portal.example"+datas.get(position).titlePhoto,holder.artice_photo_img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads title and content from datas at the time of the tap, at the position
                // captured when the row was bound.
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
