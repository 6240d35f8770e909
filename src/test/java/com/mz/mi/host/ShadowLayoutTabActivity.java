/*
 * Shadows TabActivity so that getTabHost and getTabWidget answer with the TabHost the activity
 * found in its own layout, read from the framework's private field. The tab widget is always taken
 * from that same host.
 */
package com.mz.mi.host;

import android.app.TabActivity;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: Robolectric's own TabActivity shadow answers getTabHost() with a new TabHost
 * that is not the one in the activity's layout, so a layout with its own TabHost cannot be set
 * up. This one answers with the TabHost that TabActivity found in the layout, as a device does.
 */
@Implements(TabActivity.class)
public class ShadowLayoutTabActivity extends ShadowActivityGroup {
    /**
     * The activity this shadow belongs to, injected by Robolectric.
     */
    @RealObject
    private TabActivity realTabActivity;

    @Implementation
    protected TabHost getTabHost() {
        // The private mTabHost field is read by reflection; it stays null until the activity's
        // layout has been set.
        return ReflectionHelpers.getField(realTabActivity, "mTabHost");
    }

    @Implementation
    protected TabWidget getTabWidget() {
        // The widget comes through getTabHost, so it is null-dependent on the same layout step.
        return getTabHost().getTabWidget();
    }
}
