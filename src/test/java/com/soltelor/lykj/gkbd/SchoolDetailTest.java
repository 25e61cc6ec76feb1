/*
 * Opens a university's page in Robolectric, by id or by name, and walks its three tabs,
 * introduction, score lines and enrollment plans, plus the screens each tab opens. Helpers find a
 * tab's fragment through the activity's support fragment manager, select tabs, read one TextView
 * per row into a column, and drive the AlertDialog pickers the tabs use. Paging is checked with
 * pull against pages of 10, so 13 rows mean a second page was added to the first. Failing and
 * unreadable answers come from NO_NETWORK or from a second BackendServer whose routes return raw
 * bodies, used only inside against.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.soltelor.lykj.gkbd.activiys.OpenMajorsMoreActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolDetailActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolImageActivity;
import com.soltelor.lykj.gkbd.activiys.ZsjhMoreActivity;
import com.soltelor.lykj.gkbd.adapter.MajorFenShuKAdapter;
import com.soltelor.lykj.gkbd.adapter.OpenMajorsMoreAdapter;
import com.soltelor.lykj.gkbd.fragments.Schoolxq_LQFSX_Fragment;
import com.soltelor.lykj.gkbd.fragments.Schoolxq_YXJS_Fragment;
import com.soltelor.lykj.gkbd.fragments.Schoolxq_ZSJH_Fragment;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gkbdserver.BackendServer;

/** A university's page (学校详情): header by id and by name, its three tabs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SchoolDetailTest extends AppTestSupport {

    /**
     * The full intro that both the tab and the intro screen must show.
     */
    private static final String TSINGHUA_INTRO = "清华大学始建于1911年，坐落于北京西北郊的清华园，是我国高层次人才培养和科学技术研究的重要基地。"
            + "学校设有理、工、文、法、经、管、医、艺等学科门类，工科实力尤为突出，建筑学、土木工程、计算机科学与技术等学科在国内居于前列。";

    /**
     * Saved before every test; the score-line and plan tabs open on this province.
     */
    @Before
    public void savedProvince() {
        new ShareUtils(RuntimeEnvironment.getApplication()).setProvince("河南");
    }

    @Test
    public void headerById() {
        // By id, the header shows category, ownership and authority joined with |, the location,
        // labels joined with /, and two counts.
        Activity a = detail("1", "清华大学", null);
        assertEquals("清华大学", text(a, R.id.schoolxq_name_tv));
        assertEquals("综合|公办|教育部", text(a, R.id.schoolxq_xz_tv));
        assertEquals("北京", text(a, R.id.schoolxq_adress_tv));
        assertEquals("985/211/双一流", text(a, R.id.schoolxq_bq_tv));
        assertEquals("61", text(a, R.id.schoolxq_ssrs_tv));
        assertEquals("56", text(a, R.id.schoolxq_bsrs_tv));
        assertEquals("公办", text(a, R.id.schoolxq_xxxz_tv));
    }

    @Test
    public void headerByNameFromAMajorsPage() {
        // No id, only the name and fromgFlag ZY: the header must still load, now from the name.
        Activity a = detail(null, "河南财经政法大学", "ZY");
        assertEquals("河南财经政法大学", text(a, R.id.schoolxq_name_tv));
        assertEquals("财经|公办|河南省", text(a, R.id.schoolxq_xz_tv));
        assertEquals("普通本科", text(a, R.id.schoolxq_bq_tv));
        assertEquals("15", text(a, R.id.schoolxq_ssrs_tv));
        assertEquals("2", text(a, R.id.schoolxq_bsrs_tv));
    }

    @Test
    public void introductionTabAndItsOnwardScreens() {
        Activity a = detail("1", "清华大学", null);
        View tab = fragment(a, Schoolxq_YXJS_Fragment.class).getView();
        assertEquals(TSINGHUA_INTRO, text(tab, R.id.school_js_tv));
        assertEquals(Arrays.asList("计算机科学与技术", "建筑学", "土木工程", "机械工程", "物理学", "化学", "数学与应用数学"),
                column(tab.findViewById(R.id.xyjs_sylxk_recy), R.id.xxxq_kszyname_tv));
        RecyclerView majors = tab.findViewById(R.id.xyjs_kszy_recy);
        assertEquals(Arrays.asList("计算机科学与技术", "软件工程", "电子信息工程", "建筑学", "土木工程", "物理学", "数学与应用数学", "新闻学",
                "机械工程", "化学", "英语", "法学"), column(majors, R.id.xxxq_kszyname_tv));

        tab.findViewById(R.id.school_jsmore_tv).performClick();
        Activity intro = follow(a);
        assertEquals("院校介绍", text(intro, R.id.titlebar_title_tv));
        assertEquals(TSINGHUA_INTRO, text(intro, R.id.content_tv));

        rows(majors).get(0).performClick();
        Activity major = follow(a);
        assertEquals("专业介绍", text(major, R.id.titlebar_title_tv));
        assertTrue(text(major, R.id.content_tv).startsWith("学习计算机系统结构"));

        tab.findViewById(R.id.kszy_more_tv).performClick();
        Activity more = follow(a);
        assertEquals(OpenMajorsMoreActivity.class, more.getClass());
        // Only the first page of the 12 majors, 10 rows, shows until a pull.
        assertEquals(10, rows(more.findViewById(R.id.commonlist_recy)).size());

        tab.findViewById(R.id.yxjs_photo_img).performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        assertEquals(SchoolImageActivity.class.getName(), photos.getComponent().getClassName());
        // The gallery gets the school by name, not by id.
        assertEquals("清华大学", photos.getStringExtra("schoolName"));
    }

    @Test
    public void majorsOfferedListPagesAndOpensAMajor() {
        // Opened with the school name as title, the screen's own title is 开设专业.
        Activity a = start(OpenMajorsMoreActivity.class, intent(OpenMajorsMoreActivity.class).putExtra("title", "清华大学"));
        assertEquals("开设专业", text(a, R.id.titlebar_title_tv));
        RecyclerView list = a.findViewById(R.id.commonlist_recy);
        // 清华大学 offers 12 majors, 10 a page: a pull up past the end loads the last two, then there are no more
        assertEquals(Arrays.asList("计算机科学与技术", "软件工程", "电子信息工程", "建筑学", "土木工程", "物理学", "数学与应用数学",
                "新闻学", "机械工程", "化学"), column(list, R.id.xxxq_kszyname_tv));
        // a pull that fails on the network (a closed port) leaves page 2 for the next pull
        against(NO_NETWORK, () -> pull(a.findViewById(R.id.common_smartrefresh), true));
        // The failed pull must show this toast and leave the list as it was.
        assertEquals("网络异常，请稍后重试！", lastToast());
        // The same pull now loads page 2 and appends the last two majors.
        pull(a.findViewById(R.id.common_smartrefresh), true);
        List<String> all = column(list, R.id.xxxq_kszyname_tv);
        assertEquals(12, all.size());
        assertEquals(Arrays.asList("英语", "法学"), all.subList(10, 12));
        // A pull with nothing left reports 没有更多数据了 and changes no row.
        assertTrue(pull(a.findViewById(R.id.common_smartrefresh), true).contains("没有更多数据了"));
        assertEquals(all, column(list, R.id.xxxq_kszyname_tv));

        // Row 11, 法学, must open its own major intro.
        rows(list).get(11).performClick();
        Activity major = follow(a);
        assertEquals("专业介绍", text(major, R.id.titlebar_title_tv));
        assertTrue(text(major, R.id.content_tv).startsWith("系统学习宪法"));
    }

    @Test
    public void campusPhotosAreTheFourPhotosOfTheSchool() throws Exception {
        Activity a = start(SchoolImageActivity.class, intent(SchoolImageActivity.class).putExtra("schoolName", "清华大学"));
        assertEquals("校园风光", text(a, R.id.titlebar_title_tv));
        List<String> urls = new ArrayList<>();
        for (View row : rows(a.findViewById(R.id.schoolimgs_recy))) {
            // The image loader keeps its request as the view's tag; the request's private model
            // field holds what was asked to load and is read by reflection.
            Object request = ((ImageView) row.findViewById(R.id.scool_img)).getTag();
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            String url = String.valueOf(model.get(request));
            // Only the text after the last / is kept, so host and path do not matter.
            urls.add(url.substring(url.lastIndexOf('/') + 1));
        }
        assertEquals(Arrays.asList("清华大学2.png", "清华大学3.png", "清华大学4.png", "清华大学5.png"), urls);
    }

    @Test
    public void scoreLineTabShowsTheSavedProvincesLinesWithPagingAndBatches() {
        Activity a = detail("10", "河南财经政法大学", null);
        selectTab(a, 1);
        View tab = fragment(a, Schoolxq_LQFSX_Fragment.class).getView();
        // The province label starts on the saved 河南.
        assertEquals("河南", text(tab, R.id.yxfsx_shen_tv));
        // 2020, 河南, 理科: 河南's line, not 北京's (528/519/515/6163)
        assertEquals(Arrays.asList("539", "531", "525", "101000"), Arrays.asList(text(tab, R.id.zgf_tv),
                text(tab, R.id.pjf_tv), text(tab, R.id.zdf_tv), text(tab, R.id.zjwc_tv)));

        // majors' lines of 2019, 河南, both tracks: 7 majors in 理科 and 6 in 文科, 10 a page
        RecyclerView list = tab.findViewById(R.id.xylqfs_zyfs_recy);
        assertEquals(10, rows(list).size());
        // The pull adds the last three of the 13 rows.
        pull(tab.findViewById(R.id.zyfsx_smartrefresh), true);
        List<String> lowest = column(list, R.id.zyfs_zjfwc_tv);
        assertEquals(13, lowest.size());
        // The 13th row, the last across both pages, shows its lowest score and rank joined with /.
        assertEquals("498/57600", lowest.get(12));

        tab.findViewById(R.id.zyfs_pici_tv).performClick();
        // The batch picker offers three batches.
        assertEquals(Arrays.asList("本科一批", "本科二批", "专科"), choices());
        pick("本科一批");
        // No line of this school is in 本科一批, so the list clears and the empty view shows.
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_null_data).getVisibility());
        tab.findViewById(R.id.zyfs_pici_tv).performClick();
        pick("本科二批");
        // The label follows the chosen batch, and paging starts again from 10 rows.
        assertEquals("本科二批", text(tab, R.id.zyfs_pici_tv));
        assertEquals(10, rows(list).size());
        pull(tab.findViewById(R.id.zyfsx_smartrefresh), true);
        assertEquals(13, rows(list).size());
    }

    @Test
    public void scoreLineTabGetsOverUnreadableAnswers() throws IOException {
        BackendServer odd = new BackendServer().start(0);
        // the batches come as a body the app cannot map
        odd.route("/front/yuanxiaojbxx/zhuanyefenshuPici", req -> new BackendServer.Raw(JsonParser.parseString("{\"code\":0,\"data\":{}}")));
        // Despite the batch answer, the first page from the second server still brings 10 rows.
        against(odd.baseUrl(), () -> {
            Activity a = detail("10", "河南财经政法大学", null);
            selectTab(a, 1);
            View tab = fragment(a, Schoolxq_LQFSX_Fragment.class).getView();
            assertEquals(10, rows((RecyclerView) tab.findViewById(R.id.xylqfs_zyfs_recy)).size());
            // page 2 answers no JSON object: the loading dialog still closes
            odd.route("/front/yuanxiaojbxx/zhuanyefenshu", req -> new BackendServer.Raw(new JsonArray()));
            pull(tab.findViewById(R.id.zyfsx_smartrefresh), true);
            // The latest dialog must not be left showing after the unusable page.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
        odd.stop();
    }

    @Test
    public void linesAndMajorsListsGivenNoListClearToNoRows() {
        MajorFenShuKAdapter lines = new MajorFenShuKAdapter(RuntimeEnvironment.getApplication());
        lines.setAdapterDatas(null);
        lines.reshAdapterData();
        assertEquals(0, lines.getItemCount());
        OpenMajorsMoreAdapter majors = new OpenMajorsMoreAdapter(RuntimeEnvironment.getApplication());
        majors.setAdapterDatas(null);
        majors.reshAdapterData();
        assertEquals(0, majors.getItemCount());
    }

    @Test
    public void planTabAndMorePlansWithPickersAndPaging() {
        Activity a = detail("10", "河南财经政法大学", null);
        selectTab(a, 2);
        View tab = fragment(a, Schoolxq_ZSJH_Fragment.class).getView();
        // Each contact line is a label followed by its value.
        assertEquals("招生办电话：0371-86155666", text(tab, R.id.zsb_phone_tv));
        assertEquals("官网：https://www.huel.edu.cn", text(tab, R.id.zsb_wangzhi_tv));
        // 2021, both tracks, the saved province 河南 (北京's places are all below 10)
        RecyclerView list = tab.findViewById(R.id.xyzsjh_recy);
        // The places of the first 10 rows, in order.
        assertEquals(Arrays.asList("45", "54", "42", "44", "33", "42", "24", "24", "28", "22"), column(list, R.id.zsjh_rs_tv));

        tab.findViewById(R.id.zsb_year_tv).performClick();
        pick("2020");
        tab.findViewById(R.id.zsb_kelei_tv).performClick();
        pick("文科");
        // 文科 for that year leaves 6 rows, each labelled 文科.
        assertEquals(Arrays.asList("文科", "文科", "文科", "文科", "文科", "文科"), column(list, R.id.zsjh_xkml_tv));
        tab.findViewById(R.id.zsb_kelei_tv).performClick();
        pick("综合");
        // 综合 covers both tracks, so a full first page of 10 returns.
        assertEquals(10, rows(list).size());

        tab.findViewById(R.id.zsjh_more_tv).performClick();
        Activity more = follow(a);
        assertEquals(ZsjhMoreActivity.class, more.getClass());
        // More plans opens on the year, province and track chosen in the tab.
        assertEquals(Arrays.asList("2020", "河南", "综合"), Arrays.asList(text(more, R.id.zsjhmore_year_tv),
                text(more, R.id.zsjhmore_sheng_tv), text(more, R.id.zsjhmore_kelei_tv)));
        RecyclerView all = more.findViewById(R.id.commonlist_recy);
        assertEquals(10, rows(all).size());
        pull(more.findViewById(R.id.common_smartrefresh), true);
        // A pull adds page 2, 13 rows in all.
        assertEquals(13, rows(all).size());
        more.findViewById(R.id.zsjhmore_kelei_tv).performClick();
        pick("文科");
        // Choosing 文科 reloads from page 1 with 6 rows.
        assertEquals(6, rows(all).size());
        more.findViewById(R.id.zsjhmore_kelei_tv).performClick();
        pick("综合");
        // Back on 综合 the list restarts at 10, so one pull is needed to reach 13 again.
        pull(more.findViewById(R.id.common_smartrefresh), true);
        assertEquals(13, rows(all).size());
        more.findViewById(R.id.zsjhmore_sheng_tv).performClick();
        pick("天津");
        // 天津 has no plans for this school: no rows and the empty view.
        assertEquals(0, rows(all).size());
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_null_data).getVisibility());
    }

    @Test
    public void morePlansAskAFailedOrRejectedPageAgain() throws IOException {
        // Starts more plans directly with the four extras the plan tab passes.
        Activity more = start(ZsjhMoreActivity.class, intent(ZsjhMoreActivity.class).putExtra("title", "河南财经政法大学")
                .putExtra("year", "2020").putExtra("sheng", "河南").putExtra("kelei", "综合"));
        View refresh = more.findViewById(R.id.common_smartrefresh);
        against(NO_NETWORK, () -> pull(refresh, true));
        // The network failure shows this toast.
        assertEquals("网络异常，请稍后重试！", lastToast());
        BackendServer odd = new BackendServer().start(0);
        // the page comes as a body that the app's response check rejects
        odd.route("/front/yuanxiaojbxx/zhaoshengjihua", req -> new BackendServer.Raw(new JsonArray()));
        // This pull gets a JSON array, which the app's response check rejects.
        against(odd.baseUrl(), () -> pull(refresh, true));
        // Stopped before the last pull, which runs outside against.
        odd.stop();
        pull(refresh, true);
        // 13 rows means the good pull loaded page 2, the page both failed pulls had asked for.
        assertEquals(13, rows((RecyclerView) more.findViewById(R.id.commonlist_recy)).size());
    }

    @Test
    public void planTabClearsTheRowsWhenAChoiceHasNone() {
        Activity a = detail("10", "河南财经政法大学", null);
        selectTab(a, 2);
        View tab = fragment(a, Schoolxq_ZSJH_Fragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.xyzsjh_recy);
        assertEquals(10, rows(list).size());
        tab.findViewById(R.id.zsb_sheng_tv).performClick();
        pick("天津");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.zsjh_null_tv).getVisibility());
        assertEquals(0, rows(list).size());
    }


    /**
     * The extras are put even when null, so one helper opens the page by id, by name, or with a
     * flag.
     */
    private static Activity detail(String id, String name, String flag) {
        return start(SchoolDetailActivity.class, intent(SchoolDetailActivity.class)
                .putExtra("id", id).putExtra("schoolName", name).putExtra("fromgFlag", flag));
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        // Returns the first fragment of that class in the support fragment manager.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Fails the test when no fragment of that class has been added.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static void selectTab(Activity a, int n) {
        ((TabLayout) a.findViewById(R.id.schoolxq_tablayout)).getTabAt(n).select();
        // Settles after selecting, so the newly shown tab has loaded before its fragment is read.
        settle();
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            // One text per row in row order, read from the view with that id.
            out.add(text(row, id));
        }
        return out;
    }

    /** The rows of the picker that is showing. */
    private static List<String> choices() {
        // The latest alert dialog is taken as the showing picker, and its items are read through
        // String.valueOf.
        ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            out.add(String.valueOf(items.getItem(i)));
        }
        return out;
    }

    /** Chooses that row of the picker that is showing and confirms. */
    private static void pick(String value) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the row whose text equals value, then confirms with the positive button and
        // settles.
        shadowOf(d).clickOnItem(choices().indexOf(value));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }
}
