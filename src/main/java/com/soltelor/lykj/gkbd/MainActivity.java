/*
 * Runs a four-tab bottom-navigation screen that adds all four fragments to one container once,
 * then switches tabs by showing one fragment, hiding the other three and recoloring the tab bar.
 * On startup an agreement dialog is shown, and cancelling it closes the activity. Every resume
 * downloads a remote config JSON into shareUtils, checks an update JSON and may force the home
 * tab. The "mine" tab and the resume behaviour both depend on shareUtils.getIsFirstRunning().
 * Pressing back twice within three seconds finishes the activity.
 */
package com.soltelor.lykj.gkbd;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.soltelor.lykj.gkbd.activiys.LoginActiviy;
import com.soltelor.lykj.gkbd.activiys.VipPayActivity;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.dialogs.UserXieYiDialog;
import com.soltelor.lykj.gkbd.entities.BaseModel;
import com.soltelor.lykj.gkbd.entities.ConfigEntity;
import com.soltelor.lykj.gkbd.fragments.HomeFragment;
import com.soltelor.lykj.gkbd.fragments.LiYearFragment;
import com.soltelor.lykj.gkbd.fragments.MineFragment;
import com.soltelor.lykj.gkbd.fragments.NewsFragment;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.model.LoginBean;
import com.soltelor.lykj.gkbd.model.LoginView;
import com.soltelor.lykj.gkbd.utils.AndroidLocationManager;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.SysUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.soltelor.lykj.gkbd.utils.UpdateAppHttpUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MainActivity extends BaseActivity implements View.OnClickListener, LoginView {
    private FragmentManager fragmentManager;
    /**
     * Assigned in initViews and never cleared here, so other code can reach the live activity
     * through it.
     */
    public static MainActivity mainActivity;// 静态全局变量引用

    //底部布局
    private LinearLayout main_home_ll, main_zixun_ll, main_linian_ll, main_mine_ll, main_vip_ll;
    private ImageView main_home_img, main_zixun_img, main_linian_img, main_mine_img;
    private TextView main_home_tv, main_zixun_tv, main_linian_tv, main_mine_tv;

    // 首页
    private HomeFragment homeFragment;

    // 资讯
    private NewsFragment newsFragment;

    // 历年
    private LiYearFragment yearFragment;

    // 我的
    private MineFragment mineFragment;
    /**
     * Created and shown on every initDatas call; only its cancel callback has an effect.
     */
    private UserXieYiDialog xieYiDialog;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;

    }

    @Override
    protected void initDatas() {
        // setCurrentFragment(0) inside initFragments touches the tab image and text views, so
        // initViews must already have bound them when this runs.
        initFragments();
        xieYiDialog = new UserXieYiDialog(this);
        xieYiDialog.show();
        xieYiDialog.setOnItemClickLicener(new UserXieYiDialog.OnItemClickLicener() {
            @Override
            public void isSure() {

            }

            @Override
            public void isCancle() {
                // Cancelling the agreement closes the activity, while isSure does nothing and
                // leaves the screen as it is.
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        mainActivity = this;
        main_home_ll = findViewById(R.id.main_home_ll);
        main_zixun_ll = findViewById(R.id.main_zixun_ll);
        main_linian_ll = findViewById(R.id.main_linian_ll);
        main_mine_ll = findViewById(R.id.main_mine_ll);

        main_home_img = findViewById(R.id.main_home_img);
        main_zixun_img = findViewById(R.id.main_zixun_img);
        main_linian_img = findViewById(R.id.main_linian_img);
        main_mine_img = findViewById(R.id.main_mine_img);

        main_home_tv = findViewById(R.id.main_home_tv);
        main_zixun_tv = findViewById(R.id.main_zixun_tv);
        main_linian_tv = findViewById(R.id.main_linian_tv);
        main_mine_tv = findViewById(R.id.main_mine_tv);

        // The VIP entry has no image or text pair, so setMenuSelect and setMenuNomarl never change
        // its look.
        main_vip_ll = findViewById(R.id.main_vip_ll);

    }

    @Override
    protected void setLisener() {
        main_home_ll.setOnClickListener(this);
        main_zixun_ll.setOnClickListener(this);
        main_linian_ll.setOnClickListener(this);
        main_mine_ll.setOnClickListener(this);

        main_vip_ll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Tab positions map as 0 home, 1 news, 2 year, 3 mine, matching the cases in
        // setCurrentFragment and setMenuSelect.
        switch (v.getId()) {
            case R.id.main_home_ll:
                setCurrentFragment(0);
                break;
            case R.id.main_zixun_ll:
                setCurrentFragment(1);
                break;

            case R.id.main_linian_ll:
                setCurrentFragment(2);
                break;

            case R.id.main_mine_ll:
                // The mine tab opens only when this flag is true; otherwise LoginActiviy starts
                // and the current tab and highlight stay as they were.
                if (shareUtils.getIsFirstRunning()) {
                    setCurrentFragment(3);
                } else {
                    Intent intent = new Intent(this, LoginActiviy.class);
                    startActivity(intent);
                }
                break;

            case R.id.main_vip_ll:
                Intent vipIntent = new Intent(this, VipPayActivity.class);
                startActivity(vipIntent);
                break;


        }
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {
        // Must be set before any setCurrentFragment call, because every case there uses this
        // manager.
        fragmentManager = getSupportFragmentManager();

        homeFragment = new HomeFragment();
        newsFragment = new NewsFragment();
        yearFragment = new LiYearFragment();
        mineFragment = new MineFragment();

        // All four fragments sit in the same container from one transaction, so each keeps its
        // state across tab switches and only show or hide changes which one is visible.
        fragmentManager.beginTransaction().add(R.id.contentContainer, homeFragment).
                add(R.id.contentContainer, newsFragment).add(R.id.contentContainer, yearFragment)
                .add(R.id.contentContainer, mineFragment).commit();

        setCurrentFragment(0);
    }

    /**
     * 设置全局Fragment
     */
    public void setCurrentFragment(int position) {

        // The highlight is updated first; a position outside 0 to 3 resets every tab to normal and
        // leaves fragment visibility unchanged.
        setMenuSelect(position);
        switch (position) {

            case 0:
                // Each case names all three other fragments explicitly, so whichever tab was
                // visible before gets hidden.
                fragmentManager.beginTransaction().show(homeFragment).hide(newsFragment)
                        .hide(yearFragment).hide(mineFragment).commit();
                break;

            case 1:
                fragmentManager.beginTransaction().show(newsFragment).hide(homeFragment)
                        .hide(yearFragment).hide(mineFragment).commit();
                break;


            case 2:
                fragmentManager.beginTransaction().show(yearFragment).hide(homeFragment)
                        .hide(newsFragment).hide(mineFragment).commit();
                break;

            case 3:
                fragmentManager.beginTransaction().show(mineFragment).hide(homeFragment)
                        .hide(newsFragment).hide(yearFragment).commit();
                break;
        }

    }


    /**
     * 设置菜单选中状态
     */
    public void setMenuSelect(int position) {
        // Resetting all four tabs first means only the chosen tab ends up highlighted for
        // positions 0 to 3.
        setMenuNomarl();
        switch (position) {
            case 0:
                main_home_img.setImageResource(R.mipmap.home_on);
                main_home_tv.setTextColor(ContextCompat.getColor(this, R.color.mian_color1));
                break;

            case 1:
                main_zixun_img.setImageResource(R.mipmap.zixun_on);
                main_zixun_tv.setTextColor(ContextCompat.getColor(this, R.color.mian_color1));
                break;

            case 2:
                main_linian_img.setImageResource(R.mipmap.linian_on);
                main_linian_tv.setTextColor(ContextCompat.getColor(this, R.color.mian_color1));

                break;

            case 3:
                main_mine_img.setImageResource(R.mipmap.mine_on);
                main_mine_tv.setTextColor(ContextCompat.getColor(this, R.color.mian_color1));

                break;
        }

    }

    /**
     * 并设置正常状态
     */
    public void setMenuNomarl() {
        main_home_img.setImageResource(R.mipmap.home_off);
        main_zixun_img.setImageResource(R.mipmap.zixun_off);
        main_mine_img.setImageResource(R.mipmap.mine_off);
        main_linian_img.setImageResource(R.mipmap.linina_off);

        main_linian_tv.setTextColor(ContextCompat.getColor(this, R.color.mian_color2));
        main_home_tv.setTextColor(ContextCompat.getColor(this, R.color.mian_color2));
        main_zixun_tv.setTextColor(ContextCompat.getColor(this, R.color.mian_color2));
        main_mine_tv.setTextColor(ContextCompat.getColor(this, R.color.mian_color2));

    }

    @Override
    public void showError(String error) {

    }

    /**
     * Starts at 0, so the first back press always falls into the toast branch, because the current
     * time minus 0 is far above 3000 ms.
     */
    private long previousBack = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the key-down of back is handled here; every other key event, and the back key-up,
        // goes to the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at t=10000 stores 10000; a press at 12500 gives 2500 ≤ 3000 and
            // finishes; a press at 14000 instead gives 4000, stores 14000 and shows the toast
            // again.
            if ((System.currentTimeMillis() - this.previousBack) <= 3 * 1000) {
                finish();
            } else {
                previousBack = System.currentTimeMillis();
                ToastUtils.popUpToast("再按一次退出应用");
            }
            // Consuming the key-down means super.dispatchKeyEvent is not called for it, so the
            // default back handling does not get this event.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showLoading() {
        // Both loading callbacks delegate to the dialog helpers inherited from BaseActivity.
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onErrorCode(BaseModel model) {

    }

    @Override
    public void onTextSuccess(BaseModel<LoginBean> bean) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the config fetch and the update check repeat each time the
        // screen returns to the foreground.
        getConfig();
        // Once a province is stored, the location manager singleton is stopped on each resume.
        if (!TextUtils.isEmpty(shareUtils.getProvince())) {
            AndroidLocationManager.getInstance(getApplication()).stop();

        }
        updateVersion();
        // When the flag is false, each resume jumps back to the home tab; for example, returning
        // from the login screen opened by the mine tab lands on home.
        if (!shareUtils.getIsFirstRunning()) {
            setCurrentFragment(0);
        }

    }

    public void updateVersion() {

        // UpdateAppHttpUtil performs the HTTP work, and checkNewApp reports the result through the
        // callback below.
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                .dismissNotificationProgress()
                //实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                //设置请求版本更新的URL
                .setUpdateUrl("https://www.app-host.example/apkupload/androidupdate.json")
                .setThemeColor(ContextCompat.getColor(this, R.color.blue))
                .build().checkNewApp(new UpdateCallback() {
            @Override
            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                String versionName = SysUtils.getVersionName(MainActivity.this);
                // Exact string equality is used, so any difference triggers the dialog, for
                // example installed "1.2.0" against remote "1.1.9".
                if (!versionName.equals(updateApp.getNewVersion())) {
                    updateAppManager.showDialogFragment();
                }
            }

            @Override
            protected void noNewApp(String error) {
                // Falls back to the library's default handling when no update is reported.
                super.noNewApp(error);

            }
        });
    }

    public void getConfig() {
        // Tagging the request with this activity lets OkHttpUtils match it by tag.
        OkHttpUtils
                .get()
                .url("https://www.app-host.example/apkupload/canshu.json")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The returned string is used only for this null check; the raw response
                        // is what gets parsed below.
                        String json = ReqestUrl.rebacRequestJson(response, MainActivity.this);
                        if (json != null) {
                            // count and money are copied into shareUtils through setxgcs and
                            // setHBJE, replacing the values stored on earlier resumes.
                            ConfigEntity config = JsonUtils.getObject(response, ConfigEntity.class);
                            shareUtils.setxgcs(config.count);
                            shareUtils.setHBJE(config.money);
                        }
                    }
                });
    }


}
