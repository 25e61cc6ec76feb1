/*
 * Robolectric tests walk the careers browser through its three screens: the category and group
 * lists of SeeProfessionActivity, the career list of ProfessionDetailActivity and the description
 * page of ProfessionMsgDetailActivity. Each test starts its screen on its own with the extras the
 * previous test asserts are sent. Together they check the chain "zycode" and "onename" from the
 * first hop, then "zyid" and "zyname" from the second. The private helpers read row texts out of a
 * RecyclerView found by view id.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.activiys.ProfessionDetailActivity;
import com.soltelor.lykj.gkbd.activiys.ProfessionMsgDetailActivity;
import com.soltelor.lykj.gkbd.activiys.SeeProfessionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The careers browser (看职业): categories and their groups, a group's careers, a career's description. */
@RunWith(RobolectricTestRunner.class)
public class CareersTest extends AppTestSupport {

    @Test
    public void browserShowsCategoriesAndTheGroupsOfTheChosenOne() {
        // Before any tap the group list already holds the groups of the first category, 信息技术, so
        // category 0 is selected by default.
        SeeProfessionActivity browser = start(SeeProfessionActivity.class);
        assertEquals(Arrays.asList("信息技术", "医疗卫生", "财经金融", "文化教育与法律"), names(browser, R.id.majorparent_recy));
        assertEquals(Arrays.asList("软件开发", "数据与智能", "硬件与通信"), names(browser, R.id.majorchild_recy));
        // The click goes to the row's majoritem_tv, not the row itself, and the group list is read
        // only after settle(); index 1 is 医疗卫生.
        rows(list(browser, R.id.majorparent_recy)).get(1).findViewById(R.id.majoritem_tv).performClick();
        settle();
        assertEquals(Arrays.asList("临床医疗", "护理与药学"), names(browser, R.id.majorchild_recy));
        // For a group the whole row is clicked; the extra named zycode carries the group's name,
        // 护理与药学, and onename carries the category's name.
        rows(list(browser, R.id.majorchild_recy)).get(1).performClick();
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(ProfessionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("护理与药学", next.getStringExtra("zycode"));
        assertEquals("医疗卫生", next.getStringExtra("onename"));
    }

    @Test
    public void groupListsItsCareers() {
        ProfessionDetailActivity group = start(ProfessionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfessionDetailActivity.class)
                        .putExtra("zycode", "护理与药学").putExtra("onename", "医疗卫生"));
        // The path label joins the onename and zycode extras with ">".
        assertEquals("医疗卫生>护理与药学", text(group, R.id.zylx_cotent_tv));
        assertEquals(Arrays.asList("护士", "药剂师"), names(group, R.id.majordetail_recy));
        // ll_null_data stays GONE because this group has careers.
        assertEquals(View.GONE, group.findViewById(R.id.ll_null_data).getVisibility());
        rows(list(group, R.id.majordetail_recy)).get(1).performClick();
        Intent next = shadowOf(group).getNextStartedActivity();
        assertEquals(ProfessionMsgDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1, 药剂师, sends "112" as zyid and its name as zyname; careerShowsItsDescription starts
        // from these same two values.
        assertEquals("112", next.getStringExtra("zyid"));
        assertEquals("药剂师", next.getStringExtra("zyname"));
    }

    @Test
    public void careerShowsItsDescription() {
        ProfessionMsgDetailActivity career = start(ProfessionMsgDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfessionMsgDetailActivity.class)
                        .putExtra("zyid", "112").putExtra("zyname", "药剂师"));
        // The title bar shows the zyname extra.
        assertEquals("药剂师", text(career, R.id.titlebar_title_tv));
        // The description is read back from the last loadDataWithBaseURL call on the WebView, so
        // the check is on the HTML handed to it, not on rendered text; the HTML doubles as the
        // failure message.
        String html = shadowOf((WebView) career.findViewById(R.id.zhiyedetali_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("处方审核") && html.contains("药品经营与管理"));
    }

    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /**
     * For each row, in row order, names adds everything texts(row) yields, so a row with more than
     * one text would add more than one entry.
     */
    private static List<String> names(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list(a, id))) {
            out.addAll(texts(row));
        }
        return out;
    }
}
