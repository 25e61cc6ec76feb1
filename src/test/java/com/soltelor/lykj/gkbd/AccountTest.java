/*
 * Robolectric tests of the profile, phone-change and settings screens against a test server. Each
 * test begins with loginAs on its own phone number, so no two tests touch the same server-side
 * user. A test drives the screens with clicks and dialog actions, calls settle, and then checks
 * the views, the latest toast, the stored preferences, or the user record read back with post.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.activiys.AboutUsActivity;
import com.soltelor.lykj.gkbd.activiys.AlterPhoneActivity;
import com.soltelor.lykj.gkbd.activiys.LoginActiviy;
import com.soltelor.lykj.gkbd.activiys.LoginOneActivity;
import com.soltelor.lykj.gkbd.activiys.PersonMsgActivity;
import com.soltelor.lykj.gkbd.activiys.SetingActivity;
import com.soltelor.lykj.gkbd.activiys.XieYiActivity;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

import gkbdserver.ServerState;

/** The user's account: profile, phone change and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    @Test
    public void profileShowsThePhoneForAnUnsetNicknameAndTheStoredGrade() throws IOException {
        String token = loginAs("13900000101");
        // The grade is set on the server before the screen opens, so the screen has to show what
        // it loaded from the user record.
        post("/front/user/updateNianji", "token=" + token + "&nianji=高二");
        Activity a = start(PersonMsgActivity.class);
        assertEquals("个人信息", text(a, R.id.titlebar_title_tv));
        // With no nickname set, the nickname row shows the phone number. The sex row is empty and
        // shows the "点击设置" hint.
        assertEquals("13900000101", text(a, R.id.set_nickename_tv));
        assertEquals("", text(a, R.id.set_sex_tv));
        assertEquals("点击设置", ((TextView) a.findViewById(R.id.set_sex_tv)).getHint().toString());
        assertEquals("高二", text(a, R.id.set_nianji_tv));
    }

    @Test
    public void avatarFromTheGalleryIsCompressedUploadedAndSaved() throws IOException {
        String token = loginAs("13900000102");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Random pixels barely compress as PNG, which pushes the file past 100 KB. The fixed seed
        // 1 produces the same image on every run.
        BufferedImage noise = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                noise.setRGB(x, y, random.nextInt());
            }
        }
        File photo = new File(pictures, "me.png");
        ImageIO.write(noise, "png", photo);
        assertTrue(photo.length() > 100 * 1024);

        Activity a = start(PersonMsgActivity.class);
        click(a, R.id.set_photo_img);
        // The permission prompt triggered by tapping the avatar is answered with a grant.
        answerPermissions(follow(a), true);
        // Compression and upload finish asynchronously, so the test polls the user record for up
        // to 10 seconds until the photo path contains ".jpg".
        long end = System.currentTimeMillis() + 10000;
        String user = "";
        while (!user.contains(".jpg") && System.currentTimeMillis() < end) {
            settle();
            user = post("/front/user/getUser", "token=" + token);
        }
        // Luban wrote a JPEG into the app's folder, and that file is what was uploaded and saved.
        assertTrue(user, user.matches(".*\"photo\":\"/profile/upload/[0-9a-f]+\\.jpg\".*"));
        File[] compressed = new File(Environment.getExternalStorageDirectory(), "zmusedcars/image").listFiles();
        // Exactly one non-empty compressed file must be left in zmusedcars/image.
        assertEquals(1, compressed.length);
        assertTrue(compressed[0].length() > 0);
    }

    @Test
    public void nicknameIsSavedAndABlankOneIsRefusedByTheDialog() throws IOException {
        loginAs("13900000103");
        Activity a = start(PersonMsgActivity.class);
        click(a, R.id.set_nickename_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mubiao_money_edt)).setText("   ");
        dialog.findViewById(R.id.setmb_send_tv).performClick();
        settle();
        assertEquals("请输入昵称！", lastToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.mubiao_money_edt)).setText(" 小明 ");
        dialog.findViewById(R.id.setmb_send_tv).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("小明", text(a, R.id.set_nickename_tv));
        assertEquals("小明", text(start(PersonMsgActivity.class), R.id.set_nickename_tv));
    }

    @Test
    public void bothSexesAreSavedAndReloaded() throws IOException {
        loginAs("13900000104");
        click(start(PersonMsgActivity.class), R.id.set_sex_tv);
        // Row 1 of this picker is "女" and row 0 is "男". Each check starts a new screen, so the
        // value shown is the one reloaded.
        pick(1);
        assertEquals("女", text(start(PersonMsgActivity.class), R.id.set_sex_tv));
        click(start(PersonMsgActivity.class), R.id.set_sex_tv);
        pick(0);
        assertEquals("男", text(start(PersonMsgActivity.class), R.id.set_sex_tv));
    }

    @Test
    public void gradeIsSavedAndReloaded() throws IOException {
        loginAs("13900000105");
        Activity a = start(PersonMsgActivity.class);
        click(a, R.id.set_nianji_tv);
        // Row 2 of the grade picker is "高三". It must show on the current screen and on a freshly
        // started one.
        pick(2);
        assertEquals("高三", text(a, R.id.set_nianji_tv));
        assertEquals("高三", text(start(PersonMsgActivity.class), R.id.set_nianji_tv));
    }

    @Test
    public void phoneChangeNeedsTheCodeSentToTheNewPhone() throws IOException {
        String token = loginAs("13900000106");
        Activity a = start(AlterPhoneActivity.class);
        EditText phone = a.findViewById(R.id.alter_phone_edt);
        // A ten-digit number is refused before any code is requested.
        phone.setText("1390000016");
        click(a, R.id.alter_getcode_tv);
        assertEquals("请输入正确手机号！", lastToast());
        phone.setText("13900000116");
        click(a, R.id.alter_getcode_tv);
        assertEquals("验证码发送成功", lastToast());
        assertFalse(a.findViewById(R.id.alter_getcode_tv).isEnabled());
        // Reads the code the server sent to the new number, so the test can first enter a
        // different six-digit code that is certainly wrong.
        String code = ServerState.lastSmsCode(server, "13900000116");
        ((EditText) a.findViewById(R.id.alter_code_edt)).setText(code.equals("000000") ? "111111" : "000000");
        click(a, R.id.alter_btn);
        assertEquals("验证码错误", lastToast());
        // A wrong code keeps the screen open so the user can try again.
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.alter_code_edt)).setText(code);
        click(a, R.id.alter_btn);
        assertEquals("修改成功", lastToast());
        assertTrue(a.isFinishing());
        // The same token's user record must now carry the new phone number.
        assertTrue(post("/front/user/getUser", "token=" + token).contains("\"phone\":\"13900000116\""));
    }

    @Test
    public void settingsOpenProfilePhoneAgreementsAndAbout() throws IOException {
        loginAs("13900000107");
        Activity s = start(SetingActivity.class);
        assertEquals("设置", text(s, R.id.titlebar_title_tv));
        // Parallel arrays: clicking ids[i] must start screens[i] with urls[i] as the "url" extra,
        // where null means no extra is expected.
        int[] ids = {R.id.seting_grzl_rel, R.id.seting_alterphone_tv, R.id.seting_yhxy_rel, R.id.seting_yszc_rel, R.id.seting_aboutus_rel};
        Class<?>[] screens = {PersonMsgActivity.class, AlterPhoneActivity.class, XieYiActivity.class, XieYiActivity.class, AboutUsActivity.class};
        String[] urls = {null, null, "/apkupload/xy/yhxy.htm", "/apkupload/xy/ysxy.htm", null};
        for (int i = 0; i < ids.length; i++) {
            click(s, ids[i]);
            Intent next = shadowOf(s).peekNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            String url = next.getStringExtra("url");
            // Only the end of each agreement URL is checked, so the base address is not fixed by
            // this test.
            assertTrue(String.valueOf(url), urls[i] == null ? url == null : url.endsWith(urls[i]));
            Activity opened = follow(s);
            // Only the screens started without a url are expected to show a non-empty title.
            if (urls[i] == null) {
                assertFalse(text(opened, R.id.titlebar_title_tv).isEmpty());
            }
        }
    }

    @Test
    public void logoutClearsTheStoredLoginClosesTheScreensAndOpensOneClickLogin() throws IOException {
        loginAs("13900000108");
        Activity about = start(AboutUsActivity.class);
        Activity s = start(SetingActivity.class);
        click(s, R.id.exit_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog's message is read from its content view.
        assertEquals("您确定要退出程序吗？", text(dialog.findViewById(android.R.id.content), R.id.mustapplycar_tv));
        dialog.findViewById(R.id.sybook_send_tv).performClick();
        settle();
        // A new ShareUtils reads the same preference file the app wrote, so the cleared token and
        // login flag are checked as stored.
        ShareUtils share = new ShareUtils(RuntimeEnvironment.getApplication());
        assertEquals("", share.getToken());
        assertFalse(share.getIsFirstRunning());
        // The earlier AboutUsActivity is finishing as well, so logout closes the whole back stack,
        // not just the settings screen.
        assertTrue(about.isFinishing());
        assertTrue(s.isFinishing());
        // Logout must lead to LoginOneActivity, whereas account deletion below leads to
        // LoginActiviy.
        assertEquals(LoginOneActivity.class, follow(s).getClass());
    }

    @Test
    public void accountDeletionRemovesTheUserAndItsTokenAndClosesTheScreens() throws IOException {
        String token = loginAs("13900000109");
        Activity about = start(AboutUsActivity.class);
        Activity s = start(SetingActivity.class);
        click(s, R.id.seting_zxzh_rel);
        ShadowDialog.getLatestDialog().findViewById(R.id.sybook_send_tv).performClick();
        settle();
        assertEquals("账号已注销！", lastToast());
        assertEquals("", new ShareUtils(RuntimeEnvironment.getApplication()).getToken());
        assertTrue(about.isFinishing());
        assertTrue(s.isFinishing());
        assertEquals(LoginActiviy.class, follow(s).getClass());
        // The old token is now refused: getUser answers with code "201" as a string.
        assertEquals("{\"code\":\"201\"}", post("/front/user/getUser", "token=" + token));
    }

    /** Chooses row n of the picker that is showing and confirms it. */
    private static void pick(int n) {
        // Clicking an item only selects it; the positive button confirms the choice, and the test
        // settles before the caller checks the result.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(n);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
