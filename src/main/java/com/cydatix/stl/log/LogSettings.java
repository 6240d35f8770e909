/*
 * An on/off switch for log recording, on by default.
 */
package com.cydatix.stl.log;

/**
 * 日志记录开关
 */
public class LogSettings {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
