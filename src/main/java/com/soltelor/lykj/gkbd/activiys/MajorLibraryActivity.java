/*
 * Shows the major library as two tabs, 本科 and 专科, each a MajorLibraryFragment created with "1" or
 * "2". initViews sets up the title bar, finds the TabLayout and ViewPager, and calls
 * initTableLayout. initTableLayout builds the titles and fragments lists in matching order and
 * gives them to MyPagerAdapter, whose position is the index into both lists. The tabs are then
 * linked to the pager. reflex queues a task that runs after layout and uses reflection to size
 * each tab to its text width, with equal margins on both sides.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.fragments.MajorLibraryFragment;
import com.soltelor.lykj.gkbd.utils.ScreenUtils;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 专业库
 */
public class MajorLibraryActivity extends BaseActivity implements View.OnClickListener{
    private TabLayout action_tablayout;
    private ViewPager action_viewpager;
    /**
     * Must stay the same length and order as titles, because MyPagerAdapter reads both by the same
     * position.
     */
    private List<MajorLibraryFragment> fragments;
    private MajorLibraryFragment bk_fragment,zk_fragment;
    private List<String> titles;

    @Override
    protected void initViews() {
         reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("专业库");
        titlebarview  = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        action_tablayout = findViewById(R.id.mytask_tablayout);
        action_viewpager = findViewById(R.id.mytask_viewpager);
        // With only two pages, a limit of 1 keeps both pages alive while either one is shown.
        action_viewpager.setOffscreenPageLimit(1);
        initTableLayout();
    }

    /**
     * Left empty; this screen makes no request itself.
     */
    @Override
    protected void initDatas() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_majorlibrary;
    }

    @Override

    protected void setLisener() {
       reback_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.reback_btn:
                finish();
                break;

        }
    }
    /**
     * 初始化 本科/专科 标签页
     */
    public void initTableLayout(){
        // The body of reflex runs later through post, so it sees the tabs that are added further
        // down in this method.
        reflex(action_tablayout);
        titles = new ArrayList<String>();
        titles.add("本科");
        titles.add("专科");
        fragments = new ArrayList<MajorLibraryFragment> ();
        // "1" goes with the first title, 本科, and "2" with the second, 专科, by list index.
        bk_fragment = MajorLibraryFragment.newInstance("1");
        zk_fragment = MajorLibraryFragment.newInstance("2");
        fragments.add(bk_fragment );
        fragments.add(zk_fragment );
        for (int i = 0; i < titles.size(); i++) {
            action_tablayout.addTab(action_tablayout.newTab().setText(titles.get(i)));
        }

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        action_viewpager.setAdapter(myPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, so the tabs added
        // in the loop above are replaced by the same two titles.
        action_tablayout.setupWithViewPager(action_viewpager);
        action_tablayout.setTabsFromPagerAdapter(myPagerAdapter);
    }
    /**
     * 通过反射调整Tab的宽度与左右间距，使宽度与文字一致
     * 在tabLayout完成布局后执行
     * @param tabLayout 参数
     */
    public  void reflex(final TabLayout tabLayout) {
        // Posting defers the work until the tabs have been attached and laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // The margin on each side of every tab.
                    int tabMargin = ScreenUtils.dip2px(tabLayout.getContext(),40);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so that the tab's width is set by the text width
                        // alone.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是
                        // 字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet. measure(0, 0)
                        // passes UNSPECIFIED specs, which gives the text its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距,注意这里不能使用Padding
                        // 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // For text 60 px wide and a 120 px margin, each tab takes up 60 + 120 +
                        // 120 = 300 px in the strip.
                        params.width = width;
                        params.leftMargin = tabMargin;
                        params.rightMargin = tabMargin;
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
    /**
     * Serves pages and titles from the activity's fragments and titles lists by position.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Does not call super, so a page's fragment is never detached or destroyed when the pager
         * drops it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
