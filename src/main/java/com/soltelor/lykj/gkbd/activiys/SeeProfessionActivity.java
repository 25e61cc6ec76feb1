/*
 * Shows occupations as a two-level list. The left list holds first-level categories and the right
 * list holds the second-level entries of the selected category. Both levels come from the same
 * endpoint, told apart by the type parameter and the parent name. Once the first level loads, its
 * first entry is selected at once and its children are fetched. Tapping a category loads its
 * children. Tapping a child opens ProfessionDetailActivity with the child's code and the category
 * name held in oneName.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.ZhiYeChildAdapter;
import com.soltelor.lykj.gkbd.adapter.ZhiYeParentAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.MajorKOneEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 看职业
 */

public class SeeProfessionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The parent list holds the first-level categories, and the child list holds the entries of
     * the selected category.
     */
    private RecyclerView majorparent_recy, majorchild_recy;
    private ZhiYeParentAdapter parentAdapter;
    private ZhiYeChildAdapter childAdapter;
    /**
     * Notice that is shown only when the selected category has no second-level entries.
     */
    private TextView zwzyshu_tv;
    /**
     * Name of the category whose children are shown. It is sent to the detail screen together with
     * the child code.
     */
    private String oneName = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_seezhiye;
    }

    @Override
    protected void initDatas() {
        getZYoNEList();
    }

    @Override
    protected void initViews() {
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("看职业");

        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();

        zwzyshu_tv = findViewById(R.id.zwzyshu_tv);

        majorparent_recy = findViewById(R.id.majorparent_recy);
        majorparent_recy.setLayoutManager(new LinearLayoutManager(this));
        parentAdapter = new ZhiYeParentAdapter(this);
        majorparent_recy.setAdapter(parentAdapter);

        majorchild_recy = findViewById(R.id.majorchild_recy);
        majorchild_recy.setLayoutManager(new LinearLayoutManager(this));
        childAdapter = new ZhiYeChildAdapter(this);
        majorchild_recy.setAdapter(childAdapter);

    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        parentAdapter.setOnItemClicer(new ZhiYeParentAdapter.OnItemClicer() {
            @Override
            public void selectItem(String str) {
                // Recorded before the request so that a later child tap passes the category the
                // user picked.
                oneName = str;
                getZYTwoList(str);
            }
        });
        childAdapter.setOnItemClicer(new ZhiYeChildAdapter.OnItemClicer() {
            @Override
            public void selectItem(String str) {
                // The detail screen receives the child's code and the current category name as the
                // extras zycode and onename.
                startActivity(new Intent(SeeProfessionActivity.this, ProfessionDetailActivity.class)
                        .putExtra("zycode", str).putExtra("onename", oneName));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
        }
    }


    /**
     * Requests the first level with an empty name. On success it fills the parent list and chains
     * straight into getZYTwoList for the first entry.
     */
    public void getZYoNEList() {
        showLoadingDialog();
        OkHttpUtils.post().url("https://www.school-guide.example/front/zhiye/getZhiyes")
                .addParams("type", "yiji")
                .addParams("name", "")
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast("网络异常，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                if (ReqestUrl.rebacRequestJson(response, SeeProfessionActivity.this) != null) {
                    MajorKOneEntity entity = JsonUtils.getObject(response, MajorKOneEntity.class);
                    if (entity != null && entity.code == 0) {
                        // An empty first level leaves both lists untouched and shows no message.
                        if (entity.data != null && entity.data.size() > 0) {
                            parentAdapter.setAdapterDatas(entity.data);
                            // Selects the first category by default, keeping oneName in step with
                            // the children loaded next.
                            oneName = entity.data.get(0).yiji;
                            getZYTwoList(entity.data.get(0).yiji);
                        }
                    } else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }

    /**
     * Loads the children of the given category name. Each call shows its own loading dialog, which
     * every callback path that runs hides again.
     */
    public void getZYTwoList(String name) {
        showLoadingDialog();
        OkHttpUtils.post().url("https://www.school-guide.example/front/zhiye/getZhiyes")
                .addParams("type", "erji")
                .addParams("name", name)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast("网络异常，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                if (ReqestUrl.rebacRequestJson(response, SeeProfessionActivity.this) != null) {
                    MajorKOneEntity entity = JsonUtils.getObject(response, MajorKOneEntity.class);
                    if (entity != null && entity.code == 0) {
                        if (entity.data != null && entity.data.size() > 0) {
                            childAdapter.setAdapterDatas(entity.data);
                            zwzyshu_tv.setVisibility(View.GONE);
                        } else {
                            // An empty result clears any previous category's entries, so stale
                            // children are not left beside the new selection.
                            childAdapter.reshAdatper();
                            zwzyshu_tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A failure code or an unparsable response shows a generic message, and
                        // the current lists are kept.
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }


}
