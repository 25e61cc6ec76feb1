/*
 * Tests login: the SMS path reached from LoginOneActivity, the agreement links, the user count on
 * both login screens, a response that clears stored data and logs out, and LoginPresenter called
 * directly. SMS codes are read back with ServerState.lastSmsCode rather than from a message. Login
 * state is checked through ShareUtils and a getUser request made with the stored token.
 * RecordingView implements LoginView and records which callbacks the presenter makes.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soltelor.lykj.gkbd.activiys.LoginActiviy;
import com.soltelor.lykj.gkbd.activiys.LoginOneActivity;
import com.soltelor.lykj.gkbd.activiys.XieYiActivity;
import com.soltelor.lykj.gkbd.entities.BaseModel;
import com.soltelor.lykj.gkbd.model.LoginBean;
import com.soltelor.lykj.gkbd.model.LoginPresenter;
import com.soltelor.lykj.gkbd.model.LoginView;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.soltelor.lykj.gkbd.widget.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import gkbdserver.ServerState;

/** Login against the backend replacement: SMS login, the one-click page, agreements, users count, forced logout, LoginPresenter. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    /**
     * share reads and writes the same stored values the app uses, so a test can seed state before
     * a screen starts and check it afterwards.
     */
    private final ShareUtils share = new ShareUtils(RuntimeEnvironment.getApplication());

    /** The SMS login screen as the one-click page opens it (mobile data off). */
    private LoginActiviy smsLogin() {
        // smsLogin returns whatever the one-click page's login button starts, cast to
        // LoginActiviy.
        Activity one = start(LoginOneActivity.class);
        click(one, R.id.login_btn);
        return (LoginActiviy) follow(one);
    }

    @Test
    public void smsLoginWithTheSentCodeOpensMain() throws Exception {
        LoginActiviy login = smsLogin();
        ((TextView) login.findViewById(R.id.login_phone_edt)).setText("13800000011");
        click(login, R.id.login_getcode_tv);
        assertEquals("验证码发送成功", lastToast());
        ((TextView) login.findViewById(R.id.login_code_edt)).setText(ServerState.lastSmsCode(server, "13800000011"));
        // The code was read back from the server for this phone; ticking the agreement box is
        // required before login_btn is accepted.
        click(login, R.id.login_argree_img);
        click(login, R.id.login_btn);

        // After login the first-running flag is set and the stored token answers getUser with this
        // phone.
        assertTrue(share.getIsFirstRunning());
        String user = post("/front/user/getUser", "token=" + share.getToken());
        assertTrue(user, user.contains("\"code\":0") && user.contains("\"phone\":\"13800000011\""));
        assertTrue(login.isFinishing());
        // Both screens close: the SMS screen, and LoginOneActivity through its static
        // loginOneActivity field.
        assertTrue(LoginOneActivity.loginOneActivity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unagreedLoginIsRefusedWrongCodeShowsTheServersMsgAndShortPhoneTheAppsToast() {
        LoginActiviy login = smsLogin();
        ((TextView) login.findViewById(R.id.login_phone_edt)).setText("13800000012");
        click(login, R.id.login_getcode_tv);
        String code = ServerState.lastSmsCode(server, "13800000012");
        ((TextView) login.findViewById(R.id.login_code_edt)).setText(code);
        // Without the agreement ticked, login is refused with a toast, the flag stays unset and no
        // screen starts.
        click(login, R.id.login_btn);
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》！", lastToast());
        assertFalse(share.getIsFirstRunning());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The wrong code is picked to differ from the one sent, whichever six digits that was.
        String wrong = "000000".equals(code) ? "111111" : "000000";
        ((TextView) login.findViewById(R.id.login_code_edt)).setText(wrong);
        click(login, R.id.login_argree_img);
        click(login, R.id.login_btn);
        // With a ticked box and a wrong code, the server's own msg is shown.
        assertEquals("验证码错误", lastToast());
        assertFalse(share.getIsFirstRunning());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((TextView) login.findViewById(R.id.login_phone_edt)).setText("1380000001");
        // A ten-digit number fails the app's own check, so no code is sent and lastSmsCode for it
        // is null.
        click(login, R.id.login_getcode_tv);
        assertEquals("请输入正确手机号！", lastToast());
        assertNull(ServerState.lastSmsCode(server, "1380000001"));
    }

    @Test
    public void oneClickPageFallsBackToSmsLoginWithMobileDataOnAndOff() {
        // With mobile data on and off alike, the button leads to LoginActiviy and the one-click
        // page stays open.
        for (boolean data : new boolean[]{true, false}) {
            TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(tm).setDataEnabled(data);
            Activity one = start(LoginOneActivity.class);
            click(one, R.id.login_btn);
            assertEquals(LoginActiviy.class, follow(one).getClass());
            assertFalse(one.isFinishing());
        }
    }

    @Test
    public void agreementLinksOpenXieYiWithTheirPage() {
        LoginActiviy login = smsLogin();
        TextView links = login.findViewById(R.id.login_yhxy_tv);
        Spanned text = (Spanned) links.getText();
        Map<String, String> pages = new HashMap<>();
        // Each ClickableSpan is clicked in turn, and the URL of the page it opens is stored under
        // the span's text.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(links);
            pages.put(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString(), pageOf(follow(login)));
        }
        assertEquals("https://www.service.example/apkupload/xy/yhxy.htm", pages.get("《用户协议》"));
        assertEquals("https://www.service.example/apkupload/xy/ysxy.htm", pages.get("《隐私政策》"));
        // A click on the whole view opens the user agreement page.
        links.performClick();
        assertEquals("https://www.service.example/apkupload/xy/yhxy.htm", pageOf(follow(login)));
    }

    /**
     * pageOf also checks that the WebView loaded exactly the "url" extra it was given.
     */
    private static String pageOf(Activity page) {
        assertEquals(XieYiActivity.class, page.getClass());
        String url = ((X5WebView) page.findViewById(R.id.xieyi_web)).getUrl();
        assertEquals(page.getIntent().getStringExtra("url"), url);
        return url;
    }

    @Test
    public void usersCountShowsOnBothLoginScreens() throws Exception {
        Activity one = start(LoginOneActivity.class);
        // The count is read before a new user logs in; the SMS screen must then show one more.
        int count = Integer.parseInt(text(one, R.id.login_usercount_tv));
        loginAs("13800000013");
        click(one, R.id.login_btn);
        assertEquals(String.valueOf(count + 1), text(follow(one), R.id.login_usercount_tv));
    }

    @Test
    public void anAnswer201ClearsStoredDataAndOpensLogin() {
        // MainActivity starts with a stored token, flag and province; afterwards all three are
        // cleared, main finishes and LoginActiviy starts with FLAG_ACTIVITY_CLEAR_TOP.
        share.setIsFirstRunning(true);
        share.setToken("0123456789abcdef");
        share.setProvince("北京");
        MainActivity main = start(MainActivity.class);

        assertEquals("", share.getToken());
        assertFalse(share.getIsFirstRunning());
        assertEquals("", share.getProvince());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActiviy.class.getName(), next.getComponent().getClassName());
        // The mask checks only the CLEAR_TOP bit, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void loginPresenterReportsSuccessAndRefusalToItsView() throws Exception {
        RecordingView view = new RecordingView();
        // getTextApi answers asynchronously, so await() polls before the fields are read.
        new LoginPresenter(view).getTextApi();
        view.await();
        assertNull(view.error);
        // The token came from the replacement (gkbd.server): it answers for the seeded account.
        String token = new Gson().toJsonTree(view.success).getAsJsonObject()
                .getAsJsonObject("data").get("token").getAsString();
        assertTrue(post("/front/user/getUser", "token=" + token).contains("\"phone\":\"10000000000\""));

        // After zhuxiao on that account, the next getTextApi is refused: onErrorCode gets the
        // server's msg, showError also receives 数据解析失败, and no success arrives.
        post("/front/user/zhuxiao", "token=" + token);
        view = new RecordingView();
        new LoginPresenter(view).getTextApi();
        view.await();
        assertNull(view.success);
        assertEquals("账号或密码错误", view.refused.getMsg());
        assertEquals("数据解析失败", view.error);
    }

    /** A caller of LoginPresenter, as MainActivity is one, recording what it is told. */
    private static class RecordingView implements LoginView {
        /**
         * success and error end the wait in await(); refused does not, so a refusal is seen only
         * because showError follows it.
         */
        BaseModel<?> success;
        BaseModel<?> refused;
        String error;

        void await() {
            // await polls for up to 10 seconds of wall time, calling settle() each turn; on
            // timeout it returns quietly and the assertions that follow fail.
            long end = System.currentTimeMillis() + 10000;
            while (success == null && error == null && System.currentTimeMillis() < end) {
                settle();
            }
        }

        @Override
        public void onTextSuccess(BaseModel<LoginBean> bean) {
            success = bean;
        }

        @Override
        public void showError(String msg) {
            error = msg;
        }

        @Override
        public void onErrorCode(BaseModel model) {
            refused = model;
        }

        /**
         * The loading and progress callbacks are ignored.
         */
        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }
    }
}
