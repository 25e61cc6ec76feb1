/*
 * Shows FilterEntity values as subject chips the user can toggle, with at most three selected and
 * "物理" and "历史" never selected together. The selection is stored on the FilterEntity objects
 * themselves, so whoever owns the list sees each change. Each tap changes those flags and then
 * redraws every row so that the styles match. getSelectData and getSelectDataValue read the
 * current selection back, the first as objects and the second as one comma-joined string.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeSubjectAdapter extends RecyclerView.Adapter<HomeSubjectAdapter.ViewHolder> {
    private List<FilterEntity> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;
    public void setAdapterDatas(List<FilterEntity> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    public HomeSubjectAdapter(Context context) {
        this.context = context;
        //获取sp
        shareUtils = new ShareUtils(context);
    }

    public OnItemClicer onItemClicer;
    public interface OnItemClicer {
        void selectItem(int postion,String code);
    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_homesubject_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.subject_name_tv.setText(datas.get(position).getValue());

        // Selected chips get shape_filter_on with tv_color6, and the rest get mine_bg with
        // tv_color1. Both branches set background and text color because a recycled holder would
        // otherwise keep the styling of the row it showed before.
        if (datas.get(position).isSelected()) {
            holder.subject_name_tv.setBackground(context.getResources().getDrawable(R.drawable.shape_filter_on));
            holder.subject_name_tv.setTextColor(context.getResources().getColor(R.color.tv_color6));

        } else {
            holder.subject_name_tv.setBackground(context.getResources().getDrawable(R.drawable.mine_bg));
            holder.subject_name_tv.setTextColor(context.getResources().getColor(R.color.tv_color1));
        }

        holder.subject_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselecting is always allowed. The three-item cap is checked only when a chip is
                // being added.
                if (datas.get(position).isSelected()) {
                    datas.get(position).setSelected(false);
                } else {
                    // The count is recomputed from the list on every tap. With three already
                    // chosen the tap only shows a toast. This check runs before the "物理"/"历史"
                    // swap, so tapping one of them is refused even when the other is among the
                    // three.
                    if(getSelectData().size()==3){
                        ToastUtils.popUpToast("最多可选择三科！");
                    }else{
                        //物理与历史只能选其一
                        if ("物理".equals(datas.get(position).getValue())||"历史".equals(datas.get(position).getValue())) {
                            setWLNotSelect();
                        }
                        datas.get(position).setSelected(true);
                    }
                }
                // A full refresh is needed because setWLNotSelect may have changed a row other
                // than the tapped one.
                notifyDataSetChanged();
            }
        });

    }



    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView subject_name_tv;//学科名称

        public ViewHolder(View view) {
            super(view);

            subject_name_tv = view.findViewById(R.id.subject_name_tv);
        }
    }

    public void setOnItemClicer(OnItemClicer onItemClicer){
        this.onItemClicer=onItemClicer;
    }

    /**
     * Builds a new list holding the same FilterEntity objects, in adapter order, so toggling their
     * flags still affects this adapter. Returns an empty list when nothing is selected.
     */
    public List<FilterEntity> getSelectData() {
        List<FilterEntity> re_datas = new ArrayList<>();
        for (FilterEntity data : datas) {
            if (data.isSelected()) {
                re_datas.add(data);
            }
        }
        return re_datas;
    }

    /**
     * Joins the selected values in list order. The isEmpty check decides whether a comma goes
     * first, so values A and B give "A,B", and no selection gives an empty string.
     */
    public String getSelectDataValue(){
        String re_datas = "";
        for (FilterEntity data : datas) {
            if (data.isSelected()) {
                if (TextUtils.isEmpty(re_datas)) {
                    re_datas=data.getValue();
                } else {
                    re_datas += ("," + data.getValue());
                }

            }
        }
        return re_datas;
    }
    /**
     * Unselects every entry whose value is "物理" or "历史", then refreshes. The click handler calls
     * it just before selecting one of the pair, which is how only one of them stays selected.
     */
    public void setWLNotSelect(){
        for (FilterEntity data : datas) {
            if ("物理".equals(data.getValue())||"历史".equals(data.getValue())) {
                data.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
}
