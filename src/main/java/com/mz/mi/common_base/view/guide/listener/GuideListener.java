/*
 * Callbacks from GuideController: onShow once the first page is attached, and onDismiss after the
 * overlay is removed.
 */
package com.mz.mi.common_base.view.guide.listener;

import com.mz.mi.common_base.view.guide.core.GuideController;

public interface GuideListener {

    void onShow(GuideController controller);

    /** 最后一页点掉、引导移除时 */
    void onDismiss(GuideController controller);
}
