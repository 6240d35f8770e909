/*
 * Chooses the server hosts the app talks to. Each host getter returns the release host from string
 * resources when the underlying HttpConfigs has no variants or its current server tag is the
 * release one. Otherwise it returns the host HttpConfigs holds for that key.
 */
package com.mz.mi.common_base.helper;

import android.text.TextUtils;

import com.cydatix.base.http.HttpConfigs;
import com.cydatix.lib.ui.util.UiUtils;
import com.mz.mi.common_base.R;

public class MzHttpConfigs {
    private HttpConfigs configs;

    private final static String TAG_RELEASE = "线上环境";

    /**
     * Returns a new wrapper on each call. The host choice itself lives in HttpConfigs.
     */
    public static MzHttpConfigs instance() {
        return new MzHttpConfigs();
    }

    private MzHttpConfigs() {
        this.configs = HttpConfigs.instance();
    }

    public String getMainHost() {
        if (!this.configs.hasVariants() || isRelease()) {
            return UiUtils.getString(R.string.release_app_host);
        }
        String host = this.configs.getMainHost();
        // Only the main host falls back to the release value when the chosen host is empty. The
        // other getters return whatever HttpConfigs gives.
        if (TextUtils.isEmpty(host)) {
            host = UiUtils.getString(R.string.release_app_host);
        }
        return host;
    }

    public String getH5Host() {
        if (!this.configs.hasVariants() || isRelease()) {
            return UiUtils.getString(R.string.release_h5_host);
        }
        return this.configs.getHost("h5Host");
    }

    public String getCashierHost() {
        if (!this.configs.hasVariants() || isRelease()) {
            return UiUtils.getString(R.string.release_cashier_host);
        }
        return this.configs.getHost("cashierHost");
    }

    public String getTrackHost() {
        if (!this.configs.hasVariants() || isRelease()) {
            return UiUtils.getString(R.string.release_track_host);
        }
        return this.configs.getHost("trackHost");
    }

    public String getServerList() {
        return this.configs.getServerList();
    }

    public String getServerTag() {
        return this.configs.getServerTag();
    }

    public void reset() {
        this.configs.reset();
    }

    /**
     * Release is detected by matching the server tag to TAG_RELEASE exactly.
     */
    private boolean isRelease() {
        return TAG_RELEASE.equals(getServerTag());
    }
}
