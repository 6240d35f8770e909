/*
 * Tests that the program's own application start also brings up the framework: its ARouter routes,
 * the Navigator calls that open the web and tab screens, the app-scheme dispatch and the JS action
 * scheduler. Each test asserts on the intent the call started, and usually also starts it to check
 * the screen or fragment it opens. Starts are read from the application's queue after an idle.
 */
package com.mz.mi.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cydatix.base.BaseApplication;
import com.cydatix.base.helper.HttpActionHelper;
import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.bean.WebResult;
import com.cydatix.lib.dispatch.schedule.impl.ActionScheduler;
import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_h5.config.WebProtocols;
import com.mi.mz_h5.ui.MzWebActivity;
import com.mi.mz_login.ui.RegisterActivity;
import com.mz.mi.R;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.host.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The NEW version's framework, started by the program's own start and reached through its routes. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Set fresh before each test from Robolectric's running application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private Intent nextStarted() {
        Host.idle(300); // ARouter hands the start to the main thread after its interceptors
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theProgramsStartAlsoStartsTheNewFramework() {
        assertTrue(app instanceof BaseApplication);
        assertSame(app, ContextHolder.getApplication());
        Postcard web = ARouter.getInstance().build("/h5/act");
        // The route table fills in the postcard's destination class without starting anything.
        LogisticsCenter.completion(web);
        assertEquals(MzWebActivity.class, web.getDestination());
    }

    @Test
    public void webCallsOpenTheWebRouteWithTheAddressTheWebPageReads() throws Exception {
        // The same address is read back from the intent's "web_url" extra and then from the
        // fragment's arguments.
        Navigator.getInstance().openWeb(app, WebHelper.getBundle("帮助", "http://127.0.0.1:8080/h5/help.html"));
        Intent intent = nextStarted();
        assertEquals(MzWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/h5/help.html", intent.getStringExtra("web_url"));
        assertEquals("帮助", intent.getStringExtra("title"));

        // the route opens its screen, whose web fragment gets the address
        FragmentActivity web = (FragmentActivity) Host.start(intent);
        assertTrue(Host.texts(web).contains("帮助"));
        Fragment page = web.getSupportFragmentManager().findFragmentById(R.id.web_contain);
        assertEquals("http://127.0.0.1:8080/h5/help.html", page.getArguments().getString("web_url"));
    }

    @Test
    public void mainCallsOpenTheProgramsTabScreenOnTheGivenTab() throws Exception {
        // KEY_CURRENT_TAB is static state shared with the main screen; it is set before the start
        // and is expected back at -1 once the screen has used it.
        Config.KEY_CURRENT_TAB = 2;
        Navigator.getInstance().startMain(app);
        Intent intent = nextStarted();
        assertEquals("com.mz.mi.ui.activity.MainTabActivity", intent.getComponent().getClassName());
        TabActivity main = (TabActivity) Host.start(intent);
        assertEquals(2, main.getTabHost().getCurrentTab());
        assertEquals(-1, Config.KEY_CURRENT_TAB);
    }

    private LfContext page() {
        // A bare FragmentActivity, set up, serves as both activity and context of the page.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return new LfContext() {
            public FragmentActivity getActivity() {
                return activity;
            }

            public Context getContext() {
                return activity;
            }
        };
    }

    @Test
    public void anAppSchemeUrlIsDispatchedToItsHandler() {
        LfContext page = page();
        assertTrue(HttpActionHelper.onAxdEvent(page, "yzg://GoRegister"));
        Host.idle(300);
        // without its parameter the handler refuses (-997) and opens nothing
        assertNull(shadowOf(page.getActivity()).getNextStartedActivity());
        // With the parameter given, the handler opens the register screen from the page's
        // activity.
        assertTrue(HttpActionHelper.onAxdEvent(page, "yzg://GoRegister?h5"));
        Host.idle(300);
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aHandlerThatNeedsALoginAnswersWithItsFailureCode() {
        List<Object> replies = new ArrayList<>();
        ActionScheduler scheduler = new ActionScheduler(Arrays.asList(WebProtocols.JS_PROTOCOLS));
        // The reply callback collects everything the handler sends back. Here dispatch returns
        // true although the action fails, and the failure travels only in the reply's code.
        assertTrue(scheduler.dispatch(page(), "GoRedPage", null, datas -> replies.addAll(Arrays.asList(datas))));
        assertEquals(-996, ((WebResult) replies.get(0)).getCode());
    }
}
