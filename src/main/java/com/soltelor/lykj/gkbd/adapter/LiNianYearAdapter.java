/*
 * Shows one row per LinianListData. Each row holds a nested vertical RecyclerView that lists that
 * year's LinianShen entries through a LiNianRenShuAdapter. The child adapter and its layout
 * manager are created afresh every time a row is bound. Because of that, a recycled holder always
 * shows the list of the year it is now bound to.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.entities.LinianListEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class LiNianYearAdapter extends RecyclerView.Adapter<LiNianYearAdapter.ViewHolder> {
    private List<LinianListEntity.LinianListData> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;

    public void setAdapterDatas(List<LinianListEntity.LinianListData> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Empties the caller's year list in place; null is skipped. The child lists are reached only
     * through these entries, so they disappear on the refresh.
     */
    public void reshAdapterData() {
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }

    public LiNianYearAdapter(Context context) {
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

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_nianfenrsh_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new child adapter per bind means nothing from a previously shown year survives on a
        // reused holder. The child receives the year's own list object, not a copy.
        LiNianRenShuAdapter liNianRenShuAdapter=new LiNianRenShuAdapter(context);
        liNianRenShuAdapter.setAdapterDatas(datas.get(position).list);
        // A LinearLayoutManager built from a context alone lays items out vertically, so the
        // counts stack as a column under each year.
        holder.lininachild_recy.setLayoutManager(new LinearLayoutManager(context));
        holder.lininachild_recy.setAdapter(liNianRenShuAdapter);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView lininachild_recy;
        public ViewHolder(View view) {
            super(view);

            lininachild_recy = view.findViewById(R.id.lininachild_recy);
        }
    }

    public void setOnItemClicer(LiNianYearAdapter.OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }
}
