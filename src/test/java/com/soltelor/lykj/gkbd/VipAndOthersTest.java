/*
 * Covers the VIP purchase page, the feedback, survey and about screens, and two screens declared
 * in the manifest that no other screen starts. The VIP tests read the buyer count and user state
 * from the backend through post and open the agreement. They also check that the title bar's text
 * colour follows the scroll, and follow a pay request only as far as the order line it prints,
 * with the user staying unpaid.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.activiys.AboutUsActivity;
import com.soltelor.lykj.gkbd.activiys.ExamTopicActivity;
import com.soltelor.lykj.gkbd.activiys.MsgRebackActivity;
import com.soltelor.lykj.gkbd.activiys.TestActivity;
import com.soltelor.lykj.gkbd.activiys.VipPayActivity;
import com.soltelor.lykj.gkbd.activiys.XieYiActivity;
import com.soltelor.lykj.gkbd.activiys.XinChouDiaoChaActivity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.soltelor.lykj.gkbd.widget.SportProgressView;
import com.soltelor.lykj.gkbd.widget.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** The VIP purchase page, feedback, the survey page, about, and the two screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class VipAndOthersTest extends AppTestSupport {

    @Test
    public void vipPageShowsPriceFormerPriceBuyersAgreementAndFadesItsTitleBar() throws IOException {
        loginAs("13900000201");
        // The regex keeps only the digits of "count":"N" from the response; if it does not match,
        // replaceAll returns the whole body and the buyer-count assertion fails.
        String count = post("/front/user/getUserCount", "").replaceAll(".*\"count\":\"(\\d+)\".*", "$1");
        Activity a = start(VipPayActivity.class);
        assertEquals("¥198", text(a, R.id.pay_money_tv));
        assertEquals("原价:398", text(a, R.id.pay_yj_tv));
        assertEquals("已有" + count + "人购买", text(a, R.id.pay_gmrs_tv));
        click(a, R.id.vip_ffxy_tv);
        Activity agreement = follow(a);
        assertEquals(XieYiActivity.class, agreement.getClass());
        // The agreement link opens XieYiActivity with a url extra ending in the purchase-agreement
        // page path.
        assertTrue(agreement.getIntent().getStringExtra("url").endsWith("/apkupload/xy/gmxy.htm"));

        View root = a.getWindow().getDecorView();
        // The decor view is measured and laid out at 1080 by 400 so the scroll view has a size and
        // can scroll.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 400);
        assertEquals(Color.WHITE, ((android.widget.TextView) a.findViewById(R.id.titlebar_title_tv)).getCurrentTextColor());
        a.findViewById(R.id.vipscrollview).scrollTo(0, 300);
        // The title text is white at the top and black once the view is scrolled 300 pixels down.
        assertEquals(Color.BLACK, ((android.widget.TextView) a.findViewById(R.id.titlebar_title_tv)).getCurrentTextColor());
    }

    @Test
    public void payIsRefusedBeforeTheTickThenMakesAnOrderThatStaysUnpaid() throws IOException {
        String token = loginAs("13900000202");
        Activity a = start(VipPayActivity.class);
        click(a, R.id.pay_tv);
        // Without the ticked agreement, the pay tap only shows this toast.
        assertEquals("请先阅读并同意示例志愿购买协议！", lastToast());
        click(a, R.id.vip_argree_img);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is swapped for a buffer only around the second pay tap, and restored in
        // finally even if the click throws.
        System.setOut(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            click(a, R.id.pay_tv);
        } finally {
            System.setOut(out);
        }
        // The printed line must name the amount 198 and the logged-in phone.
        assertTrue(log.toString(StandardCharsets.UTF_8), log.toString(StandardCharsets.UTF_8).contains("of 198 for 13900000202"));
        assertFalse(a.isFinishing());
        // After the tap the user is still type 0 and the stored VIP flag is not 1: an order was
        // made but no payment.
        assertTrue(post("/front/user/getUser", "token=" + token).contains("\"type\":\"0\""));
        assertFalse("1".equals(new ShareUtils(RuntimeEnvironment.getApplication()).getVIP()));
    }

    @Test
    public void feedbackRefusesBlankTextAndClosesOtherwise() {
        Activity a = start(MsgRebackActivity.class);
        assertEquals("意见反馈", text(a, R.id.titlebar_title_tv));
        EditText content = a.findViewById(R.id.yjfk_content_edt);
        // Text of only spaces counts as blank, so the first tap is refused.
        content.setText("  ");
        click(a, R.id.yjfk_upload_btn);
        assertEquals("请输入您的建议！", lastToast());
        assertFalse(a.isFinishing());
        content.setText("希望增加更多院校");
        click(a, R.id.yjfk_upload_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void surveyPageLoadsTheSurveyInItsWebView() {
        Activity a = start(XinChouDiaoChaActivity.class);
        assertEquals("薪酬调查", text(a, R.id.titlebar_title_tv));
        X5WebView web = a.findViewById(R.id.xieyi_web);
        // X5WebView's getView() is cast to android.webkit.WebView so Robolectric's shadow can
        // report the last loaded URL.
        String url = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/apkupload/xinchou/index.html"));
    }

    @Test
    public void aboutShowsTheAppAndItsBackButtonCloses() {
        Activity a = start(AboutUsActivity.class);
        assertEquals("关于我们", text(a, R.id.titlebar_title_tv));
        assertTrue(texts(a.getWindow().getDecorView()).contains("高考志愿填报"));
        click(a, R.id.reback_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void theTwoUnstartedScreensAreDeclaredAndShowTheirFixedContent() throws PackageManager.NameNotFoundException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (Class<?> c : new Class<?>[]{TestActivity.class, ExamTopicActivity.class}) {
            // getActivityInfo throws NameNotFoundException for an undeclared activity, so this
            // checks the manifest entry.
            assertNotNull(pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), c), 0));
        }
        Activity test = start(TestActivity.class);
        assertTrue(test.findViewById(R.id.sportview) instanceof SportProgressView);
        Activity exam = start(ExamTopicActivity.class);
        assertEquals("高考真题", text(exam, R.id.titlebar_title_tv));
        // The exam list shows five rows, the fixed content of this screen.
        assertEquals(5, rows((RecyclerView) exam.findViewById(R.id.exam_recy)).size());
    }
}
