/*
 * Checks the update offer against a server whose data file is copied from stubs/server/data.json
 * with its latest build's version code and name rewritten. serverWithLatest must run first in each
 * test: it writes the file to a temporary folder, starts the server on it, and resets the static
 * state and address the app reads. A code higher than the app's own shows the update dialog on
 * FindActivity, and the download ends in an install intent for the saved APK. The same code shows
 * no dialog, and a web page's update link answers with a toast.
 */
package com.mz.mi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.mz.mi.MyApplication;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.host.Host;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.my.gesturepwd.GestureStartVerifyActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.StoragePaths;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The update check: a newer build on the server offers the update and downloads it; the same build offers none. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private Application app;

    /** The server with its latest build at this version code (the app is 351). */
    private void serverWithLatest(int versionCode) throws Exception {
        // Group 1 keeps the whitespace between the two fields and $1 writes it back, so the file's
        // layout is kept; for 352 the name becomes "3.5." + (352 - 350) = 3.5.2, and for 351 it
        // stays 3.5.1; only the first matching pair changes.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replaceFirst("\"versionCode\": 351,(\\s*)\"versionName\": \"3.5.1\"",
                        "\"versionCode\": " + versionCode + ",$1\"versionName\": \"3.5." + (versionCode - 350) + "\"");
        // TemporaryFolder removes the file after each test.
        Path file = folder.newFile("data.json").toPath();
        Files.write(file, data.getBytes(StandardCharsets.UTF_8));
        server = StandInServer.start(0, file);
        app = RuntimeEnvironment.getApplication();
        MyApplication.isDebug = false;
        // Resets GestureStartVerifyActivity's static firstRun, so one test cannot leave it changed
        // for the next.
        GestureStartVerifyActivity.firstRun = true;
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
        // what SplashActivity applies at the start
        ConfigManager.serverAddress = AppPreferences.getIpSet(app);
        ApiUrls.refresh();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewerBuildIsOfferedOnTheFindPageAndDownloaded() throws Exception {
        serverWithLatest(352);
        Activity find = Host.start(new Intent(app, FindActivity.class));
        Host.idle(1000);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 3.5.2", ((TextView) update.findViewById(R.id.dialog_title)).getText().toString());
        update.findViewById(R.id.dialog_right).performClick(); // 立即更新
        Host.idle(500);
        // The expected file name carries the new version code, 352.
        File apk = new File(StoragePaths.getFullPath(app, "app-release_352.apk"));
        Intent install = null;
        // Polls up to 100 times at 50 ms, about five seconds, because the download finishes in its
        // own time; install stays null if nothing starts.
        for (int i = 0; i < 100 && install == null; i++) {
            Host.idle(50);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The saved APK must hold exactly the bytes the server sends for that build.
        assertEquals("stand-in build 3.5.2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theSameBuildIsNotOfferedAndAPageAskingSaysSo() throws Exception {
        serverWithLatest(351);
        Host.start(new Intent(app, FindActivity.class));
        Host.idle(1000);
        // No latest dialog means none was shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
        // a web page's update link asks with an answer either way
        Activity page = Host.start(new Intent(app, WebViewActivity.class).putExtra("web_url", "http://127.0.0.1:" + server.port() + "/h5/about.html"));
        android.webkit.WebView web = page.findViewById(R.id.webview);
        // The hook is called directly with a URL whose fragment is Mz_Android_App_Update, as the
        // page's link would send it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/h5/about.html#Mz_Android_App_Update");
        Host.idle(800);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals("已是最新版本.", toast.getText().toString());
    }
}
