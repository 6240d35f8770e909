package com.cydatix.lib.ui.statusbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     @Description: status bar state type
 *
 * </pre>
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StatusBarState {
    // not set
    int NO_INIT = -1;
    // has toolbar
    int TOOLBAR_VIEW = 0;
    // has custom view
    int NORMAL_VIEW = 1;
    // has custom view with color
    int NORMAL_COLOR_VIEW = 2;
    // has no views
    int NO_VIEW = 3;
    // has no views, colored status bar
    int NO_VIEW_COLOR_STATUS = 4;
    // full screen
    int FULLSCREEN = 5;

}
