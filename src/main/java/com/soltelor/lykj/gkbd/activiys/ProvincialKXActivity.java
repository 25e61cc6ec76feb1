/*
 * Shows the rows returned for a chosen year and province. The year and province start at fixed
 * defaults and can be changed with two option pickers. Each pick stores the new value, writes it
 * into the tapped text view and calls getPcx again. getPcx refreshes the header line and posts the
 * token, year and province, passing the returned data to the adapter. The back button finishes the
 * activity.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.ProvincialKXChildAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.entities.PicixianListEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.SysUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 查看当前省的批次线
 */
public class ProvincialKXActivity extends BaseActivity implements View.OnClickListener {
    private TextView pcx_province_tv,pcx_year_tv,pcx_yearsheng_tv;

    /**
     * Defaults used for the first request in initDatas and for the header text; the pickers
     * overwrite them.
     */
    private String year="2020",province="北京";

    private RecyclerView skx_recy;

    private ProvincialKXChildAdapter kxAdapter;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_provincialkx;
    }

    @Override
    protected void initDatas() {
        getPcx();

    }

    @Override
    protected void initViews() {

        reback_btn=findViewById(R.id.reback_btn);
        // The back icon is swapped to white and the title bar made transparent, so the bar sits
        // over the layout background.
        right_imge=findViewById(R.id.reback_img);
        right_imge.setImageResource(R.mipmap.reback_icon_white);
        titleTv=findViewById(R.id.titlebar_title_tv);
        titleTv.setTextColor(getResources().getColor(R.color.white));
        titleTv.setText("批次线");
        titlebarview=findViewById(R.id.titlebarview);
        titlebarview.setBackgroundColor(getResources().getColor(R.color.trans));
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar( titlebarview )
                .statusBarDarkFont(true,0.1f)
                .init();//初始化
        this.pcx_yearsheng_tv=findViewById(R.id.pcx_yearsheng_tv);
        // For example, the defaults give "2020年   北京".
        pcx_yearsheng_tv.setText(year+"年   "+province);

        skx_recy=findViewById(R.id.skxchild_rec);
        skx_recy.setLayoutManager(new LinearLayoutManager(this));
        kxAdapter=new ProvincialKXChildAdapter(this);
        skx_recy.setAdapter(kxAdapter);

        pcx_year_tv=findViewById(R.id.pcx_year_tv);
        pcx_province_tv=findViewById(R.id.pcx_province_tv);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        pcx_year_tv.setOnClickListener(this);
        pcx_province_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.reback_btn:
                finish();
                break;
            case R.id.pcx_year_tv:
                SysUtils.closeKeyboard(this);
                selectYearTextView(pcx_year_tv,"");
                 break;
            case R.id.pcx_province_tv:
                SysUtils.closeKeyboard(this);
                selectProvenceTextView(pcx_province_tv,"");
                break;

        }
    }
    public void getPcx(){
        // The header is rewritten before the request, so it shows the current selection even if
        // the request then fails.
        this.pcx_yearsheng_tv.setText(year+"年   "+province);
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://api.example/front/picixian/getPicixian")
                .addParams( "token",shareUtils.getToken())
                .addParams( "nianfen",year)
                .addParams( "sheng",province)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String json, int i) {
                        hideLoadingDialog();
                        String resultJosn= ReqestUrl.rebacRequestJson(json,ProvincialKXActivity.this);
                        if (resultJosn==null) return;
                        PicixianListEntity entity=JsonUtils.getObject(json, PicixianListEntity.class);
                        if (entity!=null&&entity.code==0){

                            // entity.data is passed as-is; this screen has no separate empty-state
                            // view.
                            kxAdapter.setAdapterDatas(entity.data);
                        }else {
                            ToastUtils.popUpToast("数据格式错误!");
                        }
                    }
                });
    }

    /**
     * 选择年份
     */
    public void selectYearTextView(final TextView showView, String defaultText){
        // options1 is an index into getYearDatas(). The list is fetched again in the callback, so
        // it must keep the same order between setPicker and selection.
        final OptionsPickerView opvs = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                showView.setText(ConfigDatas.getYearDatas().get(options1));
                // Storing year before calling getPcx makes the new request use the picked value.
                year=ConfigDatas.getYearDatas().get(options1);
                getPcx();
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(18)
                .setSubmitColor(getResources().getColor(R.color.tv_color1))
                .setCancelColor(getResources().getColor(R.color.tv_color1))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(20)
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))
                .setLineSpacingMultiplier(3.0f)
                .build();
        opvs.setPicker(ConfigDatas.getYearDatas());
        opvs.show();
    }


    /**
     * 选择省
     */
    public void selectProvenceTextView(final TextView showView, String defaultText){
        // Removes the "全国" entry before the list is shown. Both setPicker and the callback use
        // provinceList, so options1 points to the same entry in each.
        final List<String> provinceList=ConfigDatas.getProvencDatas();
        provinceList.remove("全国");
        final OptionsPickerView opv = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                // Indexing provinceList rather than a freshly fetched list keeps the index in line
                // with the filtered list that was displayed.
                showView.setText(provinceList.get(options1));
                province=provinceList.get(options1);
                getPcx();
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(18)
                .setSubmitColor(getResources().getColor(R.color.tv_color1))
                .setCancelColor(getResources().getColor(R.color.tv_color2))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))
                .setLineSpacingMultiplier(3.0f)
                .build();
        opv.setPicker(provinceList);
        opv.show();
    }

}
