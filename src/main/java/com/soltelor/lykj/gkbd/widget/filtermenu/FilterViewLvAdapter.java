/*
 * Supplies FilterView's drop-down ListView with one text row per FilterEntity, showing its value.
 * Row taps are handled by the listener FilterView installs on the ListView, not here. Rows are
 * recycled through a ViewHolder kept in each row's tag.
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

public class FilterViewLvAdapter extends BaseAdapter {

    private List<FilterEntity> datas;
    private Context context;
    private LayoutInflater inflater;

    public FilterViewLvAdapter(Context context, List<FilterEntity> datas) {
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
        // The position serves as the id, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_filterlistview_item, null);
            holder.filterlv_name_tv = convertView.findViewById(R.id.filterlv_name_tv);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Only the text is rebound. These rows carry no selection styling, unlike the grid cells.
        holder.filterlv_name_tv.setText(datas.get(position).getValue());

        return convertView;
    }

    public class ViewHolder {
        public TextView filterlv_name_tv;//名称
    }


}
