/*
 * Shows a fixed count of five rows, each holding its own nested RecyclerView with a vertical
 * LinearLayoutManager and a new ProvincialKXChildAdapter. It holds no data list, so the rows do
 * not depend on anything the caller supplies. The ViewHolder looks up only skxchild_rec from the
 * row layout.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

public class ProvincialKXAdapter extends RecyclerView.Adapter<ProvincialKXAdapter.ViewHolder> {

    private Context context;

    public OnItemClicer onItemClicer;

    private ShareUtils shareUtils;


    public ProvincialKXAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_provincialkx_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A new layout manager and child adapter are built on every bind, including for recycled
        // holders, so each nested list starts fresh. The child adapter receives only the context,
        // with no position or data from this row.
        holder.skxchild_rec.setLayoutManager(new LinearLayoutManager(context));
        ProvincialKXChildAdapter adapter = new ProvincialKXChildAdapter(context);

        holder.skxchild_rec.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A constant count that does not depend on any data, so changing how many rows appear
        // means changing this value.
        return 5;
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemClicer {
        void selectItem(int position, String k);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView class_XXRS_tv;
        public TextView class_keshi_tv;
        public TextView class_zzname_tv;
        public TextView class_price_tv;
        public TextView class_title_tv;

        public RecyclerView skxchild_rec;
        public ViewHolder(View view) {
            super(view);
            // Only the nested list is found here; the TextView fields declared above are not
            // assigned.
            skxchild_rec = view.findViewById(R.id.skxchild_rec);
        }
    }
}
