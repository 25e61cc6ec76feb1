/*
 * Lists MajorKOneData entries by their erjimingcheng. Tapping an entry reports its erjidaima and
 * erjimingcheng to the OnItemClicer registered with setOnItemClicer. With no listener registered,
 * taps do nothing. setAdapterDatas keeps the caller's list object, and reshAdatper clears that
 * object in place and refreshes.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.entities.MajorKOneEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class MajorChildAdapter extends RecyclerView.Adapter<MajorChildAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount works before data is set. A null value set later counts as zero
     * rows.
     */
    private List<MajorKOneEntity.MajorKOneData> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;
    public void setAdapterDatas(List<MajorKOneEntity.MajorKOneData> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    /**
     * Clearing empties the list the caller passed in, since only a reference is kept. A null list
     * is skipped.
     */
    public void reshAdatper(){
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }
    public MajorChildAdapter(Context context) {
        this.context = context;
        //获取sp
        shareUtils = new ShareUtils(context);
    }

    public OnItemClicer onItemClicer;
    public interface OnItemClicer {
        /**
         * Receives the major's code (erjidaima) and name.
         */
        void selectItem(String code,String title);
    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_major_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.majoritem_tv.setText(datas.get(position).erjimingcheng);

        //点击回传所选专业的代码和名称
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is checked at click time, not bind time, so a listener registered
                // after the rows were bound still receives taps.
                if (onItemClicer != null) {
                    // Uses the position captured when this row was bound to pick the entry whose
                    // code and name are sent.
                    onItemClicer.selectItem(datas.get(position).erjidaima,datas.get(position).erjimingcheng);
                }
            }
        });

    }



    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView majoritem_tv;//专业名

        public ViewHolder(View view) {
            super(view);

            majoritem_tv = view.findViewById(R.id.majoritem_tv);
        }
    }

    public void setOnItemClicer(OnItemClicer onItemClicer){
        this.onItemClicer=onItemClicer;
    }
}
