/*
 * Robolectric tests for setting, changing and turning off the gesture password, for fingerprint
 * unlock, and for the gate shown on return to the app. Each test starts a local server, points the
 * new version at it and logs in. Screens are driven by drawing patterns and tapping views through
 * SecurityHost. The shadowed FingerprintManager stands for the device's reader, and tearDown
 * releases the security host state before stopping the server.
 */
package com.mi.mz_account.ui;

import static com.mz.mi.host.SecurityHost.draw;
import static com.mz.mi.host.SecurityHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.mz.mi.R;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.host.HomeHost;
import com.mz.mi.host.Host;
import com.mz.mi.host.SecurityHost;
import com.mz.mi.router.Navigator;
import com.mz.mi.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** NEW gesture password and fingerprint: /user/gesture/edit, GestureActivity, the re-lock and /user/gesture/verify. */
@RunWith(RobolectricTestRunner.class)
public class GestureNewTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        HomeHost.pointNewVersionAt(server);
        // Logging in needs the server already started and targeted, hence this order.
        Host.logInNew(server, "13800138001", "abc12345");
    }

    @After
    public void tearDown() {
        SecurityHost.newHostReleased(app);
        server.stop();
    }

    /**
     * Takes the oldest queued started intent, unlike a last-intent helper, and starts it as an
     * activity.
     */
    private Activity routed() throws Exception {
        Host.idle(300); // ARouter hands the start to the main thread
        return Host.start(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Joining with "|" lets a contains check search all of the screen's texts at once.
     */
    private String texts(Activity a) {
        return String.join("|", Host.texts(a));
    }

    /** The device's fingerprint reader (the host's part): present, with one finger enrolled. */
    private void fingerprintReader() {
        reader().setIsHardwareDetected(true);
        reader().setDefaultFingerprints(1);
    }

    private ShadowFingerprintManager reader() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    @Test
    public void theEditRouteSetsItAndSettingsChangeItTurnOnFingerprintAndTurnItOff() throws Exception {
        Navigator.getInstance().toGestureSetting(app, "settingSwitch");
        Activity edit = routed();
        // Three points are refused; then 1235 and 1236 do not match; only two equal drawings of at
        // least four points store the pattern.
        draw(edit, "123");
        assertTrue(texts(edit).contains("最少输入4个点，请重新输入"));
        draw(edit, "1235");
        draw(edit, "1236");
        assertTrue(texts(edit).contains("两次输入不一致！请重新设置手势密码"));
        draw(edit, "1235");
        draw(edit, "1235");
        assertEquals("恭喜您！手势密码设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1235", GestureUtils.getGesturePassword());

        // settings (as the personal center opens them) -> gesture
        fingerprintReader();
        Activity settings = Host.start(new Intent(app, SettingActivity.class).putExtra("isSetPwd", true));
        tap(settings, "irl_gesture_pwd");
        Activity gesture = Host.follow(settings);
        assertEquals(View.VISIBLE, gesture.findViewById(R.id.rl_finger).getVisibility());
        // Switching fingerprint on starts an authentication, which the shadow then completes
        // successfully.
        tap(gesture, "iv_finger_switcher");
        reader().authenticationSucceeds();
        Host.idle(300);
        assertEquals("指纹解锁开启成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ConfigUtils.isFingerprintEnabled());

        tap(gesture, "ll_gesture_modify");
        Activity verify = Host.follow(gesture);
        // A wrong drawing leaves 4 of 5 tries; the right one opens the edit screen for the new
        // five-point pattern.
        draw(verify, "7895");
        assertTrue(texts(verify).contains("密码错误，您还有4次可以尝试"));
        draw(verify, "1235");
        Activity edit2 = Host.follow(verify);
        draw(edit2, "14789");
        draw(edit2, "14789");
        assertEquals("14789", GestureUtils.getGesturePassword());

        tap(gesture, "iv_gesture_switcher");
        Activity off = Host.follow(gesture);
        // Turning the gesture off asks for the current pattern, which is now 14789 after the
        // change.
        draw(off, "14789");
        assertTrue(off.isFinishing());
        assertFalse(GestureUtils.isGestureEnabled());
        // back on the settings screen, the switch reads the state the verify screen left
        Activity again = Host.start(new Intent(app, GestureActivity.class));
        assertEquals(View.GONE, again.findViewById(R.id.ll_gesture_modify).getVisibility());
    }

    /**
     * Stores a pattern and state "1" directly, without the edit screens, so gate tests start from
     * an enabled gesture.
     */
    private void gestureSet() {
        GestureUtils.setGesturePassword("1235");
        GestureUtils.setGestureState("1");
    }

    @Test
    public void aReturnAfterFiveMinutesAsksForTheGestureAndFiveWrongTriesLogOut() throws Exception {
        gestureSet();
        // Four minutes away does not bring up the gate, while six minutes below does, so the
        // threshold lies between them.
        Config.time = System.currentTimeMillis() - 4 * 60 * 1000;
        Config.activityVisible = true; // marked by onStop when the app went to the background
        Host.start(new Intent(app, MyPayPasswordActivity.class));
        Host.idle(300);
        assertNull(shadowOf(app).getNextStartedActivity());

        Config.time = System.currentTimeMillis() - 6 * 60 * 1000;
        // Set again before the second start, so that start sees the same background state as the
        // first.
        Config.activityVisible = true;
        Host.start(new Intent(app, MyPayPasswordActivity.class));
        Activity gate = routed();
        assertTrue(gate instanceof GestureStartVerifyActivity);
        // The gate shows the logged-in mobile with its middle digits masked.
        assertTrue(texts(gate).contains("138****8001"));
        draw(gate, "1235");
        assertTrue(gate.isFinishing());

        gate = Host.start(new Intent(app, GestureStartVerifyActivity.class));
        // Each wrong drawing lowers the count, from 4 down to 1; the fifth logs out and disables
        // the gesture.
        for (int i = 4; i > 0; i--) {
            draw(gate, "9875");
            assertTrue(texts(gate).contains("密码错误，您还有" + i + "次可以尝试"));
        }
        draw(gate, "9875");
        assertEquals("您的尝试次数已用完,请重新登录.", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.isLogin());
        assertFalse(GestureUtils.isGestureEnabled());
    }

    @Test
    public void theGateOpensOnAFingerprintOnceThePasswordDialogAllowedIt() throws Exception {
        gestureSet();
        fingerprintReader();
        // the screen turned while the password dialog is open: the dialog made again closes
        Activity turned = Host.start(new Intent(app, GestureStartVerifyActivity.class));
        tap(turned, "tv_gesture_start_verify_finger");
        turned.recreate();
        Host.idle(300);
        Activity gate = Host.start(new Intent(app, GestureStartVerifyActivity.class));
        assertEquals(View.VISIBLE, gate.findViewById(R.id.tv_gesture_start_verify_finger).getVisibility());
        tap(gate, "tv_gesture_start_verify_finger");
        Dialog check = ShadowDialog.getLatestDialog();
        EditText password = check.findViewById(R.id.pwd_verify_edit);
        // The dialog checks the login password with the server: a wrong one gives the server's
        // error toast, and the right one leads to a fingerprint authentication.
        password.setText("wrong99");
        check.findViewById(R.id.pwd_verify_sure).performClick();
        Host.idle(800);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        password.setText("abc12345");
        check.findViewById(R.id.pwd_verify_sure).performClick();
        Host.idle(800);
        reader().authenticationSucceeds();
        Host.idle(300);
        assertTrue(ConfigUtils.isFingerprintEnabled());
        assertTrue(gate.isFinishing());

        // next time the gate asks for the finger by itself
        Activity next = Host.start(new Intent(app, GestureStartVerifyActivity.class));
        reader().authenticationSucceeds();
        Host.idle(300);
        assertTrue(next.isFinishing());
    }
}
