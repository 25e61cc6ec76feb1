/*
 * Covers the news tab, whose NewsFragment holds one ArticleChildFragment per news type, and the
 * past-years tab of the main screen. page finds a type's list by the child fragment's "value"
 * argument, and titles reads its rows, so the paging checks count rows after pulls on the refresh
 * layout. Other tests check recovery from failed loads against NO_NETWORK, the news detail page
 * with its web view and script alerts, and the years table, whose header list follows the column
 * list sideways.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.soltelor.lykj.gkbd.activiys.NewsDetailActivity;
import com.soltelor.lykj.gkbd.fragments.ArticleChildFragment;
import com.soltelor.lykj.gkbd.fragments.LiYearFragment;
import com.soltelor.lykj.gkbd.fragments.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news tab (a paged list per news type, the detail page) and the past-years table. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndYearsTest extends AppTestSupport {

    private static MainActivity newsTab() {
        MainActivity main = MainTabsTest.main();
        click(main, R.id.main_zixun_ll);
        return main;
    }

    /** The list page of that news type. */
    private static View page(MainActivity main, String type) {
        // Searches NewsFragment's child fragment manager, where the type pages live, and matches
        // on the "value" argument; the first tab's pages use "1" in the tests below.
        for (Fragment f : MainTabsTest.tab(main, NewsFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof ArticleChildFragment && type.equals(f.getArguments().getString("value"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    private static List<String> titles(View page) {
        List<String> out = new ArrayList<>();
        for (View row : rows(page.findViewById(R.id.commonlist_recy))) {
            out.add(text(row, R.id.artcle_title));
        }
        return out;
    }


    @Test
    public void oneTabPerNewsTypeEachAPagedList() {
        MainActivity main = newsTab();
        TabLayout tabs = main.findViewById(R.id.news_tablayout);
        List<String> names = new ArrayList<>();
        // Collects the tab labels in display order.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("高考政策", "高考动态", "专业资讯", "院校资讯", "高考课堂"), names);

        // 高考政策 has 14 items: 10, then 4 more and no more; a pull down starts again at page 1.
        View policies = page(main, "1");
        assertEquals(10, titles(policies).size());
        assertEquals("教育部提醒：志愿填报谨防六类骗局", titles(policies).get(0));
        pull(policies.findViewById(R.id.common_smartrefresh), true);
        List<String> all = titles(policies);
        assertEquals(14, all.size());
        assertEquals("新高考“3+1+2”模式志愿填报要点解读", all.get(13));
        // Another pull up finds nothing more: the text pull returns holds the no-more notice, and
        // the row count stays at 14.
        assertTrue(pull(policies.findViewById(R.id.common_smartrefresh), true).contains("没有更多数据了"));
        assertEquals(14, titles(policies).size());
        pull(policies.findViewById(R.id.common_smartrefresh), false);
        // The pull down resets to page 1 with 10 rows. The next pull up loads page 2 again without
        // the notice, so the end-of-data state does not survive the refresh.
        assertEquals(10, titles(policies).size());
        assertFalse(pull(policies.findViewById(R.id.common_smartrefresh), true).contains("没有更多数据了"));
        assertEquals(14, titles(policies).size());

        tabs.getTabAt(1).select();
        settle();
        // The page swiped away after a pull keeps its rows: hiding it reloads nothing.
        assertEquals(14, titles(policies).size());
        View news = page(main, "2");
        assertEquals(Arrays.asList("本科提前批录取工作启动", "各地2025年高考成绩和批次线陆续公布"), titles(news));
        // The second type has two items, so the empty view stays hidden.
        assertEquals(View.GONE, news.findViewById(R.id.ll_null_data).getVisibility());
    }

    @Test
    public void aFailedFirstPageClosesTheLoadingDialogAndAFailedPageIsAskedForAgain() {
        MainActivity main = MainTabsTest.main();
        against(NO_NETWORK, () -> click(main, R.id.main_zixun_ll));
        // The first page load fails with no network, yet the loading dialog is closed afterwards.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View policies = page(main, "1");
        // With the network back, a pull down loads page 1.
        pull(policies.findViewById(R.id.common_smartrefresh), false);
        assertEquals(10, titles(policies).size());
        // Page 2 fails once, and a later pull up still brings the list to 14, so the failed page
        // is requested again instead of skipped.
        against(NO_NETWORK, () -> pull(policies.findViewById(R.id.common_smartrefresh), true));
        pull(policies.findViewById(R.id.common_smartrefresh), true);
        assertEquals(14, titles(policies).size());
    }

    @Test
    public void rowOpensTheNewsDetail() {
        MainActivity main = newsTab();
        rows(page(main, "1").findViewById(R.id.commonlist_recy)).get(0).performClick();
        Activity detail = follow(main);
        assertEquals(NewsDetailActivity.class, detail.getClass());
        assertEquals("教育部提醒：志愿填报谨防六类骗局", text(detail, R.id.titlebar_title_tv));
        assertEquals("教育部提醒：志愿填报谨防六类骗局", text(detail, R.id.alertTitle_tv));
        WebView web = detail.findViewById(R.id.news_web);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>志愿填报谨防六类骗局</h3><p>教育部提醒，高校招生录取严格按照"));
        // A script alert of the page is answered, so the script goes on.
        boolean[] confirmed = {false};
        // Calls onJsAlert with a JsResult whose listener records the result; true means the alert
        // was confirmed.
        shadowOf(web).getWebChromeClient().onJsAlert(web, null, "提示", new JsResult(r -> confirmed[0] = r.getResult()));
        assertTrue(confirmed[0]);
    }

    @Test
    public void pastYearsTableWithItsHeaderScrollingAlong() {
        MainActivity main = MainTabsTest.main();
        click(main, R.id.main_linian_ll);
        assertEquals("历年报考人数", text(MainTabsTest.tab(main, LiYearFragment.class).getView(), R.id.titlebar_title_tv));
        RecyclerView header = main.findViewById(R.id.nianfentitle_recy);
        RecyclerView columns = main.findViewById(R.id.nianfen_recy);
        // A drag on the columns moves the year header by as much.
        long t = SystemClock.uptimeMillis();
        // The touch-down goes through dispatchTouchEvent first, then the 90-pixel scrollBy moves
        // the columns; the header's offset must then equal theirs.
        columns.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        columns.scrollBy(90, 0);
        settle();
        assertTrue(columns.computeHorizontalScrollOffset() > 0);
        assertEquals(columns.computeHorizontalScrollOffset(), header.computeHorizontalScrollOffset());

        List<View> provinces = rows(main.findViewById(R.id.lnshen_recy));
        // The province column starts with one province and ends with the total row.
        assertEquals("北京", text(provinces.get(0), R.id.lnian_item_tv));
        assertEquals("合计", text(provinces.get(provinces.size() - 1), R.id.lnian_item_tv));

        List<String> years = new ArrayList<>();
        for (View y : rows(header)) {
            years.add(text(y, R.id.lnian_item_tv));
        }
        assertEquals(Arrays.asList("2025年", "2024年", "2023年", "2022年", "2021年", "2020年"), years);
        // The first year column holds one cell per province row, so the columns line up with the
        // provinces; its first cell belongs to the first province.
        List<View> first = rows(rows(columns).get(0).findViewById(R.id.lininachild_recy));
        assertEquals(provinces.size(), first.size());
        assertEquals("6.6万", text(first.get(0), R.id.lnian_item_tv));
    }
}
