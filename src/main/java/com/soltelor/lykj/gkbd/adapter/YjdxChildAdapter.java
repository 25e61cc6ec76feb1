/*
 * Lists YjSchoolListEntity.YjSchoolListData entries as single text rows in the adapter_major_item
 * layout, each showing the entry's nameCn. setAdapterDatas swaps in a list and reshAdatper empties
 * it, and each is followed by a full redraw.
 */
package com.soltelor.lykj.gkbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.entities.YjSchoolListEntity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class YjdxChildAdapter extends RecyclerView.Adapter<YjdxChildAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty so the adapter shows zero rows before data arrives; setAdapterDatas stores the
     * caller's list object itself.
     */
    private List<YjSchoolListEntity.YjSchoolListData> datas=new ArrayList<>();
    private ShareUtils shareUtils;

    public YjdxChildAdapter(Context context) {
        this.context = context;
        shareUtils=new ShareUtils(context);
    }

    public void setAdapterDatas(List<YjSchoolListEntity.YjSchoolListData> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    /**
     * Clears the held list in place, so the caller's list is emptied as well; with a null list it
     * only redraws.
     */
    public void reshAdatper(){
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }


    //自定义条目点击事件的接口
    public interface OnItemClicer{
         /**
          * Unlike the other adapters' listener interfaces, selectItem here takes only a value and
          * no position.
          */
         void selectItem(String value);
    }
    //声明自定义的点击事件
    public OnItemClicer onItemClicer;
    //设置点击事件的监听
    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return datas == null ? 0:datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_major_item,viewGroup,false);
        return new ViewHolder(view);
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView majoritem_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            majoritem_tv=itemView.findViewById(R.id.majoritem_tv);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Only nameCn is shown; the other fields of the entry are not read here.
        viewHolder.majoritem_tv.setText(datas.get(i).nameCn);
    }
}
