// Stand-in for the load-more fork of ultra-ptr (not served by any registry): a small working replacement of only what this app calls.
package in.srain.cube.views.ptr;

import android.view.View;

/** Also loads more on a pull up at the content's end. */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    /** Only when the content is scrolled to its end. */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
