/*
 * Runs the 我的成绩 screen against the test backend. A score stored through the backend must show on
 * opening, and an edit must close the screen with result 1001 and five extras and be counted in
 * the profile. The change count set through ShareUtils.setxgcs decides the hint text and whether
 * the score can still be edited. The second test picks a new-exam province and checks the subject
 * and score checks on save.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.activiys.MyPerformanceActivity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** 我的成绩: the profile's score loaded, saved and handed back; the screen's own checks. */
@RunWith(RobolectricTestRunner.class)
public class ScoreEntryTest extends AppTestSupport {

    @Test
    public void loadsTheScoreSavesTheChangeReturnsTheFiveValuesAndCountsTheEdit() throws Exception {
        String token = loginAs("13800008101");
        // Stores the score before the screen opens, so the fields can only come from loading it:
        // 河南, 理科, no subjects, 600, rank 35000.
        post("/front/user/updateChengji", "token=" + token + "&shenfen=河南&kelei=理科&xuanke=&fenshu=600&paiming=35000");
        // setxgcs(3) yields the hint 还有3次修改机会; setxgcs(1) later yields the used-up hint and a
        // disabled score field.
        new ShareUtils(RuntimeEnvironment.getApplication()).setxgcs(3);

        MyPerformanceActivity a = start(MyPerformanceActivity.class);
        assertEquals("河南", text(a, R.id.wdcj_cityxz_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.wdcj_kmxz_part).getVisibility());
        assertEquals("600", text(a, R.id.wdcj_fenshu_edt));
        assertEquals("35000", text(a, R.id.wdcj_pm_edt));
        assertEquals("*总分数还有3次修改机会", text(a, R.id.sycs_tv));

        ((EditText) a.findViewById(R.id.wdcj_fenshu_edt)).setText("650");
        ((EditText) a.findViewById(R.id.wdcj_pm_edt)).setText("7476");
        click(a, R.id.wdcj_save_btn);
        assertTrue(a.isFinishing());
        assertEquals(1001, shadowOf(a).getResultCode());
        Intent back = shadowOf(a).getResultIntent();
        // The extras are joined in the order provice, kelei, xuanke, fenshu, pm; the empty xuanke
        // leaves two bars side by side.
        assertEquals("河南|理科||650|7476", back.getStringExtra("provice") + "|" + back.getStringExtra("kelei") + "|"
                + back.getStringExtra("xuanke") + "|" + back.getStringExtra("fenshu") + "|" + back.getStringExtra("pm"));
        String profile = post("/front/user/getUser", "token=" + token);
        // The backend now holds 650 with xiugaicishu 1, so the one save is counted there.
        assertTrue(profile, profile.contains("\"fenshu\":\"650\"") && profile.contains("\"xiugaicishu\":\"1\""));

        new ShareUtils(RuntimeEnvironment.getApplication()).setxgcs(1);
        MyPerformanceActivity again = start(MyPerformanceActivity.class);
        assertEquals("650", text(again, R.id.wdcj_fenshu_edt));
        assertEquals("*总分数1次修改次数已用完，请更换账号！", text(again, R.id.sycs_tv));
        assertFalse(again.findViewById(R.id.wdcj_fenshu_edt).isEnabled());
    }

    @Test
    public void aNewExamProvinceIsRefusedWithoutThreeSubjectsOrWithAScoreThatIsNoNumber() throws Exception {
        loginAs("13800008102");
        new ShareUtils(RuntimeEnvironment.getApplication()).setxgcs(3);
        MyPerformanceActivity a = start(MyPerformanceActivity.class);

        click(a, R.id.wdcj_cityxz_tv);
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 14 of the province picker is 山东, as the next assertion shows; choosing it hides the
        // subject-class part and lists six subjects.
        picker.clickOnItem(14);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("山东", text(a, R.id.wdcj_cityxz_tv));
        assertEquals(View.GONE, a.findViewById(R.id.wdcj_kmxz_part).getVisibility());
        List<View> subjects = rows((RecyclerView) a.findViewById(R.id.otherkm_recy));
        assertEquals(6, subjects.size());
        subjects.get(0).findViewById(R.id.subject_name_tv).performClick();
        subjects.get(1).findViewById(R.id.subject_name_tv).performClick();
        ((EditText) a.findViewById(R.id.wdcj_fenshu_edt)).setText("620");
        ((EditText) a.findViewById(R.id.wdcj_pm_edt)).setText("9000");
        click(a, R.id.wdcj_save_btn);
        // With two of six subjects picked, the save is refused with a toast and the screen stays
        // open.
        assertEquals("请选择三项科目", lastToast());
        assertFalse(a.isFinishing());

        rows((RecyclerView) a.findViewById(R.id.otherkm_recy)).get(2).findViewById(R.id.subject_name_tv).performClick();
        ((EditText) a.findViewById(R.id.wdcj_fenshu_edt)).setText(".");
        click(a, R.id.wdcj_save_btn);
        assertEquals("请按分数范围输入分数！", lastToast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.wdcj_fenshu_edt)).setText("620");
        click(a, R.id.wdcj_save_btn);
        assertTrue(a.isFinishing());
        // The three picked rows, 0 to 2, come back joined by commas in list order.
        assertEquals("物理,化学,生物", shadowOf(a).getResultIntent().getStringExtra("xuanke"));
    }
}
