// Stand-in for the load-more fork of ultra-ptr (not served by any registry): a small working replacement of only what this app calls.
package in.srain.cube.views.ptr.indicator;

/** How far the header (or footer) is pulled out, in pixels. */
public class PtrIndicator {

    private int currentPos;

    private int lastPos;

    public void setCurrentPos(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public int getLastPosY() {
        return lastPos;
    }
}
