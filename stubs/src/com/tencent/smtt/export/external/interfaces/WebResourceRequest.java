// Stand-in for the Tencent X5 web SDK (not served by any registry): only what this app calls.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();
}
