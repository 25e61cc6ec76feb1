/*
 * Lets the user view and change their exam province, stream or elective subjects, score and
 * provincial rank, then posts them to the server. On start, getUserInfo fetches the saved profile
 * and fills the shared fields and views. Tapping the city view opens selectTextView's province
 * picker, but only while no province is known. The save button checks the input and calls saveCj.
 * A successful save returns the values to the caller with result code 1001. The province decides
 * which form is used: isNewGaokao provinces show a three-column subject grid, others show the
 * 文科/理科 pair.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.HomeSubjectAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.entities.SuccessEntitys;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.SysUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;
import com.bigkoo.pickerview.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Description:我的成绩页面
 */
public class MyPerformanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View fields are assigned in initViews; setLisener and the network callbacks assume they are
     * already set.
     */
    private TextView wdcj_cityxz_tv;
    private TextView sycs_tv;
    private LinearLayout wdcj_kmxz_part;
    private TextView wdcj_wk_tv;
    private TextView wdcj_lk_tv;
    private EditText wdcj_fenshu_edt;
    private EditText wdcj_pm_edt;
    private Button wdcj_save_btn;
    private RecyclerView otherkm_recy;
    private HomeSubjectAdapter subjectAdapter;
    /**
     * Selected province. Empty means none chosen yet; while empty, saving is refused and the city
     * view can still open the picker.
     */
    private String sheng="";
    /**
     * Stream, either "文科" or "理科", set by the two toggle views or loaded from the server; only
     * checked for provinces that are not new-exam ones.
     */
    private String kelei="";
    private String fenshu="";
    private String pm="";
    /**
     * Number of score changes already used, as a numeric string from the server; empty until a
     * profile with a province has loaded.
     */
    private String xianzhiCs="";
    @Override
    protected int setLayoutId() {
        return R.layout.activity_myperformance;
    }

    @Override
    protected void initViews() {
        reback_btn=findViewById(R.id.reback_btn);
        titleTv=findViewById(R.id.titlebar_title_tv);
        titleTv.setText("我的成绩");
        titlebarview=findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true,0.1f)
                .init();
        otherkm_recy=findViewById(R.id.otherkm_recy);
        // Three columns, so the subject options lay out as a grid three wide.
        otherkm_recy.setLayoutManager(new GridLayoutManager(this,3));
        subjectAdapter=new HomeSubjectAdapter(this);
        otherkm_recy.setAdapter(subjectAdapter);
        //点击城市
        wdcj_cityxz_tv=findViewById(R.id.wdcj_cityxz_tv);
        //剩余修改次数
        sycs_tv=findViewById(R.id.sycs_tv);
        // Container for the 文科/理科 pair; hidden in favour of otherkm_recy for new-exam provinces.
        wdcj_kmxz_part=findViewById(R.id.wdcj_kmxz_part);
        //文科
        wdcj_wk_tv=findViewById(R.id.wdcj_wk_tv);
        //理科
        wdcj_lk_tv=findViewById(R.id.wdcj_lk_tv);
        //分数
        wdcj_fenshu_edt=findViewById(R.id.wdcj_fenshu_edt);
        //排名
        wdcj_pm_edt=findViewById(R.id.wdcj_pm_edt);
        //保存
        wdcj_save_btn=findViewById(R.id.wdcj_save_btn);
    }

    @Override
    protected void initDatas() {
       // The form starts empty and is filled only when this request answers.
       getUserInfo();
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        wdcj_cityxz_tv.setOnClickListener(this);
        wdcj_save_btn.setOnClickListener(this);
        wdcj_wk_tv.setOnClickListener(this);
        wdcj_lk_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stream toggles switch kelei and swap highlight drawables and text colours, so exactly
        // one of the pair looks selected.
        switch (v.getId()){
            case R.id.reback_btn:
                SysUtils.closeKeyboard(this);
                finish();
                break;
            case R.id.wdcj_wk_tv:
                kelei="文科";
                wdcj_wk_tv.setBackground(getResources().getDrawable(R.drawable.shape_filter_on));
                wdcj_lk_tv.setBackground(getResources().getDrawable(R.drawable.mine_bg));
                wdcj_wk_tv.setTextColor(getResources().getColor(R.color.tv_color6));
                wdcj_lk_tv.setTextColor(getResources().getColor(R.color.tv_color1));
                break;
            case R.id.wdcj_lk_tv:
                kelei="理科";
                wdcj_lk_tv.setBackground(getResources().getDrawable(R.drawable.shape_filter_on));
                wdcj_wk_tv.setBackground(getResources().getDrawable(R.drawable.mine_bg));
                wdcj_lk_tv.setTextColor(getResources().getColor(R.color.tv_color6));
                wdcj_wk_tv.setTextColor(getResources().getColor(R.color.tv_color1));
                break;
            case R.id.wdcj_cityxz_tv:
                // The picker opens only while no province is set, so once one is chosen or loaded
                // from the server the city view ignores taps.
                if(TextUtils.isEmpty(sheng)){
                    SysUtils.closeKeyboard(this);
                    selectTextView(wdcj_cityxz_tv);
                }
                break;
            case R.id.wdcj_save_btn:
                // Score and rank are read fresh at each save, so saveCj always sends what is on
                // screen.
                fenshu=wdcj_fenshu_edt.getText().toString().trim();
                pm=wdcj_pm_edt.getText().toString().trim();
                if(TextUtils.isEmpty(sheng)){
                    ToastUtils.popUpToast("请选择所在省份！");
                    return;
                }
                // New-exam provinces need exactly three chosen subjects instead of a stream; other
                // provinces need a stream. Score and rank rules are the same in both branches.
                if(ConfigDatas.isNewGaokao(sheng)){
                    // Exactly three: choosing two or four gets the "请选择三项科目" toast and nothing is
                    // sent.
                    if(subjectAdapter.getSelectData().size()==3){
                        if(TextUtils.isEmpty(fenshu)){
                            ToastUtils.popUpToast("请输入分数！");
                            return;
                        }else{

                            // Both bounds are exclusive. 600 passes, while 750, 100 and a score
                            // that is not a number, such as ".", are all refused.
                            if(fenshu.matches("\\d+(\\.\\d*)?")&&Double.valueOf(fenshu)<750&&Double.valueOf(fenshu)>100){
                                if(TextUtils.isEmpty(pm)){
                                    ToastUtils.popUpToast("所在省份需要输入省排名！");
                                    return;
                                }else{
                                    // The chosen subjects go to saveCj as one value string built
                                    // by the adapter; score, rank, stream and province come from
                                    // fields.
                                    saveCj(subjectAdapter.getSelectDataValue());
                                }
                            }else{
                                ToastUtils.popUpToast("请按分数范围输入分数！");
                                return;
                            }
                        }
                    }else{
                        ToastUtils.popUpToast("请选择三项科目");
                    }
                }else{
                    // A kelei loaded from the server counts here, so a user whose stream is
                    // already saved can save without tapping a toggle.
                    if(!TextUtils.isEmpty(kelei)){
                        if(TextUtils.isEmpty(fenshu)){
                            ToastUtils.popUpToast("请输入分数！");
                            return;
                        }else{
                            // Same exclusive 100 to 750 range check as the new-exam branch.
                            if(fenshu.matches("\\d+(\\.\\d*)?")&&Double.valueOf(fenshu)<750&&Double.valueOf(fenshu)>100){
                                if(TextUtils.isEmpty(pm)){
                                    ToastUtils.popUpToast("所在省份需要输入省排名！");
                                    return;
                                }else{
                                    saveCj(subjectAdapter.getSelectDataValue());
                                }
                            }else{
                                ToastUtils.popUpToast("请按分数范围输入分数！");
                                return;
                            }
                        }
                    }else{
                        ToastUtils.popUpToast("请选择文理科");
                    }
                }

                break;
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(){
        // Loads the saved profile with the stored token; the request is tagged with this activity.
        OkHttpUtils.post()
                .url("https://www.service.example/front/user/getUser")
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.popUpToast("请求超时");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        // A null result from rebacRequestJson stops all handling; the raw response
                        // is then parsed again below as a LoginEntity.
                        String results=ReqestUrl.rebacRequestJson(response,MyPerformanceActivity.this);
                        if(results!=null) {
                            LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                            if (entity != null) {
                                if (entity.code == 0) {
                                    // With no saved province the form stays blank and the picker
                                    // stays available.
                                    if(!TextUtils.isEmpty(entity.data.shenfen)){
                                        sheng=entity.data.shenfen;
                                        wdcj_cityxz_tv.setText(entity.data.shenfen);
                                        // Picks the form from the saved province, matching what
                                        // selectTextView does when the user picks one.
                                        if(ConfigDatas.isNewGaokao(entity.data.shenfen)){
                                            wdcj_kmxz_part.setVisibility(View.GONE);
                                            otherkm_recy.setVisibility(View.VISIBLE);
                                            String xuanke=entity.data.xuanke;
                                            // The saved subjects are marked only when xuanke holds
                                            // a comma, so a single name with no comma leaves the
                                            // grid unchanged.
                                            if(!TextUtils.isEmpty(xuanke)&&xuanke.contains(",")){
                                                String[] subjectNames=xuanke.split(",");
                                                List<FilterEntity> entities=ConfigDatas.getHomeSUbject();
                                                // 浙江 gets a seventh option, key "7" value "技术",
                                                // added to the base subject list before matching.
                                                if("浙江".equals(sheng)){
                                                    FilterEntity kj=new FilterEntity();
                                                    kj.setKey("7");
                                                    kj.setValue("技术");
                                                    entities.add(kj);
                                                }
                                                // Each saved name is compared with every option
                                                // value, and any match is marked selected. For
                                                // example, "物理,化学,技术" for 浙江 marks three items, the
                                                // last being the added one.
                                                for(int i=0;i<subjectNames.length;i++){
                                                    for(int j=0;j<entities.size();j++){
                                                        if(subjectNames[i].equals(entities.get(j).getValue())){
                                                            entities.get(j).setSelected(true);
                                                        }
                                                    }
                                                }
                                                subjectAdapter.setAdapterDatas(entities);
                                            }
                                        }else{
                                            wdcj_kmxz_part.setVisibility(View.VISIBLE);
                                            otherkm_recy.setVisibility(View.GONE);
                                            // kelei takes the server value even if it is neither
                                            // stream, and then neither toggle is highlighted.
                                            kelei=entity.data.kelei;
                                            if("文科".equals(kelei)){
                                                wdcj_wk_tv.setBackground(getResources().getDrawable(R.drawable.shape_filter_on));
                                                wdcj_lk_tv.setBackground(getResources().getDrawable(R.drawable.mine_bg));
                                                wdcj_wk_tv.setTextColor(getResources().getColor(R.color.tv_color6));
                                                wdcj_lk_tv.setTextColor(getResources().getColor(R.color.tv_color1));
                                            }else if("理科".equals(kelei)){
                                                wdcj_lk_tv.setBackground(getResources().getDrawable(R.drawable.shape_filter_on));
                                                wdcj_wk_tv.setBackground(getResources().getDrawable(R.drawable.mine_bg));
                                                wdcj_lk_tv.setTextColor(getResources().getColor(R.color.tv_color6));
                                                wdcj_wk_tv.setTextColor(getResources().getColor(R.color.tv_color1));
                                            }
                                        }
                                        // Saved score and rank are put in the edit boxes, so
                                        // saving again without edits resends them.
                                        fenshu=entity.data.fenshu;
                                        pm=entity.data.paiming;
                                        wdcj_fenshu_edt.setText(fenshu);
                                        wdcj_pm_edt.setText(pm);
                                        xianzhiCs=entity.data.xiugaicishu;
                                    }
                                    // This check sits outside the province branch, so it also runs
                                    // when shenfen is empty, using whatever xianzhiCs holds.
                                    if(!TextUtils.isEmpty(xianzhiCs)){
                                        // Remaining changes are the stored limit getxgcs() minus
                                        // the used count. With a limit of 3 and 1 used, 2 are left
                                        // and the boxes stay editable; with 3 used, 0 are left,
                                        // both boxes are disabled and the used-up message shows.
                                        if((shareUtils.getxgcs()-Integer.valueOf(xianzhiCs))<=0){
                                            wdcj_fenshu_edt.setEnabled(false);
                                            wdcj_pm_edt.setEnabled(false);
                                            sycs_tv.setText("*总分数"+shareUtils.getxgcs()+"次修改次数已用完，请更换账号！");
                                        }else{
                                            wdcj_fenshu_edt.setEnabled(true);
                                            wdcj_pm_edt.setEnabled(true);
                                            sycs_tv.setText("*总分数还有"+(shareUtils.getxgcs()-Integer.valueOf(xianzhiCs))+"次修改机会");
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 修改成绩
     */
    public void saveCj(String subjects){
        // The dialog is hidden in both callbacks below, whether the request succeeds or fails.
        showLoadingDialog();
        // Empty values are sent as empty strings, so the server always gets all six parameters;
        // shenfen is non-empty here because onClick refuses an empty province.
        PostFormBuilder builder= OkHttpUtils.post().url("https://www.service.example/front/user/updateChengji")
                .addParams("token", shareUtils.getToken())
                .addParams("xuanke",TextUtils.isEmpty(subjects)?"":subjects)
                .addParams("fenshu",TextUtils.isEmpty(fenshu)?"":fenshu)
                .addParams("paiming",TextUtils.isEmpty(pm)?"":pm)
                .addParams("kelei",!TextUtils.isEmpty(kelei)?kelei:"")
                .addParams("shenfen",sheng)
                .tag(this);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast("网络异常，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                String results=ReqestUrl.rebacRequestJson(response,MyPerformanceActivity.this);
                if(results!=null){
                    SuccessEntitys entitys=JsonUtils.getObject(response,SuccessEntitys.class);
                    if(entitys!=null){
                        // Only code 0 ends the page. Any other code shows the server message and
                        // leaves the form open for another try.
                        if(entitys.code==0){
                            Intent intent=new Intent();
                            intent.putExtra("provice",sheng);
                            intent.putExtra("kelei",kelei);
                            intent.putExtra("xuanke",subjectAdapter.getSelectDataValue());
                            intent.putExtra("fenshu",fenshu);
                            intent.putExtra("pm",pm);
                            // The caller gets result code 1001 with the saved province, stream,
                            // subjects, score and rank as extras, read from the fields after the
                            // save.
                            setResult(1001,intent);
                            finish();
                        }else{
                            ToastUtils.popUpToast(entitys.msg);
                        }
                    }
                }
            }
        });
    }


    //滚轮选择省份
    public void selectTextView(final TextView showView){
        // The picker shows this list, and the selected index is read back from the same list in
        // onOptionsSelect.
        final List<String> provinces= ConfigDatas.getProvencDatas();
        // "全国" is taken out so a single province must be chosen.
        provinces.remove("全国");
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index within provinces after the removal, so it maps straight to
                // the name shown.
                sheng=provinces.get(options1);
                showView.setText(sheng);
                // The choice is also stored with shareUtils, apart from the profile that saveCj
                // sends.
                shareUtils.setProvince(sheng);
                // Switching province resets the subject grid to the base list, plus 技术 for 浙江,
                // which clears earlier selections; other provinces show the stream pair instead.
                if(ConfigDatas.isNewGaokao(sheng)){
                    wdcj_kmxz_part.setVisibility(View.GONE);
                    otherkm_recy.setVisibility(View.VISIBLE);
                    if("浙江".equals(sheng)){
                        List<FilterEntity> entities=ConfigDatas.getHomeSUbject();
                        FilterEntity kj=new FilterEntity();
                        kj.setKey("7");
                        kj.setValue("技术");
                        entities.add(kj);
                        subjectAdapter.setAdapterDatas(entities);
                    }else{
                        subjectAdapter.setAdapterDatas(ConfigDatas.getHomeSUbject());
                    }
                }else{
                    wdcj_kmxz_part.setVisibility(View.VISIBLE);
                    otherkm_recy.setVisibility(View.GONE);
                }
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color2))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))
                .setLineSpacingMultiplier(3)
                .build();
        optionsPickerView.setPicker(provinces);
        optionsPickerView.show();
    }
}
