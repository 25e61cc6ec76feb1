/*
 * Renders FilterEntity objects as grid cells whose background and text colour follow each entity's
 * selected flag. A tap clears every flag, selects the tapped entity and redraws, so exactly one
 * entity is selected after any tap. FilterView's confirm button reads the result through
 * getSelectData. The selection lives on the entities themselves, so any other holder of the same
 * list sees it.
 */
package com.soltelor.lykj.gkbd.widget.filtermenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;

import java.util.List;

public class FilterViewGridAdapter extends BaseAdapter {

    private List<FilterEntity> datas;
    private Context context;
    private LayoutInflater inflater;

    public FilterViewGridAdapter(Context context, List<FilterEntity> datas) {
        this.context = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow list order rather than identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied by the grid.
            convertView = inflater.inflate(R.layout.adapter_filtergridview_item, null);
            holder.filtergrid_name_tv = convertView.findViewById(R.id.filtergrid_name_tv);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Both branches set background and colour, because a recycled cell still carries the look
        // of the entity it last showed.
        if (datas.get(position).isSelected()) {
            holder.filtergrid_name_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_filter_on));
            holder.filtergrid_name_tv.setTextColor(context.getResources().getColor(R.color.mian_color1));
        } else {
            holder.filtergrid_name_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_filter_off));
            holder.filtergrid_name_tv.setTextColor(context.getResources().getColor(R.color.tv_color1));
        }

        holder.filtergrid_name_tv.setText(datas.get(position).getValue());

        // A new listener is bound on every getView call, replacing the one from the cell's
        // previous position. The captured position therefore always matches the entity the cell
        // displays.
        holder.filtergrid_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once setAllFalse has run, the tapped entity always reads false here, so this
                // branch always selects it. Tapping an already selected cell leaves it selected.
                setAllFalse();
                if (datas.get(position).isSelected()) {
                    datas.get(position).setSelected(false);
                } else {
                    datas.get(position).setSelected(true);
                }
               notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView filtergrid_name_tv;//名称
    }

    public void setAllFalse() {
        for (FilterEntity bean : datas) {
            bean.setSelected(false);
        }
    }

    /**
     * Returns the first selected entity in list order, or null when none is selected. FilterView
     * treats null as nothing chosen.
     */
    public FilterEntity getSelectData() {
        for (FilterEntity bean : datas) {
            if (bean.isSelected()){
                return bean;
            }
        }
        return null;
    }
}
