/*
 * Tests the home tab of MainActivity, which each test gets from MainTabsTest.main(). They check
 * the exam countdown, the banner, the news and policy lists, a marquee that cycles brochure titles
 * every three seconds, and the score panel with its reach, match and safe counts for a user whose
 * exam was posted to the server first. A last test taps each tile and link and checks which screen
 * starts. withScore stores the exam through the same endpoint the score entry screen calls, and
 * both tests that use it call it before main() is built.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.activiys.GaoKaoTbDetailActivity;
import com.soltelor.lykj.gkbd.activiys.HuoLanDeTopicActivity;
import com.soltelor.lykj.gkbd.activiys.MBTICSActivity;
import com.soltelor.lykj.gkbd.activiys.MajorLibraryActivity;
import com.soltelor.lykj.gkbd.activiys.MyPerformanceActivity;
import com.soltelor.lykj.gkbd.activiys.NewsDetailActivity;
import com.soltelor.lykj.gkbd.activiys.ProvincialKXActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolDbActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolLibraryActiviy;
import com.soltelor.lykj.gkbd.activiys.SeeProfessionActivity;
import com.soltelor.lykj.gkbd.activiys.VipPayActivity;
import com.soltelor.lykj.gkbd.activiys.XinChouDiaoChaActivity;
import com.soltelor.lykj.gkbd.activiys.YeJiDaXueActivity;
import com.soltelor.lykj.gkbd.activiys.ZhaoShenJianZhangActivity;
import com.soltelor.lykj.gkbd.activiys.ZhaoShengJiHuaActivity;
import com.soltelor.lykj.gkbd.dialogs.LuQuSuanFaSmDialog;
import com.soltelor.lykj.gkbd.fragments.NewsFragment;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home tab: the home page, the brochure marquee, the score and progress panels, the tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestSupport {

    /** Logs the phone in and stores its exam as the score entry screen does. */
    static String withScore(String phone, String sheng, String kelei, String fenshu, String paiming) throws Exception {
        // The returned token belongs to this phone's session; the tests in this file ignore it.
        String token = loginAs(phone);
        // Province and subject are URL-encoded as UTF-8 since they are Chinese; xuanke is sent
        // empty, and fenshu or paiming may be empty too, as
        // rankWithoutAScoreSendsTheUserToScoreEntry uses.
        post("/front/user/updateChengji", "token=" + token + "&shenfen=" + URLEncoder.encode(sheng, StandardCharsets.UTF_8)
                + "&kelei=" + URLEncoder.encode(kelei, StandardCharsets.UTF_8) + "&xuanke=&fenshu=" + fenshu + "&paiming=" + paiming);
        return token;
    }

    /**
     * started returns the class name of the next started activity, or null if none;
     * getNextStartedActivity takes the intent off the queue, so each tap is checked against a
     * fresh one.
     */
    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homePageShowsCountdownBannersNewsAndPolicies() {
        MainActivity main = MainTabsTest.main();
        // The expected countdown is recomputed the same way: 7 June in Shanghai time this year, or
        // next year once that day is past; on the day itself isAfter is false, so the count is 0.
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        LocalDate exam = today.withMonth(6).withDayOfMonth(7);
        if (today.isAfter(exam)) {
            exam = exam.plusYears(1);
        }
        assertEquals("距离" + exam.getYear() + "年高考还有", text(main, R.id.home_gktitle_tv));
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(today, exam)), text(main, R.id.home_gkdjs_tv));
        // getRealCount gives the banner's own 3 items.
        assertEquals(3, ((Banner) main.findViewById(R.id.banner)).getRealCount());

        List<View> news = rows(main.findViewById(R.id.home_tjschool_recy));
        assertEquals(5, news.size());
        assertEquals("本科提前批录取工作启动", text(news.get(0), R.id.artcle_title));
        assertEquals("2025-07-10", text(news.get(0), R.id.artcle_time));
        List<View> policies = rows(main.findViewById(R.id.home_rmgz_recy));
        assertEquals(8, policies.size());
        assertEquals("教育部部署2025年普通高校招生工作", text(policies.get(0), R.id.rmgz_name_tv));

        news.get(0).performClick();
        // The news tap opens NewsDetailActivity with the same title; the policy tap below is only
        // checked through its "title" extra.
        Activity detail = follow(main);
        assertEquals(NewsDetailActivity.class, detail.getClass());
        assertEquals("本科提前批录取工作启动", text(detail, R.id.alertTitle_tv));
        policies.get(0).performClick();
        assertEquals("教育部部署2025年普通高校招生工作", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void marqueeTurnsThroughTheThreeNewestBrochures() {
        MainActivity main = MainTabsTest.main();
        TextView marquee = main.findViewById(R.id.home_marquue);
        List<String> shown = new ArrayList<>();
        // Four reads three seconds apart: the fourth shows the first title again, so the marquee
        // cycles over exactly three titles.
        for (int i = 0; i < 4; i++) {
            shown.add(marquee.getText().toString());
            // idleFor advances the paused main looper's clock by 3 seconds, running the delayed
            // messages due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals(Arrays.asList("清华大学2025年本科招生章程", "复旦大学2025年本科招生章程", "南京大学2025年本科招生章程",
                "清华大学2025年本科招生章程"), shown);
    }

    @Test
    public void scorePanelAndReachMatchSafeCountsOfTheLoggedInUser() throws Exception {
        withScore("13900000411", "河南", "理科", "650", "3000");
        MainActivity main = MainTabsTest.main();
        assertEquals("650", text(main, R.id.home_gkfs_tv));
        assertEquals("河南", text(main, R.id.home_tbsheng_tv));
        assertEquals("理科", text(main, R.id.home_xzkm_tv));
        assertEquals("河南/理科 650分", text(main, R.id.home_yctKM_tv));
        // The stored province matches the score's province, and VIP is "0" for a fresh account.
        ShareUtils share = new ShareUtils(RuntimeEnvironment.getApplication());
        assertEquals("河南", share.getProvince());
        assertEquals("0", share.getVIP());

        // 河南 理科 650 against each school's newest lowest line: reach 复旦 664, 南京 657; match
        // 华中科技 647; safe 西安交通 641, 中山 631, 中国政法 626, 四川 620 (清华 686, 郑州 566 out of all).
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_partll).getVisibility());
        // With a score stored, progress_partll shows and home_gaokaotb_part is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.home_gaokaotb_part).getVisibility());
        // The total is the sum of the three bands, 2 + 1 + 4 = 7; the schools outside all bands
        // are not counted.
        assertEquals("2", text(main, R.id.tjt_CC_tv));
        assertEquals("1", text(main, R.id.tjt_WT_tv));
        assertEquals("4", text(main, R.id.tjt_BD_tv));
        assertEquals("7", text(main, R.id.tjt_allsl_tv));

        // home_tb_btn passes province, score and rank on as the extras provice, fenshu and pm.
        click(main, R.id.home_tb_btn);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GaoKaoTbDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("河南", detail.getStringExtra("provice"));
        assertEquals("650", detail.getStringExtra("fenshu"));
        assertEquals("3000", detail.getStringExtra("pm"));
    }

    @Test
    public void rankWithoutAScoreSendsTheUserToScoreEntry() throws Exception {
        // With a rank but an empty fenshu, the home page toasts and starts MyPerformanceActivity
        // by itself, with no tap.
        withScore("13900000412", "河南", "理科", "", "3000");
        MainActivity main = MainTabsTest.main();
        assertEquals("请先填写您的高考成绩", lastToast());
        assertEquals(MyPerformanceActivity.class.getName(), started(main));
    }

    @Test
    public void tilesAndLinksOpenTheirScreens() {
        MainActivity main = MainTabsTest.main();
        // LinkedHashMap keeps the taps in insertion order; several tiles share a target, for
        // example three lead to SchoolLibraryActiviy.
        Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put(R.id.home_zxpart_ll, ZhaoShenJianZhangActivity.class);
        tiles.put(R.id.home_yjdx_img, YeJiDaXueActivity.class);
        tiles.put(R.id.home_YJDX_ll, YeJiDaXueActivity.class);
        tiles.put(R.id.topicsearch_edt, SchoolLibraryActiviy.class);
        tiles.put(R.id.home_DXK_ll, SchoolLibraryActiviy.class);
        tiles.put(R.id.home_dxphb_img, SchoolLibraryActiviy.class);
        tiles.put(R.id.home_mbtics_img, MBTICSActivity.class);
        tiles.put(R.id.home_huolande_img, HuoLanDeTopicActivity.class);
        tiles.put(R.id.home_yxdb_img, SchoolDbActivity.class);
        tiles.put(R.id.home_XYDB_ll, SchoolDbActivity.class);
        tiles.put(R.id.home_xcdy_img, XinChouDiaoChaActivity.class);
        tiles.put(R.id.home_zyjd_img, MajorLibraryActivity.class);
        tiles.put(R.id.home_ZYK_ll, MajorLibraryActivity.class);
        tiles.put(R.id.home_KZY_ll, SeeProfessionActivity.class);
        tiles.put(R.id.home_PCX_ll, ProvincialKXActivity.class);
        tiles.put(R.id.home_ZSJH_ll, ZhaoShengJiHuaActivity.class);
        tiles.put(R.id.home_SJVIP_ll, VipPayActivity.class);
        tiles.put(R.id.home_yctKM_tv, MyPerformanceActivity.class);
        tiles.put(R.id.home_xzkm_tv, MyPerformanceActivity.class);
        tiles.put(R.id.home_tbsheng_tv, MyPerformanceActivity.class);
        for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
            main.findViewById(tile.getKey()).performClick();
            // The resource entry name is the failure message, so a failure names the tile that
            // went wrong.
            assertEquals(main.getResources().getResourceEntryName(tile.getKey()), tile.getValue().getName(), started(main));
        }

        // No subjects yet: the recommendation button only asks for them.
        click(main, R.id.home_STARYC_btn);
        assertEquals("请选择科目", lastToast());
        // null here means nothing was started.
        assertNull(started(main));

        click(main, R.id.home_sjsm_tv);
        // home_sjsm_tv opens a LuQuSuanFaSmDialog and leaves it showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LuQuSuanFaSmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(main, R.id.home_morezx_tv);
        // home_morezx_tv switches tabs instead of starting an activity: the NewsFragment is no
        // longer hidden.
        assertFalse(MainTabsTest.tab(main, NewsFragment.class).isHidden());
    }
}
