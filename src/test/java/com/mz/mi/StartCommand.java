package com.mz.mi;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;

import com.mz.mi.host.Host;
import com.mz.mi.server.StandInServer;
import com.mz.mi.util.AppPreferences;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command (not part of the test run): starts the stand-in server, points the app's
 * server-address settings at it, starts the manifest's launcher activity and follows the screens
 * the app opens, printing each one with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        // port 8080: the NEW version's address setting (release_app_host) already names 127.0.0.1:8080
        StandInServer server = StandInServer.start(8080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Overrides the stored server address so requests go to this server's actual port.
            AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Host.start(launch);
            // Stops at the tab screen, or at null when a screen started nothing even after the
            // guide's swipe.
            while (screen != null && !(screen instanceof TabActivity)) {
                // Gives timed screens such as a splash four seconds to move on before their texts
                // are read and their next screen is followed.
                Host.advance(4000);
                show(screen);
                Activity next = Host.follow(screen);
                if (next == null) {
                    // the first-start guide waits for the person: swipe to its end and tap "start"
                    Host.swipeToEndAndTap(screen, "feature_id_start");
                    next = Host.follow(screen);
                }
                screen = next;
            }
            if (screen != null) {
                show(screen);
                // Each tab is started by Host.startTabs and printed under its key.
                for (Map.Entry<String, Activity> tab : Host.startTabs((TabActivity) screen).entrySet()) {
                    Host.idle(1500);
                    System.out.println("  tab " + tab.getKey());
                    show(tab.getValue());
                }
            }
        } finally {
            // The server stops even when a screen fails, so the port is free for the next run.
            server.stop();
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        // Texts come in Host.texts order, indented under the screen's class name.
        for (String text : Host.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
