/*
 * Covers the 冲稳保 flow in Robolectric: a summary screen built from a stored score, one list screen
 * per tier, the VIP gate on those lists, and the by-score recommendation screens. Most tests store
 * a score for their own user through scored, then open the summary with the same values as extras,
 * so screen and backend describe one score. Tier counts on the summary are cross-checked with the
 * count each tier screen reports, and filters are driven through pick, which opens a filter tab
 * and clicks the entry with the given value. Backends that answer oddly are started as a second
 * BackendServer and used only inside against.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.soltelor.lykj.gkbd.activiys.GaoKaoTbDetailActivity;
import com.soltelor.lykj.gkbd.activiys.MyPerformanceActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolDetailActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolTianBaoActiviy;
import com.soltelor.lykj.gkbd.activiys.SchoolTianBaoThreeActiviy;
import com.soltelor.lykj.gkbd.activiys.SchoolTianBaoTwoActiviy;
import com.soltelor.lykj.gkbd.dialogs.HongBaoDialog;
import com.soltelor.lykj.gkbd.dialogs.KeMuSelectDialog;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gkbdserver.BackendServer;
import gkbdserver.ServerState;

/** 冲稳保: the summary of the stored score, the tier lists and their VIP gate, recommendation by score. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends AppTestSupport {

    /**
     * The summary shows province, track and score, the rank and batch figures for them, and the
     * three tier counts; saving a new score on the score screen must reload all of it.
     */
    @Test
    public void theSummaryShowsRankBatchAndTierCountsAndReloadsAfterANewScore() throws Exception {
        scored("13800008201");
        GaoKaoTbDetailActivity d = summary();
        // Two spaces separate province, track and score, and the text ends with >.
        assertEquals("我的成绩：河南  理科  650分>", text(d, R.id.gaokaotbcj_tv));
        assertEquals("对应2021年省排名|7476名|同成绩考生：304名|我在本科一批|518", text(d, R.id.tbxq_dynf_tv) + "|"
                + text(d, R.id.gktbd_pm_tv) + "|" + text(d, R.id.gktbd_tcjks_tv) + "|" + text(d, R.id.wszpc_tv) + "|"
                + text(d, R.id.gktbd_pcpm_tv));
        // Counts read in tier order: 冲, 稳, 保.
        assertEquals("2所 1所 4所", counts(d));

        click(d, R.id.gaokaotbcj_tv);
        // Tapping the score starts score entry for a result, with request code 1001.
        ShadowActivity.IntentForResult entry = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(1001, entry.requestCode);
        // Score entry is started from the intent the summary sent, so it sees the same extras.
        MyPerformanceActivity p = start(MyPerformanceActivity.class, entry.intent);
        ((EditText) p.findViewById(R.id.wdcj_fenshu_edt)).setText("560");
        click(p, R.id.wdcj_save_btn);
        // The saved result is handed to the summary by hand, since score entry was started as its
        // own activity rather than by the summary.
        shadowOf(d).receiveResult(entry.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // Lets the reload triggered by the result finish before the texts are read.
        settle();
        assertEquals("我的成绩：河南  理科  560分>", text(d, R.id.gaokaotbcj_tv));
        // 郑州大学 (本科一批, 566) is a match; 河南财经政法大学 (525) is of 本科二批, not the batch that 560 reaches.
        assertEquals("0所 1所 0所", counts(d));
    }

    /**
     * Each tier opens a list screen whose count and names match the summary; its filters combine,
     * a row opens the school page, and a short first page loads no more.
     */
    @Test
    public void eachTierListsItsUniversitiesWithFiltersAndPages() throws Exception {
        scored("13800008203");
        GaoKaoTbDetailActivity d = summary();
        int[] tiers = {R.id.chongci_part_ll, R.id.wentuo_part_ll, R.id.baodi_part_ll};
        // Expected names per tier in row order, joined as names joins them.
        String[] lists = {"复旦大学,南京大学", "华中科技大学", "西安交通大学,中山大学,中国政法大学,四川大学"};
        SchoolTianBaoThreeActiviy t = null;
        for (int i = 0; i < 3; i++) {
            click(d, tiers[i]);
            t = (SchoolTianBaoThreeActiviy) follow(d);
            // The tier screen's count plus 所 must equal that tier's figure on the summary.
            assertEquals(counts(d).split(" ")[i], text(t, R.id.tv_vip_nu) + "所");
            assertEquals(lists[i], names(t));
        }
        // t is the last tier opened, 保, so row 0 is 西安交通大学.
        View row = rows((RecyclerView) t.findViewById(R.id.commonlist_recy)).get(0);
        assertEquals("本科一批 641 (理科)", text(row, R.id.stj_xz_tv) + " " + text(row, R.id.stj_fenshu_tv) + " "
                + text(row, R.id.stj_kelei_tv));

        // Filters stack: 985 drops 中国政法大学, and adding 政法类 on top leaves no school, which must show
        // the empty view.
        pick(t, R.id.ll_category, "985");
        assertEquals("西安交通大学,中山大学,四川大学", names(t));
        pick(t, R.id.ll_monpay, "政法类");
        assertEquals("", names(t));
        assertEquals(View.VISIBLE, t.findViewById(R.id.ll_null_data).getVisibility());
        // With the category back to 全部, 政法类 still applies, leaving only 中国政法大学.
        pick(t, R.id.ll_category, "全部");
        assertEquals("中国政法大学", names(t));
        pick(t, R.id.ll_monpay, "全部类型");
        pick(t, R.id.ll_brand, "四川");
        assertEquals("四川大学", names(t));
        // Tapping the one remaining row opens the school page for that name.
        rows((RecyclerView) t.findViewById(R.id.commonlist_recy)).get(0).performClick();
        Intent detail = shadowOf(t).getNextStartedActivity();
        assertEquals(SchoolDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("四川大学", detail.getStringExtra("schoolName"));

        // A first page under 10 rows is the whole list: loading more asks for nothing.
        pick(t, R.id.ll_brand, "全国");
        // Load-more is called straight on the footer listener; with 4 rows, fewer than the 10 of a
        // page, the list must come back unchanged.
        t.footerResh.onLoadmore(null);
        settle();
        assertEquals(lists[2], names(t));
    }

    /**
     * An unpaid user sees masked rows and the gate, gets a coupon dialog, and after both pay
     * attempts is still unpaid, so the gate stays.
     */
    @Test
    public void theGateIsShutForAnUnpaidUserAndThePayAttemptLeavesItShut() throws Exception {
        String token = scored("13800008204");
        // The stored coupon amount, 20, is the figure the dialog's notice must show.
        new ShareUtils(RuntimeEnvironment.getApplication()).setHBJE(20);
        GaoKaoTbDetailActivity d = summary();
        click(d, R.id.chongci_part_ll);
        SchoolTianBaoThreeActiviy t = (SchoolTianBaoThreeActiviy) follow(d);
        // Rows for an unpaid user show 仅VIP可见 in place of the figure.
        assertEquals("仅VIP可见", text(rows((RecyclerView) t.findViewById(R.id.commonlist_recy)).get(0), R.id.stj_bianqian_tv));
        assertEquals(View.VISIBLE, t.findViewById(R.id.layout_vip_more).getVisibility());
        // The coupon dialog appears only after the main looper is idled for two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(coupon instanceof HongBaoDialog && coupon.isShowing());
        assertEquals("开通VIP立享20元优惠券", text(coupon.getWindow().getDecorView(), R.id.notic_tv));

        // Cleared here so only the pay requests made below are counted.
        ShadowLog.clear();
        // Claiming the coupon and tapping super_vip each send one request, seen as a sendReq log
        // under the pay SDK's tag, for two in all.
        coupon.findViewById(R.id.hobaoljsy_img).performClick();
        settle();
        click(t, R.id.super_vip);
        // The last toast is the failure message, so a finishing screen shows why.
        assertFalse(lastToast(), t.isFinishing());
        int sent = 0;
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            sent += log.tag.startsWith("MicroMsg.SDK") && log.msg.startsWith("sendReq") ? 1 : 0;
        }
        assertEquals("both pay requests reach the WeChat SDK", 2, sent);
        // The backend still reports type 0 for the user, so fetching the user info again must keep
        // the gate visible.
        assertTrue(post("/front/user/getUser", "token=" + token).contains("\"type\":\"0\""));
        t.getUserInfo();
        settle();
        assertEquals(View.VISIBLE, t.findViewById(R.id.layout_vip_more).getVisibility());
    }

    /**
     * A user marked paid on the backend has the gate hidden, and after a refresh the rows show
     * their figures.
     */
    @Test
    public void theGateOpensForAUserThatTestCodeMarksPaid() throws Exception {
        scored("13800008205");
        // Marks the user paid directly in the backend state, with an expiry, without any payment.
        ServerState.markPaid(server, "13800008205", "2099-12-31");
        GaoKaoTbDetailActivity d = summary();
        click(d, R.id.chongci_part_ll);
        SchoolTianBaoThreeActiviy t = (SchoolTianBaoThreeActiviy) follow(d);
        assertEquals(View.GONE, t.findViewById(R.id.layout_vip_more).getVisibility());
        // Rows bound before getUser stored the VIP type show it from the next refresh on.
        t.headResh.onRefresh(null);
        settle();
        List<View> rows = rows((RecyclerView) t.findViewById(R.id.commonlist_recy));
        // The first two rows now show percentages instead of 仅VIP可见.
        assertEquals("14.80%", text(rows.get(0), R.id.stj_bianqian_tv));
        assertEquals("29.40%", text(rows.get(1), R.id.stj_bianqian_tv));
    }

    /**
     * The by-score screen, given province, track and score as extras, lists all three tiers
     * together and filters them; the second screen takes three subjects as its track.
     */
    @Test
    public void recommendationByScoreListsTheTiersOfTheGivenProvinceTrackAndScore() throws Exception {
        loginAs("13800008206");
        Intent byScore = new Intent(RuntimeEnvironment.getApplication(), SchoolTianBaoActiviy.class)
                .putExtra("provice", "河南").putExtra("kelei", "理科").putExtra("fenshu", "650");
        SchoolTianBaoActiviy a = start(SchoolTianBaoActiviy.class, byScore);
        assertEquals("河南", text(a, R.id.right_Text_tv));
        // 7 is the sum of the summary's tiers for the same score, 2 + 1 + 4.
        assertEquals("7", text(a, R.id.tv_vip_nu));
        assertEquals("复旦大学,南京大学,华中科技大学,西安交通大学,中山大学,中国政法大学,四川大学", names(a));
        // The gate shows because this user was never marked paid.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_vip_more).getVisibility());
        pick(a, R.id.ll_category, "985");
        // 985 leaves 6 of the 7, dropping 中国政法大学 as the tier filter did.
        assertEquals("6", text(a, R.id.tv_vip_nu));
        pick(a, R.id.ll_monpay, "理工类");
        // Adding 理工类 leaves only 华中科技大学, and the count follows the filter.
        assertEquals("1 华中科技大学", text(a, R.id.tv_vip_nu) + " " + names(a));

        // Here kelei carries the chosen subjects joined with commas instead of a track name.
        Intent two = new Intent(RuntimeEnvironment.getApplication(), SchoolTianBaoTwoActiviy.class)
                .putExtra("provice", "山东").putExtra("kelei", "物理,化学,生物").putExtra("fenshu", "640");
        SchoolTianBaoTwoActiviy b = start(SchoolTianBaoTwoActiviy.class, two);
        assertEquals("山东", text(b, R.id.right_Text_tv));
        assertEquals("复旦大学,南京大学,华中科技大学,西安交通大学,中山大学,中国政法大学,四川大学", names(b));
    }

    /**
     * A JSON object where a list is expected must give the 数据格式错误! toast and the empty view.
     */
    @Test
    public void recommendationByScoreRefusesAnAnswerThatIsNoList() throws Exception {
        loginAs("13800008207");
        BackendServer odd = new BackendServer().start(0);
        odd.route("/front/tuijian/tuijianFenchaNew", req -> new JsonObject());
        against(odd.baseUrl(), () -> {
            SchoolTianBaoTwoActiviy b = start(SchoolTianBaoTwoActiviy.class, new Intent(RuntimeEnvironment.getApplication(),
                    SchoolTianBaoTwoActiviy.class).putExtra("provice", "山东").putExtra("kelei", "物理,化学,生物").putExtra("fenshu", "640"));
            assertEquals("数据格式错误!", lastToast());
            assertEquals(View.VISIBLE, b.findViewById(R.id.ll_null_data).getVisibility());
        });
        odd.stop();
    }

    /**
     * The subject dialog lists six subjects, refuses to confirm with two chosen, and confirms
     * three with one callback.
     */
    @Test
    public void theSubjectDialogShowsItsGridAndConfirmsOnlyThreeSubjects() {
        Activity host = start(MyPerformanceActivity.class);
        KeMuSelectDialog dialog = new KeMuSelectDialog(host);
        List<String> chosen = new ArrayList<>();
        dialog.setPushSubjectClicer(chosen::add);
        dialog.show();
        RecyclerView grid = dialog.findViewById(R.id.otherkm_recy);
        rows(grid);
        assertEquals("[物理, 化学, 生物, 历史, 地理, 政治]", texts(grid).toString());
        // Tapping a row's name text chooses that subject; two are chosen so far.
        rows(grid).get(0).findViewById(R.id.subject_name_tv).performClick();
        rows(grid).get(1).findViewById(R.id.subject_name_tv).performClick();
        dialog.findViewById(R.id.kmsx_sure_tv).performClick();
        // With two chosen, confirming only toasts and the dialog stays open.
        assertEquals("请选择3门科目", lastToast());
        assertTrue(dialog.isShowing());
        rows(grid).get(4).findViewById(R.id.subject_name_tv).performClick();
        dialog.findViewById(R.id.kmsx_sure_tv).performClick();
        // No spaces after the commas means the list holds one element: the callback receives the
        // three subjects as one comma-joined string, in the order chosen, which here is also grid
        // order.
        assertEquals("[物理,化学,地理]", chosen.toString());
        assertFalse(dialog.isShowing());
    }

    /** Logs in and stores 河南 理科 650 (rank 7476) as score entry does. */
    private static String scored(String phone) throws Exception {
        String token = loginAs(phone);
        // Stored as 理科 with an empty xuanke, and the same values go into the summary's extras.
        post("/front/user/updateChengji", "token=" + token + "&shenfen=河南&kelei=理科&xuanke=&fenshu=650&paiming=7476");
        return token;
    }

    /** The summary as the home tab opens it, with the stored score. */
    private static GaoKaoTbDetailActivity summary() {
        // The extras repeat the score that scored stores, so screen and backend agree.
        return start(GaoKaoTbDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), GaoKaoTbDetailActivity.class)
                .putExtra("provice", "河南").putExtra("kelei", "理科").putExtra("xuanke", "").putExtra("fenshu", "650")
                .putExtra("pm", "7476"));
    }

    private static String counts(Activity d) {
        // The three tier counts joined with single spaces, so one assertion covers all three.
        return text(d, R.id.chong_sl_tv) + " " + text(d, R.id.wen_sl_tv) + " " + text(d, R.id.bao_sl_tv);
    }

    private static String names(Activity a) {
        // The name of every row in order, joined with commas; no rows gives "".
        List<String> out = new ArrayList<>();
        for (View row : rows((RecyclerView) a.findViewById(R.id.commonlist_recy))) {
            out.add(text(row, R.id.stj_name_tv));
        }
        return String.join(",", out);
    }

    /** Opens a tab of the filter bar and picks the entry with that value. */
    private static void pick(Activity a, int tab, String value) {
        // The filter list is read after its tab is clicked.
        a.findViewById(tab).performClick();
        ListView list = a.findViewById(R.id.filter_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (value.equals(((FilterEntity) list.getAdapter().getItem(i)).getValue())) {
                // Clicks by position with a null view; the first matching entry wins, and the
                // screen is settled before returning.
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        // Reached only when no entry's value equals the one asked for.
        throw new AssertionError("no filter entry " + value);
    }
}
