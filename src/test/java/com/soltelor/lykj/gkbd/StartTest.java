/*
 * Opens the splash screen logged out and logged in. After two seconds of main-looper time it
 * finishes and hands over to LoginOneActivity or to the main screen, which must hold its four tab
 * fragments and show the agreement dialog.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.soltelor.lykj.gkbd.activiys.AppStartActivity;
import com.soltelor.lykj.gkbd.activiys.LoginOneActivity;
import com.soltelor.lykj.gkbd.base.BaseApplication;
import com.soltelor.lykj.gkbd.dialogs.UserXieYiDialog;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start from the launcher, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void loggedOutStartOpensOneClickLoginAfterTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        Activity splash = start(AppStartActivity.class);
        // Nothing starts before the looper advances, so the next screen waits on a delayed task
        // that idleFor runs.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertEquals(LoginOneActivity.class, follow(splash).getClass());
    }

    @Test
    public void loggedInStartOpensMainWithItsTabsAndTheAgreement() throws IOException {
        // Calling loginAs before start makes the same splash lead to MainActivity instead of
        // LoginOneActivity.
        loginAs("13800000100");
        Activity splash = start(AppStartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = (MainActivity) follow(splash);
        List<String> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tabs.add(f.getClass().getSimpleName());
        }
        // containsAll allows other fragments and any order; the list itself is the failure
        // message.
        assertTrue(tabs.toString(), tabs.containsAll(Arrays.asList("HomeFragment", "NewsFragment", "LiYearFragment", "MineFragment")));
        // Only a UserXieYiDialog that is still showing passes, not one that was created and then
        // closed.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UserXieYiDialog && d.isShowing()));
    }
}
