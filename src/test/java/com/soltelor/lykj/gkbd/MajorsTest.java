/*
 * Exercises the majors screens against the test backend: the library with its two tab pages, the
 * group screen listing a category's majors, the single major's detail page and its tab of offering
 * universities. Expectations come from rendered RecyclerView rows and from the intents the screens
 * start, so they check both the data shown and the extras passed on (kelei, zycode, zyname, zyid).
 * One test runs its own BackendServer whose detail route blocks on a latch, to check what the
 * universities tab shows when it is opened before the detail answer arrives. The private helpers
 * at the end build launch intents and collect row texts.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.soltelor.lykj.gkbd.activiys.MajorDetailActivity;
import com.soltelor.lykj.gkbd.activiys.MajorLibraryActivity;
import com.soltelor.lykj.gkbd.activiys.MajorMsgDetailActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolDetailActivity;
import com.soltelor.lykj.gkbd.fragments.MajorLibraryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import gkbdserver.BackendServer;

/** The majors library (本科/专科), a group's majors, a major's detail and the universities offering it. */
@RunWith(RobolectricTestRunner.class)
public class MajorsTest extends AppTestSupport {

    @Test
    public void libraryShowsCategoriesAndTheMajorsOfTheChosenOneOnBothTabs() {
        MajorLibraryActivity library = start(MajorLibraryActivity.class);
        // The first page lists parent categories in one list and the children of the selected
        // parent in another. The first parent is selected at start, so its two children show.
        View bk = page(library, 0);
        assertEquals(Arrays.asList("经济学", "法学", "文学", "理学", "工学", "医学", "管理学"), names(bk, R.id.majorparent_recy));
        assertEquals(Arrays.asList("经济学类", "金融学类"), names(bk, R.id.majorchild_recy));
        // Clicking the text of the fifth parent row (index 4) replaces the child list with that
        // category's five groups; settle runs before the list is read again.
        rows(list(bk, R.id.majorparent_recy)).get(4).findViewById(R.id.majoritem_tv).performClick();
        settle();
        assertEquals(Arrays.asList("机械类", "电子信息类", "计算机类", "土木类", "建筑类"), names(bk, R.id.majorchild_recy));

        ((TabLayout) library.findViewById(R.id.mytask_tablayout)).getTabAt(1).select();
        settle();
        View zk = page(library, 1);
        assertEquals(Arrays.asList("电子与信息大类", "医药卫生大类", "财经商贸大类"), names(zk, R.id.majorparent_recy));
        assertEquals(Arrays.asList("电子信息类", "计算机类"), names(zk, R.id.majorchild_recy));
        // Clicking the second child row starts MajorDetailActivity with the page's level, the
        // group's code and its name as extras.
        rows(list(zk, R.id.majorchild_recy)).get(1).performClick();
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(MajorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("专科", next.getStringExtra("kelei"));
        assertEquals("5102", next.getStringExtra("zycode"));
        assertEquals("计算机类", next.getStringExtra("zyname"));
    }

    @Test
    public void groupShowsItsMajorsOrTheEmptyView() {
        MajorDetailActivity group = detail("本科", "0809", "计算机类");
        // The header joins the level and the group name with ">".
        assertEquals("本科>计算机类", text(group, R.id.zylx_cotent_tv));
        assertEquals(Arrays.asList("计算机科学与技术", "软件工程", "数据科学与大数据技术"), names(group.getWindow().getDecorView(), R.id.majordetail_recy));
        assertEquals(View.GONE, group.findViewById(R.id.ll_null_data).getVisibility());
        // Tapping a major row passes that major's code as zyid to the next screen.
        rows((RecyclerView) group.findViewById(R.id.majordetail_recy)).get(0).performClick();
        assertEquals("080901", shadowOf(group).getNextStartedActivity().getStringExtra("zyid"));

        // A group with no majors in the data leaves the adapter empty and shows the empty-data
        // view instead.
        MajorDetailActivity empty = detail("专科", "5307", "电子商务类");
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.majordetail_recy)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_null_data).getVisibility());
    }

    @Test
    public void majorDetailShowsNameCodeAndDescription() {
        MajorMsgDetailActivity major = major("020301K");
        // The name fills both the title bar and the intro field, and the code keeps its letter
        // suffix.
        assertEquals("金融学", text(major, R.id.titlebar_title_tv));
        assertEquals("金融学", text(major, R.id.zyjs_name_tv));
        assertEquals("020301K", text(major, R.id.zydmtt_code_tv));
        // The description arrives as HTML through loadDataWithBaseURL, so the check reads the
        // shadow's last loaded data and looks for two phrases from it.
        String html = shadowOf((WebView) major.findViewById(R.id.zydetali_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("货币银行") && html.contains("经济学学士"));
        assertEquals(View.VISIBLE, major.findViewById(R.id.ZYGK_PART).getVisibility());
    }

    @Test
    public void offeringUniversitiesArePagedAndOpenTheSchoolByName() {
        MajorMsgDetailActivity major = major("080901");
        click(major, R.id.ksyx_tv);
        // Switching to the universities tab hides the overview part.
        assertEquals(View.GONE, major.findViewById(R.id.ZYGK_PART).getVisibility());
        RecyclerView list = major.findViewById(R.id.commonlist_recy);
        // best ranked first, the eleven schools of the data that offer it, 10 a page
        assertEquals(Arrays.asList("清华大学", "复旦大学", "南京大学", "华中科技大学", "西安交通大学", "中山大学", "四川大学",
                "郑州大学", "河南财经政法大学", "黄河科技学院"), schools(list));
        // The first row's nature line joins three attributes with "|".
        assertEquals("综合|公办|教育部", text(rows(list).get(0), R.id.school_xz_tv));
        // a pull up past the end loads page 2; a pull down loads page 1 again in place
        pull(major.findViewById(R.id.common_smartrefresh), true);
        // After the pull up the list holds eleven schools, with the one from page 2 at index 10.
        List<String> all = schools(list);
        assertEquals(11, all.size());
        assertEquals("深圳职业技术大学", all.get(10));
        pull(major.findViewById(R.id.common_smartrefresh), false);
        // After the reload the list is exactly the first ten in the same order, so page 2 is
        // dropped, not kept or appended twice.
        assertEquals(all.subList(0, 10), schools(list));

        // The third row (index 2) opens the school detail, which shows that school's name.
        rows(list).get(2).performClick();
        Activity school = follow(major);
        assertEquals(SchoolDetailActivity.class, school.getClass());
        assertEquals("南京大学", text(school, R.id.schoolxq_name_tv));
    }

    @Test
    public void offeringUniversitiesOpenedBeforeTheDetailArrivesAreThoseOfTheMajor() throws Exception {
        // The detail is held back until the tab is open.
        CountDownLatch tabOpen = new CountDownLatch(1);
        // Uses a separate server that this test stops itself; only the detail route is set up
        // below.
        BackendServer slow = new BackendServer().start(0);
        // The handler blocks its request thread until the latch drops, then answers with a detail
        // that carries only the major's name. An interrupt is rethrown as IllegalStateException.
        slow.route("/front/zhuanyeXinxi/detail", req -> {
            try {
                tabOpen.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            JsonObject data = new JsonObject();
            data.addProperty("sanjimingcheng", "计算机科学与技术");
            return data;
        });
        // Runs the block with the app pointed at the slow server's base URL.
        against(slow.baseUrl(), () -> {
            // Built directly with Robolectric; setup drives the activity through create, start and
            // resume while the detail request is still blocked.
            MajorMsgDetailActivity major = Robolectric.buildActivity(MajorMsgDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MajorMsgDetailActivity.class).putExtra("zyid", "080901")).setup().get();
            major.findViewById(R.id.ksyx_tv).performClick();
            // Releases the detail only after the tab is open. The list must still show ten
            // schools, best ranked first, for the major named by the intent's zyid.
            tabOpen.countDown();
            settle();
            List<String> shown = schools(major.findViewById(R.id.commonlist_recy));
            assertEquals(10, shown.size());
            assertEquals("清华大学", shown.get(0));
        });
        slow.stop();
    }

    /**
     * Reads the school name of each row, in row order.
     */
    private static List<String> schools(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(text(row, R.id.xx_name_tv));
        }
        return out;
    }

    private static MajorDetailActivity detail(String kelei, String code, String name) {
        return start(MajorDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MajorDetailActivity.class)
                .putExtra("kelei", kelei).putExtra("zycode", code).putExtra("zyname", name));
    }

    private static MajorMsgDetailActivity major(String id) {
        return start(MajorMsgDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MajorMsgDetailActivity.class)
                .putExtra("zyid", id));
    }

    /**
     * Collects the views of the MajorLibraryFragment instances in the order the fragment manager
     * lists them and returns the n-th. An n beyond the page count throws
     * IndexOutOfBoundsException.
     */
    private static View page(MajorLibraryActivity library, int n) {
        List<View> pages = new ArrayList<>();
        for (Fragment f : library.getSupportFragmentManager().getFragments()) {
            if (f instanceof MajorLibraryFragment) {
                pages.add(f.getView());
            }
        }
        return pages.get(n);
    }

    private static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    /**
     * Flattens every text of every row into one list, so a row with two text views adds two
     * entries.
     */
    private static List<String> names(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list(root, id))) {
            out.addAll(texts(row));
        }
        return out;
    }
}
