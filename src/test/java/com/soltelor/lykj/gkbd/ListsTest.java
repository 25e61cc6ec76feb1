/*
 * Tests the list screens: enrolment plans filtered by subject, province and name with paging,
 * brochures with a search and paging, unaccredited schools by province or by name, and batch lines
 * by year and province. Filters set through picker dialogs go through pick, which taps the view,
 * selects an item in the latest AlertDialog and confirms it. List contents are read with cells and
 * column, which turn each RecyclerView row into its texts by view id. One test also has the plans
 * list page once without network and once with it.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.activiys.NewsDetailActivity;
import com.soltelor.lykj.gkbd.activiys.ProvincialKXActivity;
import com.soltelor.lykj.gkbd.activiys.YeJiDaXueActivity;
import com.soltelor.lykj.gkbd.activiys.ZhaoShenJianZhangActivity;
import com.soltelor.lykj.gkbd.activiys.ZhaoShengJiHuaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Enrolment plans, brochures, unaccredited schools and batch lines, each against the replacement's data. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTestSupport {

    @Test
    public void enrolmentPlansFollowTheFiltersAndPage() {
        ZhaoShengJiHuaActivity a = start(ZhaoShengJiHuaActivity.class);
        // Columns are school, batch, major and number of places; the first page has 10 rows.
        List<List<String>> rows = cells(a, R.id.commonlist_recy, R.id.zsjh_name_tv, R.id.zsjh_pc_tv, R.id.zsjh_zymc_tv, R.id.zsjh_zsrs_tv);
        assertEquals(10, rows.size());
        assertEquals(Arrays.asList("清华大学", "本科一批", "计算机科学与技术", "36"), rows.get(0));

        // Subject item 1 is 文科; its answer is only 3 rows, all 清华大学.
        pick(a, R.id.ll_kemu, 1);
        assertEquals("文科", text(a, R.id.tv_kemu_title));
        assertEquals(Arrays.asList(Arrays.asList("清华大学", "本科一批", "新闻学", "25"), Arrays.asList("清华大学", "本科一批", "英语", "11"),
                Arrays.asList("清华大学", "本科一批", "法学", "10")),
                cells(a, R.id.commonlist_recy, R.id.zsjh_name_tv, R.id.zsjh_pc_tv, R.id.zsjh_zymc_tv, R.id.zsjh_zsrs_tv));

        // Province item 15 is 河南; the name search for 大学 is then started with chanxun_tv.
        pick(a, R.id.ll_city, 15);
        assertEquals("河南", text(a, R.id.tv_city_title));
        ((EditText) a.findViewById(R.id.zsjh_name_edt)).setText("大学");
        click(a, R.id.chanxun_tv);
        assertEquals(10, column(a, R.id.commonlist_recy, R.id.zsjh_name_tv).size());
        // after the short 文科 answers (3 rows), this wider one pages on
        pull(a.findViewById(R.id.common_smartrefresh), true);
        rows = cells(a, R.id.commonlist_recy, R.id.zsjh_name_tv, R.id.zsjh_zymc_tv);
        // Ten rows from the first page and ten from the second give 20, the last being 四川大学 汉语言文学.
        assertEquals(20, rows.size());
        assertEquals(Arrays.asList("四川大学", "汉语言文学"), rows.get(19));
    }

    @Test
    public void plansAskAFailedPageAgain() {
        ZhaoShengJiHuaActivity a = start(ZhaoShengJiHuaActivity.class);
        View refresh = a.findViewById(R.id.common_smartrefresh);
        // The first pull runs under NO_NETWORK; the next pull brings the list to 15 rows, five
        // more than the first page's 10.
        against(NO_NETWORK, () -> pull(refresh, true));
        pull(refresh, true);
        assertEquals(15, column(a, R.id.commonlist_recy, R.id.zsjh_name_tv).size());
    }

    @Test
    public void brochuresSearchPageAndOpen() {
        ZhaoShenJianZhangActivity a = start(ZhaoShenJianZhangActivity.class);
        List<String> titles = column(a, R.id.commonlist_recy, R.id.artcle_title);
        assertEquals(10, titles.size());
        assertEquals("清华大学2025年本科招生章程", titles.get(0));
        // Paging takes the brochures from 10 to 12.
        pull(a.findViewById(R.id.common_smartrefresh), true);
        titles = column(a, R.id.commonlist_recy, R.id.artcle_title);
        assertEquals(12, titles.size());
        assertEquals("深圳职业技术大学2025年专科招生章程", titles.get(11));

        ((EditText) a.findViewById(R.id.zsjzsearch_edt)).setText("复旦");
        // There is no search button here: typing and settle() alone narrow the list to the single
        // 复旦 brochure.
        settle();
        assertEquals(Arrays.asList("复旦大学2025年本科招生章程"), column(a, R.id.commonlist_recy, R.id.artcle_title));
        assertEquals("2025-05-31", text(rows((RecyclerView) a.findViewById(R.id.commonlist_recy)).get(0), R.id.artcle_time));

        rows((RecyclerView) a.findViewById(R.id.commonlist_recy)).get(0).performClick();
        Activity detail = follow(a);
        assertEquals(NewsDetailActivity.class, detail.getClass());
        // The brochure detail shows its title in titlebar_title_tv, while the news detail in
        // HomeTabTest uses alertTitle_tv.
        assertEquals("复旦大学2025年本科招生章程", text(detail, R.id.titlebar_title_tv));

        ((EditText) a.findViewById(R.id.zsjzsearch_edt)).setText("");
        // Clearing the text restores the unfiltered list, and after one more pull it again holds
        // all 12.
        settle();
        pull(a.findViewById(R.id.common_smartrefresh), true);
        assertEquals(12, column(a, R.id.commonlist_recy, R.id.artcle_title).size());
    }

    @Test
    public void unaccreditedSchoolsByProvinceAndBySearch() {
        YeJiDaXueActivity a = start(YeJiDaXueActivity.class);
        // The school list opens with 4 rows.
        assertEquals(4, column(a, R.id.majorchild_recy, R.id.majoritem_tv).size());

        // A search with no name is refused with a toast.
        click(a, R.id.yjdx_ljsb_tv);
        assertEquals("请输入学校名称！", lastToast());
        ((EditText) a.findViewById(R.id.yjdx_name_edt)).setText("科技");
        click(a, R.id.yjdx_ljsb_tv);
        assertEquals(Arrays.asList("中国现代科技应用大学", "山东齐鲁科技研修学院"), column(a, R.id.majorchild_recy, R.id.majoritem_tv));

        ((EditText) a.findViewById(R.id.yjdx_name_edt)).setText("");
        // The name field was cleared first, so only the province tap decides the list.
        province(a, "上海");
        assertEquals(Arrays.asList("上海华东理工研修学院", "上海国际商务管理大学"), column(a, R.id.majorchild_recy, R.id.majoritem_tv));
        // zwzyshu_tv stays GONE while rows exist and shows for 天津, which has none.
        assertEquals(View.GONE, a.findViewById(R.id.zwzyshu_tv).getVisibility());
        province(a, "天津");
        assertEquals(0, column(a, R.id.majorchild_recy, R.id.majoritem_tv).size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.zwzyshu_tv).getVisibility());
    }

    @Test
    public void batchLinesByYearAndProvinceAndNoneForAYearWithout() {
        ProvincialKXActivity a = start(ProvincialKXActivity.class);
        // The screen opens on 2020 and 北京, joined with three spaces, with 6 lines.
        assertEquals("2020年   北京", text(a, R.id.pcx_yearsheng_tv));
        assertEquals(6, column(a, R.id.skxchild_rec, R.id.pc_name_tv).size());

        // Province item 8 is 上海; both the summary and the picker's own label change.
        pick(a, R.id.pcx_province_tv, 8);
        assertEquals("2020年   上海", text(a, R.id.pcx_yearsheng_tv));
        assertEquals("上海", text(a, R.id.pcx_province_tv));
        // Row 1 is 本科一批 文科 at 416.
        assertEquals(Arrays.asList("本科一批", "文科", "416"),
                cells(a, R.id.skxchild_rec, R.id.pc_name_tv, R.id.pc_kl_tv, R.id.pc_fs_tv).get(1));

        // Year item 3 is 2018; the province choice survives the year change, and 上海 has no lines
        // that year, so the list is empty.
        pick(a, R.id.pcx_year_tv, 3);
        assertEquals("2018年   上海", text(a, R.id.pcx_yearsheng_tv));
        assertEquals(0, column(a, R.id.skxchild_rec, R.id.pc_name_tv).size());
    }

    /** Opens the picker behind the view and confirms its n-th choice. */
    private static void pick(Activity a, int id, int n) {
        click(a, id);
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        picker.clickOnItem(n);
        // clickOnItem only selects; the positive button confirms, and settle() follows before any
        // read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps the province of the left list. */
    private static void province(Activity a, String name) {
        for (View row : rows((RecyclerView) a.findViewById(R.id.majorparent_recy))) {
            if (text(row, R.id.majoritem_tv).equals(name)) {
                row.findViewById(R.id.majoritem_tv).performClick();
                settle();
                return;
            }
        }
        // When no row's text matches the name exactly, the test fails with an AssertionError
        // naming the province.
        throw new AssertionError("no province " + name);
    }

    /**
     * column keeps only the first cell of each row.
     */
    private static List<String> column(Activity a, int list, int id) {
        List<String> out = new ArrayList<>();
        for (List<String> row : cells(a, list, id)) {
            out.add(row.get(0));
        }
        return out;
    }

    /**
     * cells reads one text per id from each row, in row order and id order; an empty list gives an
     * empty result.
     */
    private static List<List<String>> cells(Activity a, int list, int... ids) {
        List<List<String>> out = new ArrayList<>();
        for (View row : rows((RecyclerView) a.findViewById(list))) {
            List<String> cells = new ArrayList<>();
            for (int id : ids) {
                cells.add(text(row, id));
            }
            out.add(cells);
        }
        return out;
    }
}
