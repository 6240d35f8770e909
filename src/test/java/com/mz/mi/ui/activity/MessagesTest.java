/*
 * Drives the message screens against a StandInServer on a free port, logged in as one test user.
 * Each test opens MyActivity or the message center route, starts whatever a screen started with
 * Host.follow, and waits with Host.idle. It then checks the red unread marks through marked, which
 * finds a row by its shown text. The steps depend on their order: the types screen is reopened
 * after reading so it shows the server's new unread state, and the second test checks that reads
 * on the new screens also show on the old ones. tearDown removes the static request listener and
 * the new-version pointing so later tests do not inherit them.
 */
package com.mz.mi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mi.mz_h5.ui.MzWebActivity;
import com.mz.mi.MyApplication;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.common_base.http.listener.RequestListener;
import com.mz.mi.common_base.http.request.RequestInfo;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.host.HomeHost;
import com.mz.mi.host.Host;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.router.Navigator;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.my.MyActivity;
import com.mz.mi.ui.activity.my.RedPocketsActivity;
import com.mz.mi.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Messages: Mine -> message types -> a type's messages; reading lowers the unread marks (OLD and NEW screens, one model). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; every address below is built from
        // server.port(), so tests never depend on a fixed port.
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        MyApplication.isDebug = false;
        // Clears ConfigManager's static instance field, so a singleton built in an earlier test,
        // with its address and user, is not reused.
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        AppPreferences.setIpSet(app, "127.0.0.1:" + server.port());
        // what SplashActivity applies at the start
        ConfigManager.serverAddress = AppPreferences.getIpSet(app);
        // Runs only after serverAddress is set, so whatever it derives from the address sees this
        // server's port.
        ApiUrls.refresh();
        Host.logIn(app, server, "13800138001", "abc12345");
    }

    @After
    public void tearDown() {
        // The listener is static and would keep recording requests in later tests; resetNewVersion
        // undoes pointNewVersionAt from the second test.
        RequestBuilder.setGlobalListener(null);
        HomeHost.resetNewVersion();
        server.stop();
    }

    /** Mine's message icon opens the message types. */
    private Activity openTypes(Activity my) throws Exception {
        // The click starts the types activity, Host.follow starts it, and the 800 ms idle lets its
        // list arrive before any mark is read.
        my.findViewById(R.id.iv_actionbar_side_right).performClick();
        Activity types = Host.follow(my);
        Host.idle(800);
        return types;
    }

    /** Whether the row that shows this title has its red (unread) mark shown. */
    private static boolean marked(Activity screen, String title, int markId) {
        // Climbs from the title's text view through its parents until one holds markId, so the
        // mark read belongs to this row and not another row; the title must sit inside a view that
        // also holds markId.
        View row = HomeHost.shownText(screen, title);
        while (row.findViewById(markId) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(markId).getVisibility() == View.VISIBLE;
    }

    @Test
    public void readingMessagesLowersTheUnreadMarksAndALinkOpensItsTarget() throws Exception {
        Activity my = Host.start(new Intent(app, MyActivity.class));
        // Mine shows its site's announcement, which opens its page
        HomeHost.tapText(my, "元旦期间回款顺延至1月2日");
        // The announcement's intent is read directly rather than followed, so its title and
        // web_url extras are checked without starting the web screen.
        Intent notice = shadowOf(my).getNextStartedActivity();
        assertEquals("公告", notice.getStringExtra("title"));
        // startsWith allows for anything appended after id=102.
        assertTrue(notice.getStringExtra("web_url").startsWith("http://127.0.0.1:" + server.port() + "/h5/notice.html?id=102"));
        Activity types = openTypes(my);
        assertTrue(marked(types, "我的消息", R.id.msg_type_red_point));
        assertTrue(marked(types, "系统公告", R.id.msg_type_red_point));

        HomeHost.tapText(types, "我的消息");
        Activity mine = Host.follow(types);
        Host.idle(800);
        assertTrue(Host.texts(mine).containsAll(List.of("红包到账", "购买成功", "回款到账")));
        assertTrue(marked(mine, "购买成功", R.id.read_red));
        HomeHost.tapText(mine, "购买成功");
        // The mark clears on the same screen right after the tap, with no reload.
        assertFalse(marked(mine, "购买成功", R.id.read_red));
        // a red-pocket link opens the red pockets screen
        HomeHost.tapText(mine, "红包到账");
        assertEquals(RedPocketsActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // Reopening the types fetches them again; a cleared 我的消息 mark shows the server kept the
        // read, while 系统公告 still has unread notices.
        types = openTypes(my);
        assertFalse(marked(types, "我的消息", R.id.msg_type_red_point));
        assertTrue(marked(types, "系统公告", R.id.msg_type_red_point));
        HomeHost.tapText(types, "系统公告");
        Activity notices = Host.follow(types);
        Host.idle(800);
        assertTrue(marked(notices, "年终加息活动开始啦", R.id.read_red));
        // 全部已读 marks every notice read at once; the next line reopens the types to see that mark
        // gone too.
        HomeHost.tapText(notices, "全部已读");
        assertFalse(marked(notices, "年终加息活动开始啦", R.id.read_red));
        assertFalse(marked(openTypes(my), "系统公告", R.id.msg_type_red_point));
    }

    @Test
    public void theNewMessageScreensReadTheSameMessages() throws Exception {
        // Points the new-version path at this server and logs in there as the same user, so the
        // new screens read the same messages the old ones do.
        HomeHost.pointNewVersionAt(server);
        Host.logInNew(server, "13800138001", "abc12345");
        // The route starts its screen from the application context, so the intent is taken from
        // shadowOf(app) and started by hand; "S" is the type the later list request also carries.
        Navigator.getInstance().toMessageCenter(app, "S");
        Host.idle(300);
        Activity types = Host.start(shadowOf(app).getNextStartedActivity());
        Host.idle(800);
        assertTrue(marked(types, "系统公告", R.id.msg_type_red_point));
        HomeHost.tapText(types, "系统公告");
        Activity notices = Host.follow(types);
        Host.idle(800);
        assertTrue(Host.texts(notices).contains("系统维护通知"));
        // pulling up asks for the next page (which adds nothing), not the first one again
        List<String> asked = new ArrayList<>();
        // Set only now, so the first recorded URL is the pull-up's request and not an earlier
        // load.
        RequestBuilder.setGlobalListener(new RequestListener() { // the network log's hook
            public void onStart(RequestInfo info, Map<String, String> params, Map<String, String> headers) {
                asked.add(info.getUrl());
            }

            public void onResponse(RequestInfo info, Map<String, String> params, Map<String, String> headers, int code, String body) {
            }
        });
        HomeHost.swipeUp(notices.findViewById(R.id.ptr_frame_list_view));
        Host.advance(1500);
        // The first page is already shown, so the request must be page 2 of size 20 for type S; a
        // repeat of page 1 fails here, and the message prints every URL asked.
        assertTrue(asked.toString(), asked.get(0).contains("message/list.json?pageNumber=2&pageSize=20&type=S"));
        // Exactly one 系统维护通知 shows that the empty next page added no duplicate rows.
        assertEquals(1, Host.texts(notices).stream().filter("系统维护通知"::equals).count());
        // an address link opens the web screen on it, and the message is read
        HomeHost.tapText(notices, "年终加息活动开始啦");
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals(MzWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/year_end.html", web.getStringExtra("web_url"));
        // The same tap that opens the web screen also clears this row's mark.
        assertFalse(marked(notices, "年终加息活动开始啦", R.id.read_red));

        // the OLD screens show it read too
        Activity oldTypes = openTypes(Host.start(new Intent(app, MyActivity.class)));
        // Only notices were read in this test, so on the old types screen 系统公告 is cleared while
        // 我的消息 stays marked.
        assertFalse(marked(oldTypes, "系统公告", R.id.msg_type_red_point));
        assertTrue(marked(oldTypes, "我的消息", R.id.msg_type_red_point));
    }
}
