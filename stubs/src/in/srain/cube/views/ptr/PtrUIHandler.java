// Stand-in for the load-more fork of ultra-ptr (not served by any registry): a small working replacement of only what this app calls.
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/** Told of a PtrFrameLayout's pull states (of the header's or the footer's side). */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /** status: 1 at rest, 2 pulling, 3 loading, 4 complete. */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
