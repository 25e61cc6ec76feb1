/*
 * Tests the university comparison: SchoolDbActivity lists universities with a name search and
 * paging, each row can be added to the comparison, and the compare button opens
 * SchoolDbDetailActivity with one column per chosen school. The tests check that blank search text
 * is refused, that the 2-to-5 limit is kept with toasts, and that chosen schools appear once after
 * a refresh and further paging. Rows are addressed by their position in commonlist_recy and read
 * by text view id, so row indexes refer to the list as it stands at that moment.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.activiys.SchoolDbActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolDbDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 校园对比: the search, choosing 2 to 5 universities and the side-by-side comparison. */
@RunWith(RobolectricTestRunner.class)
public class ComparisonTest extends AppTestSupport {

    @Test
    public void searchRefusesBlankTextAndFindsByName() {
        SchoolDbActivity a = start(SchoolDbActivity.class);
        // The first page holds 10 rows, led by 清华大学.
        assertEquals(10, names(a).size());
        assertEquals("清华大学", names(a).get(0));

        ((EditText) a.findViewById(R.id.xxdb_name_edt)).setText("  ");
        // Whitespace counts as blank: the toast appears and the list keeps its 10 rows.
        click(a, R.id.xxdb_search_tv);
        assertEquals("请输入学校名称", lastToast());
        assertEquals(10, names(a).size());

        ((EditText) a.findViewById(R.id.xxdb_name_edt)).setText("政法");
        click(a, R.id.xxdb_search_tv);
        assertEquals(Arrays.asList("中国政法大学", "河南财经政法大学"), names(a));
        // Row 1's school_xz_tv joins type, ownership and province with "|".
        assertEquals("财经|公办|河南省", text(rows(list(a)).get(1), R.id.school_xz_tv));

        ((EditText) a.findViewById(R.id.xxdb_name_edt)).setText("大学");
        click(a, R.id.xxdb_search_tv);
        // pull with true asks for a further page; the broad "大学" search then holds 11 rows across
        // its pages.
        pull(a.findViewById(R.id.common_smartrefresh), true);
        assertEquals(11, names(a).size());
    }

    @Test
    public void choosesTwoToFiveAndComparesThemSideBySide() {
        SchoolDbActivity a = start(SchoolDbActivity.class);
        add(a, 0);
        // An added row's button turns to 已加入.
        assertEquals("已加入", text(rows(list(a)).get(0), R.id.xxdb_adddb_tv));
        // With only one school chosen the compare button gives a toast and starts nothing.
        click(a, R.id.xxdb_db_tv);
        assertEquals("最少添加两个学校对比", lastToast());
        assertNull(shadowOf(a).peekNextStartedActivity());

        // Adding rows 1 to 5 reaches five schools at row 4; row 5 would be the sixth, so it is
        // refused with the limit toast and keeps its 加入对比 label.
        for (int i = 1; i <= 5; i++) {
            add(a, i);
        }
        assertEquals("最多添加五个学校对比！", lastToast());
        assertEquals("加入对比", text(rows(list(a)).get(5), R.id.xxdb_adddb_tv));
        // Tapping select_img on row 4 takes it out again, leaving rows 0 to 3, which is why the
        // detail shows 4 columns.
        rows(list(a)).get(4).findViewById(R.id.select_img).performClick();
        settle();

        click(a, R.id.xxdb_db_tv);
        Activity detail = follow(a);
        assertEquals(SchoolDbDetailActivity.class, detail.getClass());
        List<View> columns = rows((RecyclerView) detail.findViewById(R.id.xxdbxq_recy));
        assertEquals(4, columns.size());
        // Column 0 is 清华大学, read field by field in the order of the ids listed.
        assertEquals(Arrays.asList("清华大学", "本科", "是", "是", "综合", "是", "61", "56", "1"), texts(columns.get(0), R.id.xxdb_name_tv,
                R.id.xxdb_bkzk_tv, R.id.xxdb_jbw_tv, R.id.xxdb_eyy_tv, R.id.xxdb_bxlx_tv, R.id.xxdb_syl_tv, R.id.xxdb_ssd_tv,
                R.id.xxdb_bsd_tv, R.id.xxdb_jzlpm_tv));
        assertEquals("南京大学", text(columns.get(2), R.id.xxdb_name_tv));
    }

    @Test
    public void aLaterPageKeepsTheChosenUniversitiesOnce() {
        SchoolDbActivity a = start(SchoolDbActivity.class);
        add(a, 0);
        add(a, 1);
        add(a, 2);
        // page 1 again holds the chosen three first; the page still came full, so page 2 follows
        pull(a.findViewById(R.id.common_smartrefresh), false);
        pull(a.findViewById(R.id.common_smartrefresh), true);

        List<String> names = names(a);
        // Twelve distinct names over both pages shows the three chosen schools are not listed a
        // second time.
        assertEquals(12, names.size());
        assertEquals(12, names.stream().distinct().count());
        assertEquals("深圳职业技术大学", names.get(11));
        click(a, R.id.xxdb_db_tv);
        List<View> columns = rows((RecyclerView) follow(a).findViewById(R.id.xxdbxq_recy));
        // The choices survive the refresh and paging: three columns, one per school added earlier.
        assertEquals(3, columns.size());
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.commonlist_recy);
    }

    private static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list(a))) {
            out.add(text(row, R.id.xx_name_tv));
        }
        return out;
    }

    /**
     * add clicks the row's add button and settles; the index is a position in the current list,
     * not a fixed school.
     */
    private static void add(Activity a, int row) {
        rows(list(a)).get(row).findViewById(R.id.xxdb_adddb_tv).performClick();
        settle();
    }

    /**
     * texts reads one text per id, keeping the order of the ids.
     */
    private static List<String> texts(View row, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(row, id));
        }
        return out;
    }

}
