/*
 * Starts MzExtendActivity as another app would, with the key_start_login_activity and
 * other_app_package_name extras, and checks where it sends the user. Logged out, "mz_app" leads to
 * LoginRegisterActivity with both extras passed on; logged in, it leads to MainTabActivity with
 * the package name; any other value starts nothing and leaves the entry open. The login state
 * changes inside the one test, so its steps must run in this order.
 */
package com.mz.mi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mi.mz_login.ui.LoginRegisterActivity;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.host.Host;
import com.mz.mi.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The external entry: another app opens MzExtendActivity with "mz_app" and lands on the log-in or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MzExtendActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity enter(String from) throws Exception {
        Intent intent = new Intent().setClassName(app, MzExtendActivity.class.getName())
                .putExtra("key_start_login_activity", from).putExtra("other_app_package_name", "com.example.other");
        return Host.start(intent);
    }

    private Intent next() {
        // The 300 ms idle lets the entry post its redirect before the application's next started
        // intent is taken; null means nothing was started.
        Host.idle(300);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anotherAppLandsOnTheLogInOrTheMainScreen() throws Exception {
        UserHelper.loginOut();
        Activity entry = enter("mz_app");
        Intent login = next();
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("mz_app", login.getStringExtra("key_start_login_activity"));
        assertEquals("com.example.other", login.getStringExtra("other_app_package_name"));
        assertTrue(entry.isFinishing());

        // The server is needed only for the log-in call and is stopped right after; the logged-in
        // state remains for the second entry.
        StandInServer server = StandInServer.start(0);
        try {
            Host.logInNew(server, "13800138001", "abc12345");
        } finally {
            server.stop();
        }
        entry = enter("mz_app");
        Intent main = next();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("com.example.other", main.getStringExtra("other_app_package_name"));
        assertTrue(entry.isFinishing());

        // any other start opens nothing
        entry = enter("other");
        assertNull(next());
        assertFalse(entry.isFinishing());
        // Logs out again so this user does not carry into other tests.
        UserHelper.loginOut();
    }
}
