/*
 * Tests the locally stored gesture lock. It is set from account safety, where at least 4 points
 * must be drawn twice alike; changed after verifying the old one; and turned off. The start gate
 * lets the user in on the right gesture, and after five wrong ones it clears the gesture and
 * restarts the tabs toward log-in. setUp turns debug off, clears the ConfigManager singleton and
 * logs in. draw takes a string of point numbers, and tips joins all screen texts with '|' so that
 * one contains check can find a hint.
 */
package com.mz.mi.ui.activity.my.gesturepwd;

import static com.mz.mi.host.SecurityHost.draw;
import static com.mz.mi.host.SecurityHost.tap;
import static com.mz.mi.host.SecurityHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mz.mi.MyApplication;
import com.mz.mi.R;
import com.mz.mi.host.Host;
import com.mz.mi.host.SecurityHost;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.CipherUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** OLD gesture password, local: set, change and turn off from account safety; the start gate. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        MyApplication.isDebug = false;
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        Host.logIn(app, server, "13800138001", "abc12345");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String tips(Activity a) {
        return String.join("|", Host.texts(a));
    }

    @Test
    public void accountSafetySetsChangesAndTurnsOffTheGestureStoredEncrypted() throws Exception {
        Activity mine = SecurityHost.mineTab(app, server);
        tap(mine, "iv_actionbar_side_left");
        Activity center = Host.follow(mine);
        tap(center, "irl_my_account_safe");
        Activity safe = Host.follow(center);
        tap(safe, "rl_update_gesture_psd");
        Activity gesture = Host.follow(safe);
        // With no gesture set, the modify row is hidden and only the switcher is offered.
        assertEquals(View.GONE, gesture.findViewById(R.id.ll_gesture_modify).getVisibility());

        tap(gesture, "iv_gesture_switcher");
        Activity edit = Host.follow(gesture);
        // Three points are below the minimum of four, so they are rejected before any confirming
        // drawing is asked for.
        draw(edit, "123");
        assertTrue(tips(edit), tips(edit).contains("最少输入4个点，请重新输入"));
        draw(edit, "1235");
        assertTrue(tips(edit).contains("请再次输入手势密码"));
        draw(edit, "1236");
        // A different second drawing restarts the set-up, so the same gesture must then be drawn
        // twice more to succeed.
        assertTrue(tips(edit).contains("两次输入不一致！请重新设置手势密码"));
        draw(edit, "1235");
        draw(edit, "1235");
        assertEquals("恭喜您！手势密码设置成功！", toast());
        assertTrue(edit.isFinishing());
        // The gesture is stored encrypted in the temp prefs under a key that ends with the gesture
        // mobile; decrypting with the char key passed here gives the drawn points back.
        String stored = ConfigManager.getInstance(app).getTempPrefs().getString("key_gesture_password" + AppUtils.getGestureMobile(app));
        assertNotEquals("1235", stored);
        assertEquals("1235", CipherUtils.decrypt(stored, (char) 1234));
        assertTrue(AppUtils.isGestureLockOn(app));

        // change: the old gesture first (a wrong one counts down), then a new one
        tap(gesture, "ll_gesture_modify");
        Activity verify = Host.follow(gesture);
        // A wrong old gesture leaves 4 of the 5 tries.
        draw(verify, "7895");
        assertTrue(tips(verify).contains("密码错误，您还有4次可以尝试"));
        draw(verify, "1235");
        Activity edit2 = Host.follow(verify);
        draw(edit2, "14789");
        draw(edit2, "14789");
        assertEquals("14789", AppUtils.getGesturePassword(app));

        // off: verified with the gesture in force
        tap(gesture, "iv_gesture_switcher");
        Activity off = Host.follow(gesture);
        draw(off, "14789");
        assertTrue(off.isFinishing());
        assertFalse(AppUtils.isGestureLockOn(app));
    }

    @Test
    public void theStartGateOpensOnTheGestureAndSendsTheUserToLogInAfterFiveWrongTries() throws Exception {
        // Sets a gesture and turns the setting on directly, without going through the screens.
        AppUtils.setGesturePassword(app, "1235");
        AppUtils.setGestureSetting(app, "1");
        Activity gate = Host.start(new Intent(app, GestureStartVerifyActivity.class));
        assertTrue(tips(gate).contains("138****8001"));
        draw(gate, "1235");
        assertTrue(gate.isFinishing());
        // The gate leaves the static gestureVerified flag set once the right gesture is drawn.
        assertTrue(GestureStartVerifyActivity.gestureVerified);

        gate = Host.start(new Intent(app, GestureStartVerifyActivity.class));
        // The hint counts 4 down to 1; the fifth wrong drawing ends the attempts.
        for (int i = 4; i > 0; i--) {
            draw(gate, "9875");
            assertTrue(tips(gate).contains("密码错误，您还有" + i + "次可以尝试"));
        }
        draw(gate, "9875");
        assertEquals("您的尝试次数已用完,请重新登录.", toast());
        // Instead of letting the user in, the gate starts MainTabActivity and clears both the
        // setting and the stored gesture.
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppUtils.isGestureEnabled(app));
        assertEquals("", AppUtils.getGesturePassword(app));
        // the restarted tab screen sends the user to log in
        Activity main = Host.start(next);
        List<String> opened = new ArrayList<>();
        // Drains every activity the tab screen starts, recording its short class name and its
        // key_start_login_activity extra, since the log-in start need not be first in the queue.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            opened.add(i.getComponent().getShortClassName() + ":" + i.getStringExtra("key_start_login_activity"));
        }
        assertTrue(opened.toString(), opened.contains(".ui.activity.login.LoginRegisterActivity:gesture"));
    }
}
