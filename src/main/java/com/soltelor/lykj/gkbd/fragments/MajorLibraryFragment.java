/*
 * Browses majors in two levels for one category label fixed in onCreate. Becoming visible loads
 * the first-level list, and a successful load sends the first entry's yijidaima straight into
 * getZYTwoList, so the second level fills without a tap. Picking another first-level item reloads
 * the second level for that item's code. Both levels come from the same endpoint, told apart by
 * the type parameter ("yiji" or "erji"), with daima as the parent code and kelei as the category.
 * Tapping a second-level item opens MajorDetailActivity with the category, code and name.
 */
package com.soltelor.lykj.gkbd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.MajorDetailActivity;
import com.soltelor.lykj.gkbd.adapter.MajorChildAdapter;
import com.soltelor.lykj.gkbd.adapter.MajorParentAdapter;
import com.soltelor.lykj.gkbd.base.BaseFragment;
import com.soltelor.lykj.gkbd.entities.MajorKOneEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//专业库
public class MajorLibraryFragment extends BaseFragment {

    private RecyclerView majorparent_recy;
    private RecyclerView majorchild_recy;
    private MajorParentAdapter parentAdapter;
    private MajorChildAdapter childAdapter;
    private TextView zwzyshu_tv;
    /**
     * Category label sent as kelei and passed on to the detail screen. It stays empty only when
     * the fragment has no arguments.
     */
    private String type = "";

//构造

    public static MajorLibraryFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString("value", value);
        MajorLibraryFragment fragment = new MajorLibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_majorlibrary;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments!=null){
            type = arguments.getString("value");
            // Only "1" selects 本科; any other value, null included, selects 专科.
            if ("1".equals(type)) {
                type = "本科";
            } else {
                type = "专科";
            }
        }

    }

    /**
     * 重写父类Fragment的方法
     *
     * @param isVisible
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Reloads both levels on every show; becoming hidden does nothing.
        if (isVisible) {
            isFirst = true;
            getZYoNEList();
        }
    }

    @Override
    protected void initViews() {

        majorparent_recy = getView().findViewById(R.id.majorparent_recy);
        majorparent_recy.setLayoutManager(new LinearLayoutManager(activity));
        parentAdapter = new MajorParentAdapter(activity);
        majorparent_recy.setAdapter(parentAdapter);

        zwzyshu_tv= getView().findViewById(R.id.zwzyshu_tv);

        majorchild_recy = getView().findViewById(R.id.majorchild_recy);
        majorchild_recy.setLayoutManager(new LinearLayoutManager(activity));
        childAdapter = new MajorChildAdapter(activity);
        majorchild_recy.setAdapter(childAdapter);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void setLisener() {

        // A first-level tap hands back that item's code, which becomes the daima of the
        // second-level request.
        parentAdapter.setOnItemClicer(new MajorParentAdapter.OnItemClicer() {
            @Override
            public void selectItem(String code) {
                getZYTwoList(code);
            }
        });

        childAdapter.setOnItemClicer(new MajorChildAdapter.OnItemClicer() {
            @Override
            public void selectItem(String zycode, String zyname) {
                // The detail screen receives the category label together with the tapped major's
                // code and name as extras.
                startActivity(new Intent(activity, MajorDetailActivity.class).putExtra("kelei", type).putExtra("zycode", zycode).putExtra("zyname", zyname));
            }
        });
    }

    /**
     * First-level request: daima is sent empty and only kelei narrows the result.
     */
    public void getZYoNEList() {
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://www.exam-portal.example/front/zhuanyeXinxi/zhaoshengjihua")
                .addParams("type", "yiji")
                .addParams("daima", "")
                .addParams("kelei", type)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        // The dialog is already hidden at this point, so a rejected response ends
                        // quietly without a toast.
                        if (ReqestUrl.rebacRequestJson(response, activity) == null) {
                            return;
                        }
                        MajorKOneEntity majorKOneEntity = JsonUtils.getObject(response, MajorKOneEntity.class);
                        if (majorKOneEntity != null && majorKOneEntity.code == 0) {
                            // Empty first-level data leaves the parent list as it was and skips
                            // the second-level request.
                            if (majorKOneEntity.data != null && majorKOneEntity.data.size() > 0) {
                                parentAdapter.setAdapterDatas(majorKOneEntity.data);

                                // Chaining here means the second-level dialog opens right after
                                // this one closes, and the initial second level always belongs to
                                // the first entry.
                                getZYTwoList(majorKOneEntity.data.get(0).yijidaima);
                            }
                        } else {
                            ToastUtils.popUpToast("数据格式错误!");
                        }
                    }
                });
    }

    /**
     * daima comes from a first-level entry: either the first one after getZYoNEList or the one
     * tapped in the parent list.
     */
    public void getZYTwoList(String daima) {
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://www.exam-portal.example/front/zhuanyeXinxi/zhaoshengjihua")
                .addParams("type", "erji")
                .addParams("daima", daima)
                .addParams("kelei", type)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        if (ReqestUrl.rebacRequestJson(response, activity) == null) {
                            return;
                        }
                        MajorKOneEntity majorKOneEntity = JsonUtils.getObject(response, MajorKOneEntity.class);
                        // A parse failure or non-zero code shows the format-error toast instead.
                        // With results, the no-majors text is hidden; with none, reshAdatper is
                        // called on the child adapter and the text is shown.
                        if (majorKOneEntity != null && majorKOneEntity.code == 0) {
                            if (majorKOneEntity.data != null && majorKOneEntity.data.size() > 0) {
                                childAdapter.setAdapterDatas(majorKOneEntity.data);
                                zwzyshu_tv.setVisibility(View.GONE);
                            }else{
                                childAdapter.reshAdatper();
                                zwzyshu_tv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.popUpToast("数据格式错误!");
                        }
                    }
                });
    }
}
