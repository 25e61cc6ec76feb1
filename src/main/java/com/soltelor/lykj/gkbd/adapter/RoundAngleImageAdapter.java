/*
 * Feeds banner entries into the youth banner carousel. onCreateHolder builds one full-size
 * ImageView per page in code, with no layout file, and onBindView loads the entry's imgUrl into it
 * through PicUtils after putting a fixed host in front. The list goes straight to BannerAdapter's
 * constructor.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.entities.HomeEntity;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class RoundAngleImageAdapter extends BannerAdapter<HomeEntity.HomeData.BannerData, RoundAngleImageAdapter.BannerViewHolder> {
    private Context mContext;

    public RoundAngleImageAdapter(Context context, List<HomeEntity.HomeData.BannerData> mDatas) {
        super(mDatas);
        this.mContext = context;
    }

    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The image fills the banner page; FIT_XY then stretches it without keeping the aspect
        // ratio.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new BannerViewHolder(imageView);
    }

    public void onBindView(BannerViewHolder holder, HomeEntity.HomeData.BannerData data, int position, int size) {
        // imgUrl is appended to the host exactly as stored, so it must begin with the path
        // separator; a null imgUrl becomes the text "null" in the address.
        PicUtils.showImg(this.mContext, holder.imageView, "https://www.school-app.example" + data.imgUrl);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * The ImageView is the whole item view, so the holder keeps it directly and needs no
     * findViewById lookup.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
