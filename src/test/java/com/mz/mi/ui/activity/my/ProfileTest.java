/*
 * Drives the profile screens under Robolectric against a local server: it logs in, walks Mine ->
 * personal center -> user center, checks the names and masked data shown, then changes the
 * nickname and head picture and reads the user back from the server's user/info.json. The gallery
 * and crop apps are outside the program, so the test plays their part. It registers PNG bytes on
 * the shadow ContentResolver for each content Uri and answers each activity started for result
 * with RESULT_OK. Each test begins with AcctHost.freshProcess() and a new server, which tearDown
 * stops.
 */
package com.mz.mi.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.mz.mi.host.AcctHost;
import com.mz.mi.host.Host;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.ChoosePicWindow;
import com.mz.mi.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** OLD profile: Mine -> personal center -> user info -> nickname and head picture. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        AcctHost.freshProcess();
        // Port 0 lets the server take any free port; the URLs built later read it back through
        // server.port().
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theProfileShowsTheServersUserAndTakesANewNicknameAndHeadPicture() throws Exception {
        Host.logIn(app, server, "13800138001", "abc12345");
        MyActivity mine = AcctHost.tab(AcctHost.startToTabs(server), MyActivity.class);
        AcctHost.tap(mine, "iv_actionbar_side_left");
        Activity center = AcctHost.followTo(mine, MyIndividualCenterActivity.class);
        // The failure message is the whole list of screen texts, so a missing entry shows what was
        // actually on screen.
        assertTrue(Host.texts(center).toString(), Host.texts(center).containsAll(java.util.List.of("小明", "138****8001")));
        AcctHost.tap(center, "rl_my_individual_center_id_user");
        Activity user = AcctHost.followTo(center, MyUserCenterActivity.class);
        assertTrue(Host.texts(user).toString(), Host.texts(user).containsAll(java.util.List.of("王小明", "男", "110101********1234")));

        AcctHost.tap(user, "rl_nick_name");
        Activity nick = AcctHost.followTo(user, ModifyNickNameActivity.class);
        // An empty nickname must be refused with a toast; the second try, with a real value, goes
        // through.
        AcctHost.type(nick, "edit_view", "");
        AcctHost.tap(nick, "btn_ok");
        assertEquals("请输入您的昵称", AcctHost.toast());
        AcctHost.type(nick, "edit_view", "理财达人");
        AcctHost.tap(nick, "btn_ok");
        // The save is answered asynchronously, so the looper runs for 700 ms before the success
        // toast is read.
        Host.idle(700);
        assertEquals("修改成功！", AcctHost.toast());
        AcctHost.returnTo(user, nick);
        assertTrue(Host.texts(user).contains("理财达人"));

        // the head picture: the chooser, then the gallery (an outside app) gives a picture
        AcctHost.tap(user, "rl_heard_pic");
        Activity chooser = AcctHost.followTo(user, ChoosePicWindow.class);
        AcctHost.tap(chooser, "btn_choose_pic");
        AcctHost.returnTo(user, chooser);
        // Choosing from the gallery closes the chooser and makes the user screen start an
        // ACTION_PICK for result; peek reads the intent without taking it off the queue.
        assertEquals("android.intent.action.PICK", Shadows.shadowOf(user).peekNextStartedActivityForResult().intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/77");
        Shadows.shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png()));
        // Answering with the picture Uri makes the screen go on to the crop step, whose intent is
        // read next.
        AcctHost.answer(user, null, Activity.RESULT_OK, new Intent().setData(picture));
        // the crop screen (an outside app) writes the square into the copy it is given
        Intent crop = Shadows.shadowOf(user).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent's data Uri is the copy the screen reads back after cropping, so the PNG
        // bytes must be registered there as well.
        Shadows.shadowOf(app.getContentResolver()).registerInputStream(crop.getData(), new ByteArrayInputStream(png()));
        AcctHost.answer(user, null, Activity.RESULT_OK, new Intent());
        // 1.5 s of looper time covers the upload and the profile update before the server is
        // queried.
        Host.idle(1500);
        // Reads the user straight from the server with the app's own userKey, so the check does
        // not rest on anything the screen cached.
        JSONObject info = new JSONObject(new String(new URL("http://127.0.0.1:" + server.port() + "/user/info.json?userKey="
                + AppUtils.getUserKey(app)).openStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("user");
        assertEquals("理财达人", info.getString("appNickname"));
        // the server keeps the uploaded picture and serves it at the address the profile now gives
        assertTrue(new URL(info.getString("appHeadimgurl")).openStream().readAllBytes().length > 0);
    }

    /** A picture as the gallery gives one: a small PNG. */
    private static byte[] png() throws Exception {
        // Encodes a 4x4 RGB image as PNG in memory; only real, non-empty image bytes are needed.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
