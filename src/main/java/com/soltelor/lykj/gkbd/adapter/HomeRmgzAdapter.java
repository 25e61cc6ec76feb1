/*
 * Shows a ranked list of GUANZHUData items, numbering each row from 1 and labelling it with the
 * item's title. Tapping a row opens NewsDetailActivity with that item's title and content.
 * setAdapterDatas keeps the caller's list object rather than a copy of it, and reshAdapterData
 * empties that same object before refreshing.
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
import com.soltelor.lykj.gkbd.activiys.NewsDetailActivity;
import com.soltelor.lykj.gkbd.entities.HomeEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeRmgzAdapter extends RecyclerView.Adapter<HomeRmgzAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount works before any data arrives. setAdapterDatas may
     * later replace it with null, which getItemCount reports as zero rows.
     */
    private List<HomeEntity.HomeData.GUANZHUData> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;
    public void setAdapterDatas(List<HomeEntity.HomeData.GUANZHUData> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    /**
     * Clears the held list in place, so a list passed earlier to setAdapterDatas is emptied for
     * its owner too. A null list is skipped and only the refresh happens.
     */
    public void reshAdapterData() {
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }
    public HomeRmgzAdapter(Context context) {
        this.context = context;
        //获取sp
        shareUtils = new ShareUtils(context);
    }

    public OnItemClicer onItemClicer;
    public interface OnItemClicer {
        void selectItem(int postion);
    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_homermgz_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // The rank is the adapter position plus one, so position 0 shows "1". Appending the empty
        // string turns the int into text, so setText receives a string and not a resource id.
        holder.rmgz_bh_tv.setText((position+1)+"");
        holder.rmgz_name_tv.setText(datas.get(position).title);


        //点击进入详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item again at the position captured when the row was bound, and passes
                // its title and content as the "title" and "content" extras.
                context.startActivity(new Intent(context, NewsDetailActivity.class).putExtra("title", datas.get(position).title).putExtra("content", datas.get(position).content));
            }
        });

    }



    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView rmgz_bh_tv;//排名
        public TextView rmgz_name_tv;//标题

        public ViewHolder(View view) {
            super(view);

            rmgz_bh_tv = view.findViewById(R.id.rmgz_bh_tv);
            rmgz_name_tv = view.findViewById(R.id.rmgz_name_tv);
        }
    }

    public void setOnItemClicer(OnItemClicer onItemClicer){
        this.onItemClicer=onItemClicer;
    }
}
