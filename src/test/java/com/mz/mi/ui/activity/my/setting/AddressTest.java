/*
 * Walks the address book from Mine -> personal center -> settings -> address list against a local
 * server. An existing address is saved again, a new one is added with the province, city and
 * district picker, the new one is made the default, and the other is deleted. Each check after
 * comeBack reads the list as reloaded, so it reflects what the server now holds. The test waits
 * 700 ms after each save or load before reading toasts or texts.
 */
package com.mz.mi.ui.activity.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.mz.mi.host.AcctHost;
import com.mz.mi.host.Host;
import com.mz.mi.server.StandInServer;
import com.mz.mi.ui.activity.my.MyActivity;
import com.mz.mi.ui.activity.my.MyIndividualCenterActivity;
import com.mz.mi.view.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OLD addresses: settings -> address list -> add (area picker), edit to default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        AcctHost.freshProcess();
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        Host.logIn(app, server, "13800138001", "abc12345");
        MyActivity mine = AcctHost.tab(AcctHost.startToTabs(server), MyActivity.class);
        AcctHost.tap(mine, "iv_actionbar_side_left");
        Activity center = AcctHost.followTo(mine, MyIndividualCenterActivity.class);
        AcctHost.tap(center, "irl_my_setting");
        Activity setting = AcctHost.followTo(center, SettingActivity.class);
        AcctHost.tap(setting, "irl_address");
        Activity list = AcctHost.followTo(setting, AddressListActivity.class);
        Host.idle(700);
        // The default address is shown with a marker prefix in front of its region and street.
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("【默认】北京市北京市朝阳区建国路88号"));
        // saved without opening the picker, an address keeps its own region
        AcctHost.tapText(list, "王小明");
        Activity own = AcctHost.followTo(list, AddressDetailActivity.class);
        Host.idle(700);
        // Saved without touching the picker, the existing address keeps its stored region and is
        // accepted.
        AcctHost.tap(own, "bt_save_address");
        Host.idle(700);
        assertEquals("修改成功", AcctHost.toast());
        AcctHost.comeBack(list);

        AcctHost.tap(list, "bt_add_address");
        Activity detail = AcctHost.followTo(list, AddressDetailActivity.class);
        AcctHost.type(detail, "ce_user_name", "李四");
        AcctHost.type(detail, "ce_phone_number", "13900139002");
        AcctHost.tap(detail, "bt_save_address");
        // A new address with no region chosen is refused with a toast.
        assertEquals("请选择省市区", AcctHost.toast());
        // the province / city / county picker, filled from the server's location data
        AcctHost.tap(detail, "tv_address_desc");
        ((WheelView) AcctHost.view(detail, "wheel_provinces")).setCurrentItem(1);
        ((WheelView) AcctHost.view(detail, "wheel_cities")).setCurrentItem(1);
        ((WheelView) AcctHost.view(detail, "wheel_districts")).setCurrentItem(2);
        // The wheels are set to indexes 1, 1 and 2 of the location data; confirming writes the
        // chosen names, joined, into the region field.
        AcctHost.tap(detail, "tv_choose_ok");
        assertTrue(Host.texts(detail).contains("广东省深圳市宝安区"));
        AcctHost.type(detail, "et_detail_address", "科技园路1号");
        AcctHost.tap(detail, "bt_save_address");
        Host.idle(700);
        assertEquals("添加成功", AcctHost.toast());
        AcctHost.comeBack(list);
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("广东省深圳市宝安区科技园路1号"));

        // edit: the new address becomes the default
        AcctHost.tapText(list, "李四");
        Activity edit = AcctHost.followTo(list, AddressDetailActivity.class);
        // Toggling the default switch makes this address the default on save, and the marker moves
        // off the old one.
        AcctHost.tap(edit, "ms_default_address");
        AcctHost.tap(edit, "bt_save_address");
        Host.idle(700);
        assertEquals("修改成功", AcctHost.toast());
        AcctHost.comeBack(list);
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("【默认】广东省深圳市宝安区科技园路1号"));

        // delete the other one
        AcctHost.tapText(list, "王小明");
        Activity old = AcctHost.followTo(list, AddressDetailActivity.class);
        AcctHost.tap(old, "ll_delete_address");
        // dialog_right confirms the delete; the detail screen finishes at once, and the list is
        // checked after the request has had time to finish.
        AcctHost.dialogTap("dialog_right");
        assertTrue(old.isFinishing());
        Host.idle(700);
        AcctHost.comeBack(list);
        assertTrue(Host.texts(list).toString(), !Host.texts(list).contains("王小明") && Host.texts(list).contains("李四"));
    }
}
