/*
 * Builds the news tab, which pages news in a ViewPager tied to a TabLayout. It creates one
 * ArticleChildFragment for each entry of AppConfig.getNewsTypes(), built from the entry's value
 * and titled with its key. initTableLayout creates the page list once, and MyPagerAdapter hands
 * back those same instances by position. reflex runs after layout and sizes each tab to its text
 * width with fixed side margins.
 */
package com.soltelor.lykj.gkbd.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.AppConfig;
import com.soltelor.lykj.gkbd.base.BaseFragment;
import com.soltelor.lykj.gkbd.utils.ScreenUtils;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {


    private ViewPager action_viewpager;
    private TabLayout action_tablayout;
    /**
     * Filled in the same order as getNewsTypes(), so adapter position i, tab i and type i must
     * refer to the same entry.
     */
    private List<Fragment> fragments;

    @Override
    protected void initViews() {
        reback_btn = getView().findViewById(R.id.reback_btn);
        reback_btn.setVisibility(View.GONE);
        titleTv = getView().findViewById(R.id.titlebar_title_tv);
        titleTv.setText("资讯");
        titlebar_rel = getView().findViewById(R.id.titlebarview);//titleBar
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebar_rel)
                .statusBarDarkFont(true, 0.1f)
                .init();
        action_tablayout = getView().findViewById(R.id.news_tablayout);
        action_viewpager = getView().findViewById(R.id.news_viewpager);
        // Keeps one neighbouring page on each side attached to the pager.
        action_viewpager.setOffscreenPageLimit(1);
        initTableLayout();
    }

    /**
     * 初始化
     */
    public void initTableLayout() {
        reflex(action_tablayout);
        reflex(action_tablayout);
        fragments = new ArrayList<>();
        // getNewsTypes() is read on each pass; the list must keep its size and order while the
        // loop runs.
        for (int i = 0; i < AppConfig.getNewsTypes().size(); i++) {
            ArticleChildFragment articleChildFragment = ArticleChildFragment.newInstance(AppConfig.getNewsTypes().get(i).getValue());
            fragments.add(articleChildFragment);
            action_tablayout.addTab(action_tablayout.newTab().setText(AppConfig.getNewsTypes().get(i).getKey()));
        }
        // Uses the child manager, so the pages belong to this fragment rather than to the
        // activity.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        action_viewpager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from getPageTitle, so those titles replace the tabs
        // added in the loop above.
        action_tablayout.setupWithViewPager(action_viewpager);
        action_tablayout.setTabsFromPagerAdapter(pagerAdapter);

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void setLisener() {

    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the titles again from getNewsTypes(), which must still match the fragments
            // list built earlier.
            return AppConfig.getNewsTypes().get(position).getKey();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance, so each position always gets the same fragment
            // object.
            return fragments.get(position);
        }

        @Override
        public int getCount() {// 展示的个数
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //空实现，不销毁已创建的页面
        }
    }
    /**
     * Posting defers the resize until the TabLayout has laid out its tab views.
     */
    public void reflex(final TabLayout tabLayout) {
        //线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // A 40dp margin on each side of every tab, converted to pixels for the
                    // screen's density.
                    int margin = ScreenUtils.dip2px(tabLayout.getContext(), 40);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Removing the padding lets the tab width equal the text width exactly.
                        tabView.setPadding(0, 0, 0, 0);

                        //字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the
                            // text's natural width.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab的宽度和左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // For example, 120px of text with a 40dp margin at density 3 gives a 120px
                        // tab with 120px on each side.
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
