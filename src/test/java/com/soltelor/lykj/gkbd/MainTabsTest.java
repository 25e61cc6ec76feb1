/*
 * Drives the main screen under Robolectric and checks it from the outside: which of the four tab
 * fragments is visible, which bar label carries the highlight colour, which activity each tap
 * starts and which dialogs appear. The helpers find fragments through the fragment manager and
 * dialogs through Robolectric's list of shown dialogs, so each assertion reads current state
 * instead of holding references. Each test starts its own activity with main(). The tests also
 * rely on data the app fetches on start: the agreement dialog, stored config values and a newer
 * version number that triggers the update alert.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.soltelor.lykj.gkbd.activiys.LoginActiviy;
import com.soltelor.lykj.gkbd.activiys.VipPayActivity;
import com.soltelor.lykj.gkbd.activiys.XieYiActivity;
import com.soltelor.lykj.gkbd.dialogs.UserXieYiDialog;
import com.soltelor.lykj.gkbd.fragments.HomeFragment;
import com.soltelor.lykj.gkbd.fragments.LiYearFragment;
import com.soltelor.lykj.gkbd.fragments.MineFragment;
import com.soltelor.lykj.gkbd.fragments.NewsFragment;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The main screen: its bottom bar, the login gate on "mine", back-twice exit, the agreement, config and update check. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTestSupport {

    /**
     * MineTabTest and NewsAndYearsTest call this to reach the main screen, and the agreement test
     * calls it twice to get a second activity.
     */
    static MainActivity main() {
        return start(MainActivity.class);
    }

    /** The tab fragment of that class in the main screen. */
    static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
        // Returns the first fragment in the activity's support fragment manager that is an
        // instance of cls, so a subclass would match too. If none matches, it fails the test with
        // an AssertionError naming the class.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String shownTab(MainActivity main) {
        // Joins the simple names of every visible tab, so one visible tab gives a single name such
        // as "NewsFragment". Two visible tabs would give both names run together and fail the
        // equality checks, so those checks also prove the other tabs are hidden. tab() throws if
        // any of the four is missing.
        String shown = "";
        for (Class<? extends Fragment> c : new Class[]{HomeFragment.class, NewsFragment.class, LiYearFragment.class, MineFragment.class}) {
            if (!tab(main, c).isHidden()) {
                shown += c.getSimpleName();
            }
        }
        return shown;
    }

    private static boolean highlighted(MainActivity main, int textId) {
        // A label counts as highlighted only when its current text colour equals the resolved
        // R.color.mian_color1 exactly.
        return ((TextView) main.findViewById(textId)).getCurrentTextColor() == ContextCompat.getColor(main, R.color.mian_color1);
    }

    private static UserXieYiDialog agreement() {
        // Picks the first UserXieYiDialog that Robolectric recorded and that is still showing.
        // Dialogs already dismissed are skipped, which lets the second lookup in the agreement
        // test reach the new dialog instead of the accepted one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UserXieYiDialog && d.isShowing()) {
                return (UserXieYiDialog) d;
            }
        }
        throw new AssertionError("no agreement dialog showing");
    }

    @Test
    public void barSwitchesTabsAndMineAsksForLoginFirst() throws Exception {
        MainActivity main = main();
        // Right after start, only the home fragment is visible and its label is highlighted.
        assertEquals("HomeFragment", shownTab(main));
        assertTrue(highlighted(main, R.id.main_home_tv));
        click(main, R.id.main_zixun_ll);
        assertEquals("NewsFragment", shownTab(main));
        assertTrue(highlighted(main, R.id.main_zixun_tv));
        assertFalse(highlighted(main, R.id.main_home_tv));
        // The selected tab also swaps its icon; the drawable shadow reports which resource the
        // drawable was created from, here the "on" variant.
        assertEquals(R.mipmap.zixun_on, shadowOf(((android.widget.ImageView) main.findViewById(R.id.main_zixun_img)).getDrawable()).getCreatedFromResId());
        click(main, R.id.main_linian_ll);
        assertEquals("LiYearFragment", shownTab(main));

        // Nobody logged in: "mine" opens login and the tab stays.
        click(main, R.id.main_mine_ll);
        assertEquals(LoginActiviy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("LiYearFragment", shownTab(main));

        // Once a user is logged in, the same tap switches to the mine tab and starts nothing, so
        // getNextStartedActivity returns null.
        loginAs("13900000401");
        click(main, R.id.main_mine_ll);
        assertEquals("MineFragment", shownTab(main));
        assertTrue(highlighted(main, R.id.main_mine_tv));
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.main_vip_ll);
        // The VIP entry on the bar leads to the payment screen.
        assertEquals(VipPayActivity.class, follow(main).getClass());
    }

    @Test
    public void backTwiceWithinThreeSecondsCloses() throws InterruptedException {
        MainActivity main = main();
        // One ACTION_DOWN back-key event is reused for all three presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first press only shows the exit hint toast and leaves the activity running.
        assertEquals("再按一次退出应用", lastToast());
        assertFalse(main.isFinishing());
        // The app reads the wall clock: a second press after more than 3 s only warns again.
        Thread.sleep(3100);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        // This third press comes right after the second, inside the three-second window, so the
        // activity finishes.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheTextsAcceptStaysDeclineCloses() {
        MainActivity main = main();
        UserXieYiDialog dialog = agreement();
        TextView links = dialog.findViewById(R.id.userxy_web);
        Spanned text = (Spanned) links.getText();
        Map<String, String> urls = new HashMap<>();
        // Clicks each clickable span in turn. Every click must start XieYiActivity, and the map
        // records the span's visible text against the "url" extra it passed.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(links);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(XieYiActivity.class.getName(), opened.getComponent().getClassName());
            urls.put(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString(), opened.getStringExtra("url"));
        }
        // Exactly two distinct link labels, each mapped to its own page path.
        assertEquals(2, urls.size());
        assertTrue(urls.get("《用户协议》").endsWith("/xy/yhxy.htm"));
        assertTrue(urls.get("《隐私政策》").endsWith("/xy/ysxy.htm"));

        // Accepting dismisses the dialog and keeps the main screen open.
        dialog.findViewById(R.id.paycg_agree_tv).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // A second main screen shows the dialog again; declining it there finishes that activity.
        MainActivity other = main();
        UserXieYiDialog again = agreement();
        again.findViewById(R.id.paycg_cancle_tv).performClick();
        assertFalse(again.isShowing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void resumeStoresTheServedConfig() {
        // Only starting the main screen writes these values; a fresh ShareUtils on the application
        // context reads back 3 and 20.
        main();
        ShareUtils share = new ShareUtils(RuntimeEnvironment.getApplication());
        assertEquals(3, share.getxgcs());
        assertEquals(20, share.getHBJE());
    }

    @Test
    public void updateDialogOnlyForAnotherVersion() {
        main();
        // Starting the main screen brings up an update alert whose message names 1.1.0 as the
        // latest version.
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新版本", shadowOf(update).getTitle().toString());
        assertTrue(shadowOf(update).getMessage().toString().contains("最新版本：1.1.0"));

        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed versionName to that same version through the package-manager shadow
        // and starts again. No new alert is built, so the latest alert stays the very same object.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        main();
        assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
    }
}
