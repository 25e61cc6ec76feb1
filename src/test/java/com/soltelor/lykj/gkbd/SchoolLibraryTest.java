/*
 * Drives the university library and ranking screens under Robolectric and checks their shared
 * list. It covers the first ten schools in rank order, two more after a pull, the rows left by
 * search text and by the three filter tabs, the back key with a filter panel open, and a page
 * asked again after it failed. The private helpers read each row's name and feed the search box
 * and filter panels, calling settle() before the list is read.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.activiys.SchoolDetailActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolLibraryActiviy;
import com.soltelor.lykj.gkbd.activiys.SchoolRankingActivity;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The university library (大学库) and the ranking screen (高校排名): list, search, filters, paging. */
@RunWith(RobolectricTestRunner.class)
public class SchoolLibraryTest extends AppTestSupport {

    /**
     * The ten names both screens show before any pull, in this order; one pull adds two more, so
     * the full list holds 12.
     */
    private static final List<String> FIRST_PAGE = Arrays.asList("清华大学", "复旦大学", "南京大学", "华中科技大学",
            "西安交通大学", "中山大学", "四川大学", "郑州大学", "中国政法大学", "河南财经政法大学");

    @Test
    public void libraryListsByRankPagesOnAndOpensARow() {
        Activity a = start(SchoolLibraryActiviy.class);
        assertEquals("大学库", text(a, R.id.titlebar_title_tv));
        RecyclerView list = a.findViewById(R.id.commonlist_recy);
        assertEquals(FIRST_PAGE, names(list));
        List<String> first = texts(rows(list).get(0));
        // containsAll ignores order and any other texts in the row, and first.toString() puts
        // every text of the row into the failure message.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("NO.1", "综合|公办|教育部", "985", "211", "双一流")));

        // Pulled with true, the list grows from the ten names to 12, with the last two appended
        // after the first page.
        pull(a.findViewById(R.id.common_smartrefresh), true);
        List<String> all = new ArrayList<>(FIRST_PAGE);
        all.addAll(Arrays.asList("黄河科技学院", "深圳职业技术大学"));
        assertEquals(all, names(list));

        rows(list).get(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SchoolDetailActivity.class.getName(), next.getComponent().getClassName());
        // The second row sends id 3, not its position 1, so the extra comes from the school's own
        // data.
        assertEquals("3", next.getStringExtra("id"));
        assertEquals("复旦大学", next.getStringExtra("schoolName"));
    }

    /**
     * Search and filters stack: 政法 leaves two, the 河南 region one, clearing the text three Henan
     * schools, 综合类 two, back to 全国 eight, 专科 none with the empty view shown, and 理工类 one.
     */
    @Test
    public void searchAndEachFilterNarrowTheList() {
        Activity a = start(SchoolLibraryActiviy.class);
        RecyclerView list = a.findViewById(R.id.commonlist_recy);
        setText(a, "政法");
        assertEquals(Arrays.asList("中国政法大学", "河南财经政法大学"), names(list));

        filter(a, R.id.ll_brand, "河南");
        assertEquals(Arrays.asList("河南财经政法大学"), names(list));
        assertEquals("河南", text(a, R.id.tv_brand_title));
        setText(a, "");
        // Clearing the search keeps the region filter, and 黄河科技学院 is not on the first page, so
        // filtered rows are not limited to what was loaded.
        assertEquals(Arrays.asList("郑州大学", "河南财经政法大学", "黄河科技学院"), names(list));

        filter(a, R.id.ll_monpay, "综合类");
        assertEquals(Arrays.asList("郑州大学", "黄河科技学院"), names(list));
        filter(a, R.id.ll_brand, "全国");
        assertEquals(8, names(list).size());

        filter(a, R.id.ll_category, "专科");
        assertEquals(0, names(list).size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_null_data).getVisibility());
        filter(a, R.id.ll_monpay, "理工类");
        assertEquals(Arrays.asList("深圳职业技术大学"), names(list));

        // after the short answers, a wider one pages on
        filter(a, R.id.ll_monpay, "全部类型");
        // With type and category back at 全部类型 and 不限 and the region at 全国, nothing is filtered, so
        // the pull must page on to all 12.
        filter(a, R.id.ll_category, "不限");
        pull(a.findViewById(R.id.common_smartrefresh), true);
        assertEquals(12, names(list).size());
    }

    @Test
    public void backClosesAnOpenFilterPanelFirst() {
        Activity a = start(SchoolLibraryActiviy.class);
        a.findViewById(R.id.ll_category).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_content_list_view).getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.ll_content_list_view).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rankingScreenListsAndSearchesUnderItsOwnTitle() {
        Activity a = start(SchoolRankingActivity.class);
        assertEquals("高校排名", text(a, R.id.titlebar_title_tv));
        RecyclerView list = a.findViewById(R.id.commonlist_recy);
        assertEquals(FIRST_PAGE, names(list));
        setText(a, "科技");
        assertEquals(Arrays.asList("华中科技大学", "黄河科技学院"), names(list));
        setText(a, "");
        pull(a.findViewById(R.id.common_smartrefresh), true);
        assertEquals(12, names(list).size());
    }

    @Test
    public void libraryAndRankingAskAFailedPageAgain() {
        for (Class<? extends Activity> cls : Arrays.asList(SchoolLibraryActiviy.class, SchoolRankingActivity.class)) {
            Activity a = start(cls);
            // The first pull runs inside against(NO_NETWORK, ...) and its page fails; the next
            // pull can reach 12 only if it asks for that same page again.
            against(NO_NETWORK, () -> pull(a.findViewById(R.id.common_smartrefresh), true));
            pull(a.findViewById(R.id.common_smartrefresh), true);
            assertEquals(12, names(a.findViewById(R.id.commonlist_recy)).size());
        }
    }

    /**
     * Reads xx_name_tv of each row in the order rows() gives them; an empty list gives an empty
     * result, which the 专科 case counts as 0.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(text(row, R.id.xx_name_tv));
        }
        return out;
    }

    private static void setText(Activity a, String value) {
        ((EditText) a.findViewById(R.id.schoolnamesearch_edt)).setText(value);
        settle();
    }

    /** Opens a filter tab and taps the entry with that value in its panel. */
    private static void filter(Activity a, int tab, String value) {
        a.findViewById(tab).performClick();
        ListView panel = a.findViewById(R.id.filter_lv);
        for (int i = 0; i < panel.getAdapter().getCount(); i++) {
            if (value.equals(((FilterEntity) panel.getAdapter().getItem(i)).getValue())) {
                panel.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        // A value not in the panel fails the test here, instead of leaving the filter unchanged
        // and making the next assertion misleading.
        throw new AssertionError("no " + value + " in the panel");
    }

}
