/*
 * Opens the mine tab for users set up in different states and checks what it shows and where its
 * entries lead. mineTab reuses MainTabsTest.main and taps the bar, so a user must be logged in
 * first, or the tap starts login instead of switching tabs. Server-side state is prepared before
 * the screen starts: a score through HomeTabTest.withScore, a nickname through a post to the
 * nickname endpoint, and a paid VIP end date through ServerState.markPaid. The customer-service
 * test answers the phone-permission request both ways.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.soltelor.lykj.gkbd.activiys.GaoKaoTbDetailActivity;
import com.soltelor.lykj.gkbd.activiys.MsgRebackActivity;
import com.soltelor.lykj.gkbd.activiys.MyPerformanceActivity;
import com.soltelor.lykj.gkbd.activiys.SetingActivity;
import com.soltelor.lykj.gkbd.activiys.VipPayActivity;
import com.soltelor.lykj.gkbd.activiys.ZhuangYeDingWeiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import gkbdserver.ServerState;

/** The mine tab for a VIP and for a non-VIP, its links and the customer-service dial. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTestSupport {

    private static MainActivity mineTab() {
        MainActivity main = MainTabsTest.main();
        click(main, R.id.main_mine_ll);
        return main;
    }

    /**
     * Taps the view and returns the class name of the started activity, or null when nothing
     * started, so a tap that only shows a toast returns null.
     */
    private static String opens(MainActivity main, int id) {
        click(main, id);
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void vipSeesEndDateScoreAndReachableCount() throws Exception {
        String token = HomeTabTest.withScore("13900000421", "河南", "理科", "650", "3000");
        // The token from withScore authorises the nickname change, and the nickname is URL-encoded
        // as UTF-8 for the form body.
        post("/front/user/updateNicheng", "token=" + token + "&nicheng=" + URLEncoder.encode("小明", StandardCharsets.UTF_8));
        // Marked paid before the screen starts, so its first load already sees a VIP.
        ServerState.markPaid(server, "13900000421", "2026-12-31");
        MainActivity main = mineTab();
        assertEquals("小明", text(main, R.id.mine_name_tv));
        assertEquals("已开通", text(main, R.id.mine_vip_tv));
        assertEquals("有效期至：2026-12-31", text(main, R.id.mine_jianjie_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_sex_img).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.vip_jt).getVisibility());
        assertEquals("650", text(main, R.id.mine_wdcj_tv));
        assertEquals("650", text(main, R.id.mine_wdcj2_tv));
        // The reachable-universities count for this score and rank is 7 in the served data.
        assertEquals("7", text(main, R.id.mine_nsddx_tv));

        // For a VIP the VIP entry starts nothing and only shows a toast.
        assertNull(opens(main, R.id.mine_vip_rel));
        assertEquals("您已开通VIP会员，无需再次开通！", lastToast());
        click(main, R.id.mint_wnsddx_ll);
        Intent reachable = shadowOf(main).getNextStartedActivity();
        assertEquals(GaoKaoTbDetailActivity.class.getName(), reachable.getComponent().getClassName());
        // The reachable entry passes the province as "provice" and the rank, not the score, as
        // "pm".
        assertEquals("河南", reachable.getStringExtra("provice"));
        assertEquals("3000", reachable.getStringExtra("pm"));
    }

    @Test
    public void nonVipSeesPhoneAndTheLinks() throws Exception {
        loginAs("13900000422");
        MainActivity main = mineTab();
        // With no nickname set, the name field shows the phone number, and the score fields show
        // placeholders.
        assertEquals("13900000422", text(main, R.id.mine_name_tv));
        assertEquals("立即开通", text(main, R.id.mine_vip_tv));
        assertEquals(View.GONE, main.findViewById(R.id.mine_sex_img).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.vip_jt).getVisibility());
        assertEquals("---", text(main, R.id.mine_wdcj_tv));
        assertEquals("---", text(main, R.id.mine_nsddx_tv));

        // Every entry is checked through opens, which consumes the started intent, so each
        // assertion sees only its own tap.
        assertEquals(VipPayActivity.class.getName(), opens(main, R.id.mine_vip_rel));
        assertEquals(MyPerformanceActivity.class.getName(), opens(main, R.id.mychengji_rel));
        assertEquals(MyPerformanceActivity.class.getName(), opens(main, R.id.mint_wdcj2_ll));
        assertEquals(MsgRebackActivity.class.getName(), opens(main, R.id.msgreback_rel));
        assertEquals(SetingActivity.class.getName(), opens(main, R.id.setting_tv));
        // No score yet: "my universities" asks for it first.
        assertEquals(MyPerformanceActivity.class.getName(), opens(main, R.id.myyxdx_tv));
        assertEquals(ZhuangYeDingWeiActivity.class.getName(), opens(main, R.id.myzydw_tv));
    }

    @Test
    public void customerServiceDialsAfterThePhonePermissionIsAllowedAndNotAfterADenial() throws Exception {
        loginAs("13900000423");
        MainActivity main = mineTab();
        // The first tap asks for the phone permission; after a denial a toast appears and nothing
        // is dialled.
        click(main, R.id.kflx_ll);
        answerPermissions(follow(main), false);
        assertEquals("请同意电话权限", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.kflx_ll);
        answerPermissions(follow(main), true);
        Intent dial = shadowOf(main).getNextStartedActivity();
        // Opens the dialler with a tel: URI instead of placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // Granted already: it dials at once.
        click(main, R.id.kflx_ll);
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
    }
}
