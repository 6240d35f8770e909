/*
 * Robolectric tests that open the debug tool screens through their ARouter routes against a local
 * server started for each test. setUp saves that server into WebHost, so it appears in the
 * environment list. tearDown switches the request logger off, restores the release host and stops
 * the server, so no test leaks these settings into the next. Tests move the main looper with the
 * Host helpers, then check texts, dialogs, toasts and the intents started from the application.
 */
package com.cydatix.debugtool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cydatix.base.http.HttpConfigs;
import com.cydatix.base.view.dialog.ListBottomDialog;
import com.cydatix.debugtool.log.core.LogFactory;
import com.cydatix.router.Router;
import com.cydatix.router.provider.IClearProvider;
import com.mi.mz_h5.ui.MzWebActivity;
import com.mi.mz_product.ui.ProductContentActivity;
import com.mz.mi.R;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.VariantsHelper;
import com.mz.mi.common_base.update.UpdateChecker;
import com.mz.mi.host.Host;
import com.mz.mi.host.WebHost;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.SplashActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The debug tools, opened by their routes: the environment switch, build info, network log, the tool set, the providers. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {
    /**
     * Activities are started from this application context, so its shadow holds the queue of
     * started intents that next() reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        // Started with 0; the expected addresses below take the real port from server.port().
        server = StandInServer.start(0);
        WebHost.saveServer(server);
    }

    @After
    public void tearDown() {
        // The first test enables the logger; switching it off here keeps later tests in this
        // process from recording requests.
        LogFactory.getLogger().setEnabled(false);
        WebHost.useRelease();
        server.stop();
    }

    /**
     * Drains the whole queue of started intents and returns the newest, or null if none was
     * started; the older ones are consumed, so a later call never sees them again.
     */
    private Intent next() {
        Host.idle(300);
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    /**
     * Navigates from the application context, then starts the newest queued intent as a real
     * activity through Host.start.
     */
    private Activity open(String route) throws Exception {
        ARouter.getInstance().build(route).navigation(app);
        return Host.start(next());
    }

    /**
     * Polls at most 100 times with 30 ms idles, about 3 s in all. It returns the texts whether or
     * not the wanted one appeared, so the caller's assertion reports them.
     */
    private static List<String> waitForTexts(Activity activity, String text) {
        for (int i = 0; i < 100 && !Host.texts(activity).contains(text); i++) {
            Host.idle(30);
        }
        return Host.texts(activity);
    }

    @Test
    public void appDebugSwitchesToAListedServerAndShowsItsBuildInfoAndTheNetworkLog() throws Exception {
        LogFactory.getLogger().setEnabled(true); // a debug build records its requests
        Activity debug = open("/debugTool/appDebug");
        assertTrue(Host.texts(debug).contains("线上环境"));
        ListView menu = debug.findViewById(R.id.list);

        // 切换APP环境: the server list that /debugTool/appAddress keeps
        menu.performItemClick(null, 5, 5);
        Host.idle(200);
        // The server list is a fragment dialog found by its tag, not a window dialog, so
        // ShadowDialog cannot reach it.
        ListBottomDialog dialog = (ListBottomDialog) ((FragmentActivity) debug).getSupportFragmentManager().findFragmentByTag("底部弹出框");
        ListView servers = dialog.getView().findViewById(R.id.popup_list_view);
        assertEquals(2, servers.getCount());
        // Row 1 is the server saved in setUp; picking it changes both the server tag and the HOST
        // address to the local port.
        servers.performItemClick(null, 1, 1);
        assertEquals("本机", HttpConfigs.instance().getServerTag());
        assertEquals("http://127.0.0.1:" + server.port() + "/", VariantsHelper.HOST());

        // 测试版自动更新配置: the latest test build from the server, newer than this one
        menu.performItemClick(null, 4, 4);
        Activity build = Host.start(next());
        // The build number arrives from the server asynchronously, so the test waits for "352"
        // before reading the other texts.
        List<String> texts = waitForTexts(build, "352");
        assertTrue(texts.toString(), texts.contains("2026-12-14 18:30:00"));
        build.findViewById(R.id.upload_now).performClick();
        Host.idle(300);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新的构建版本 352", ((android.widget.TextView) update.findViewById(R.id.dialog_title)).getText().toString());

        // 查看日志: a request of the app, and its detail
        UpdateChecker.checkUpdate(app, false);
        Host.idle(1000);
        menu.performItemClick(null, 7, 7);
        Activity log = Host.start(next());
        Host.advance(300);
        String url = "http://127.0.0.1:" + server.port() + "/config/app_update.json";
        assertTrue(Host.texts(log).toString(), Host.texts(log).contains(url));
        ((ListView) log.findViewById(R.id.refresh_target)).performItemClick(null, 0, 0);
        texts = Host.texts(Host.start(next()));
        assertTrue(texts.toString(), texts.contains("请求方式: POST"));
        assertTrue(texts.toString(), texts.toString().contains("已是最新版本"));

        // the server list open when the screen is turned: the list made again closes
        menu.performItemClick(null, 5, 5);
        Host.idle(200);
        debug.recreate();
        Host.idle(200);
    }

    @Test
    public void theToolSetOpensAnAddressTheTestPagesTheScannerTheLogsAndTheUiLibrary() throws Exception {
        Activity tools = open("/debugTool/debugTool");
        String page = "http://127.0.0.1:" + server.port() + "/h5/help.html";
        // "help" is rejected with a toast and leaves no new activity; the full address then opens
        // the web screen. The last child of dialog_buttons is the confirming button.
        for (String typed : new String[]{"help", page}) {
            tools.findViewById(R.id.open_url).performClick();
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.dialog_input)).setText(typed);
            ViewGroup buttons = input.findViewById(R.id.dialog_buttons);
            buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        }
        assertEquals("无效URL", ShadowToast.getTextOfLatestToast());
        // next() returns only the newest intent, which is the web screen opened for the valid
        // address.
        Intent web = next();
        assertEquals(MzWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("web_url"));

        tools.findViewById(R.id.js_test).performClick();
        assertTrue(next().getStringExtra("web_url").contains("/jsapi/android_js.html"));
        tools.findViewById(R.id.url_test).performClick();
        assertTrue(next().getStringExtra("web_url").contains("/jsapi/android_url.html"));

        // the scanner's result is opened as an address
        tools.findViewById(R.id.scan_open_url).performClick();
        Intent scan = next();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // Feeds the scanner's answer back as if that screen had returned, with the address in
        // SCAN_RESULT.
        shadowOf(tools).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", page));
        assertEquals(page, next().getStringExtra("web_url"));
        // an app link goes to its handler through /dispatch/protocol
        tools.findViewById(R.id.scan_open_url).performClick();
        shadowOf(tools).receiveResult(next(), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "yzg://GoProductDetail?type=product&serial=MC20261202"));
        Intent product = next();
        assertEquals(ProductContentActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("MC20261202", product.getStringExtra("serial"));

        // Parallel arrays: each button is paired with a text its screen must show, so both arrays
        // must stay the same length and order.
        int[] buttons = {R.id.net_log, R.id.debug_log, R.id.error_log, R.id.aui_lib};
        String[] screens = {"网络日志", "运行日志", "错误日志", "Color"};
        for (int i = 0; i < buttons.length; i++) {
            tools.findViewById(buttons[i]).performClick();
            assertTrue(screens[i], Host.texts(Host.start(next())).contains(screens[i]));
        }
    }

    @Test
    public void theClearProviderSignsOutAndRestartsTheProgram() throws Exception {
        Host.logInNew(server, "13800138001", "abc12345");
        assertTrue(UserHelper.isLogin());
        // clearData reports true and, with ClearType.ALL, also ends the login and restarts at the
        // splash screen.
        assertTrue(Router.getInstance().getProvider(IClearProvider.class).clearData(IClearProvider.ClearType.ALL));
        assertFalse(UserHelper.isLogin());
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
    }
}
