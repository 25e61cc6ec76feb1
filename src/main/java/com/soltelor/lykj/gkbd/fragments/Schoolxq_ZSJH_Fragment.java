/*
 * Shows a school's admission-plan tab. It displays the contact phone and website from
 * school-detail JSON, plus a list of plan rows fetched from the server and filtered by year,
 * province and kelei. setDetailJson only parses and stores the entity. initViews reads that entity
 * once, so setDetailJson must be called before the view is created, or the format-error toast
 * appears instead. Each time the tab becomes visible, and after each picker choice, getZSJZList
 * posts the school (type) with the current year, sheng and kelei and refreshes the list. onClick
 * passes the same three filters to the "more" screen.
 */
package com.soltelor.lykj.gkbd.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.ZsjhMoreActivity;
import com.soltelor.lykj.gkbd.adapter.SchoolXQZsjhAdapter;
import com.soltelor.lykj.gkbd.adapter.SchoolXQZsznAdapter;
import com.soltelor.lykj.gkbd.base.BaseFragment;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.entities.SchoolDetailEntity;
import com.soltelor.lykj.gkbd.entities.ZSJHEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * //院校详情-招生计划
 */

public class Schoolxq_ZSJH_Fragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView xyzsjh_recy, xyzszn_recy;

    private SchoolXQZsjhAdapter zsjhAdapter;//招生计划适配器

    private SchoolXQZsznAdapter zsznAdapter;//招生指南适配器

    private TextView zsb_phone_tv, zsb_wangzhi_tv, zsb_year_tv, zsb_sheng_tv, zsb_kelei_tv, zsjh_more_tv, zsjh_null_tv;//招生计划点击事件选择Textview

    /**
     * year, sheng and kelei are the current filters. getZSJZList sends them and the more screen
     * receives them; each picker overwrites exactly one of them.
     */
    private String year = "2021";//年份

    private String sheng = "";//省份

    /**
     * Empty by default, so requests send an empty kelei until the kelei picker is used.
     */
    private String kelei="";//科类

    /**
     * Shared by the year and kelei pickers. Both preset their wheel to this index and both
     * overwrite it, so each opens at the index last chosen in either one. The province picker
     * neither reads nor writes it.
     */
    private int selectPostion = 0;//当前选中项
    /**
     * School value taken from the "value" argument. It is sent as xuexiao in every request and
     * used as the title of the more screen.
     */
    private String type="";//大学名称类型
    /**
     * Set by setDetailJson and read only in initViews; it stays null until setDetailJson runs.
     */
    private SchoolDetailEntity entity=null;


    /**
     * Stores value under "value" for onCreate to read back into type.
     */
    public static Schoolxq_ZSJH_Fragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        Schoolxq_ZSJH_Fragment fragment = new Schoolxq_ZSJH_Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取参数
        Bundle bundle = getArguments();
        // A null or empty argument is normalised to the empty string.
        if (bundle != null) {
            type = bundle.getString("value");
            if (TextUtils.isEmpty(type)){
                type="";
            }
        }
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Fetches again every time the tab becomes visible, not just the first time. isFirst is
        // set to true before each request.
        if (isVisible) {
            isFirst = true;
            getZSJZList();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_schoolxq_zsjh;
    }

    @Override
    protected void initViews() {
        zsb_phone_tv = getView().findViewById(R.id.zsb_phone_tv);

        zsb_wangzhi_tv = getView().findViewById(R.id.zsb_wangzhi_tv);

        zsjh_null_tv = getView().findViewById(R.id.zsjh_null_tv);


        zsb_year_tv = getView().findViewById(R.id.zsb_year_tv);

        zsb_sheng_tv = getView().findViewById(R.id.zsb_sheng_tv);
        // The saved province, as the label shows; a request made before this falls back to it too.
        sheng=shareUtils.getProvince();
        zsb_sheng_tv.setText(shareUtils.getProvince());

        zsb_kelei_tv = getView().findViewById(R.id.zsb_kelei_tv);

        xyzsjh_recy = getView().findViewById(R.id.xyzsjh_recy);
        xyzsjh_recy.setLayoutManager(new LinearLayoutManager(activity));
        zsjhAdapter = new SchoolXQZsjhAdapter(activity);
        xyzsjh_recy.setAdapter(zsjhAdapter);
        zsjh_more_tv = getView().findViewById(R.id.zsjh_more_tv);


        xyzszn_recy = getView().findViewById(R.id.xyzszn_recy);
        xyzszn_recy.setLayoutManager(new LinearLayoutManager(activity));
        zsznAdapter = new SchoolXQZsznAdapter(activity);
        xyzszn_recy.setAdapter(zsznAdapter);

        // When entity is null or its code is non-zero, only the toast appears and both labels keep
        // their layout text. When ywYuanxiaoJbxx is null, neither the labels nor the toast change.
        if(entity!=null && entity.code == 0){
            if(entity.data.ywYuanxiaoJbxx!=null){
                zsb_phone_tv.setText("招生办电话："+entity.data.ywYuanxiaoJbxx.zhaoshengbdianhua);
                zsb_wangzhi_tv.setText("官网："+entity.data.ywYuanxiaoJbxx.guanwang);

            }
        } else {
            ToastUtils.popUpToast("数据格式错误!");
        }

    }

    @Override
    protected void setLisener() {
        zsb_year_tv.setOnClickListener(this);
        zsb_sheng_tv.setOnClickListener(this);
        zsb_kelei_tv.setOnClickListener(this);
        zsjh_more_tv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zsjh_more_tv:

                // Hands over the current school, year, province and kelei, so the more screen
                // starts from the same filters as this list.
                startActivity(new Intent(activity, ZsjhMoreActivity.class).putExtra("title", type).putExtra("year", year).putExtra("sheng", sheng).putExtra("kelei", kelei));
                break;
            case R.id.zsb_year_tv:
                selectYearTextView(zsb_year_tv, "");
                break;
            case R.id.zsb_sheng_tv:
                selectProvenceTextView(zsb_sheng_tv, "");
                break;
            case R.id.zsb_kelei_tv:
                selectKeLeiTextView(zsb_kelei_tv, "");
                break;
        }
    }

    /**
     * Only parses and stores the entity. No view is touched here; the phone and website labels are
     * filled only when initViews later reads entity.
     */
    public void setDetailJson(String json){
        entity = JsonUtils.getObject(json, SchoolDetailEntity.class);
    }

    /**
     * 选择年份
     *
     * @param tv
     * @param title
     */
    public void selectYearTextView(final TextView tv, String title) {
        // The callback indexes the same ConfigDatas.getYearDatas() list that is given to
        // setPicker, so options1 maps to the chosen entry. The label, year and list then update
        // together in that order.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                selectPostion = options1;
                tv.setText(ConfigDatas.getYearDatas().get(options1));
                year = ConfigDatas.getYearDatas().get(options1);
                //请求接口
                getZSJZList();

            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(20)//设置滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))//设置选中文本的颜色值
                .setLineSpacingMultiplier(3f)//行间距
                .setSelectOptions(selectPostion)//设置选择的值
                .build();
        pvOptions.setPicker(ConfigDatas.getYearDatas());
        pvOptions.show();
    }

    /**
     * 选择省份
     *
     * @param tv
     * @param title
     */
    public void selectProvenceTextView(final TextView tv, String title) {
        // No preset position is given here, so the province wheel does not start at the current
        // sheng. A selection updates the label and sheng, then fetches again.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                tv.setText(ConfigDatas.getProvencDatas().get(options1));
                sheng = ConfigDatas.getProvencDatas().get(options1);
                //请求接口
                getZSJZList();

            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color2))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(18)//设置滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))//设置选中文本的颜色值
                .setLineSpacingMultiplier(3f)//行间距
                .build();
        pvOptions.setPicker(ConfigDatas.getProvencDatas());
        pvOptions.show();
    }

    /**
     * 选择科类
     *
     * @param tv
     * @param title
     */
    public void selectKeLeiTextView(final TextView tv, String title) {
        // Same flow as the year picker, but it writes kelei. It reuses selectPostion, so if the
        // year picker was used last, the wheel opens at that year's index.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                selectPostion = options1;
                tv.setText(ConfigDatas.getKeLeiDatas().get(options1));
                kelei = ConfigDatas.getKeLeiDatas().get(options1);
                //请求接口
                getZSJZList();

            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(20)//设置滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))//设置选中文本的颜色值
                .setLineSpacingMultiplier(3f)//行间距
                .setSelectOptions(selectPostion)//设置选择的值
                .build();
        pvOptions.setPicker(ConfigDatas.getKeLeiDatas());
        pvOptions.show();
    }
    /**
     * 获取招生计划列表
     */
    public void getZSJZList() {
        // Re-reads the saved province on every call while sheng is empty, so the request always
        // carries the saved value when no province has been picked.
        if(TextUtils.isEmpty(sheng)){
            sheng=shareUtils.getProvince();
        }
        // Both callbacks hide the dialog as their first step, so every request that opens it also
        // closes it.
        showLoadingDialog();
        OkHttpUtils
                .post()
                .url("https://www.school-portal.example/front/yuanxiaojbxx/zhaoshengjihua")
                .addParams("page", "1")
                .addParams("pageSize", "10")
                .addParams("xuexiao", type)
                .addParams("kelei", kelei)
                .addParams("nianfen", year)
                .addParams("sheng", sheng)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure leaves the current rows and the empty hint unchanged.
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        // A null result ends handling silently, with no toast. When it is not
                        // null, the entity below is parsed from the raw response.
                        String jsonStr = ReqestUrl.rebacRequestJson(response, activity);
                        if (jsonStr != null) {
                            ZSJHEntity zsjhEntity = JsonUtils.getObject(response, ZSJHEntity.class);
                            if (zsjhEntity != null && zsjhEntity.code == 0) {
                                //招生计划数据
                                if (zsjhEntity.data != null && zsjhEntity.data.size() > 0) {
                                    zsjh_null_tv.setVisibility(View.GONE);
                                    zsjhAdapter.setAdapterDatas(zsjhEntity.data);
                                } else {
                                    zsjh_null_tv.setVisibility(View.VISIBLE);
                                    // On an empty result the previous rows are cleared, and only
                                    // the empty hint is shown.
                                    zsjhAdapter.reshAdaperData();
                                }
                            } else {
                                // A null entity or a non-zero code shows the format-error toast
                                // and keeps the previous rows.
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        }
                    }
                });
    }

}
