/*
 * Shows a fixed five rows, each holding a nested vertical list driven by its own
 * ExamTopicChildAdapter. No data is bound into the rows; each bind gives the row's nested
 * RecyclerView a new layout manager and a new child adapter.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

public class ExamTopicAdapter extends RecyclerView.Adapter<ExamTopicAdapter.ViewHolder> {

    private Context context;
    private ShareUtils shareUtils;
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView class_title_tv,class_zzname_tv,class_XXRS_tv,class_keshi_tv,class_price_tv;
        public RecyclerView examchild_rec;
        public ViewHolder(View view) {
            super(view);
            // Only the nested list is looked up; the TextView fields stay null.
            examchild_rec = view.findViewById(R.id.examchild_rec);
        }
    }
    public OnItemClicer onItemClicer;
    public ExamTopicAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_examtopic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A fresh layout manager and child adapter are created on every bind, including when a
        // recycled row is bound again.
        holder.examchild_rec.setLayoutManager(new LinearLayoutManager(context));

        ExamTopicChildAdapter examTopicChildAdapter=new ExamTopicChildAdapter(context);
        holder.examchild_rec.setAdapter(examTopicChildAdapter);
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
        // The row count is a constant 5, not taken from any data.
        return 5;
    }
}
