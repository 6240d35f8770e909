/*
 * A ListView that stops its parent from intercepting touches during a gesture and allows
 * interception again when the finger lifts.
 */
package com.mz.mi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 触摸时禁止父容器拦截事件，抬起时恢复
 */
public class ListViewScroll extends ListView {
	  public ListViewScroll(Context context)
	  {
	    super(context);
	  }

	  public ListViewScroll(Context context, AttributeSet attrs)
	  {
	    super(context, attrs);
	  }

	  public ListViewScroll(Context context, AttributeSet attrs, int defStyle)
	  {
	    super(context, attrs, defStyle);
	  }

	  @Override
	  public boolean onInterceptTouchEvent(MotionEvent ev)
	  {
	    int action = ev.getAction();
	    // 1 is MotionEvent.ACTION_UP. Every other action, down and move included, asks the parent
	    // not to intercept.
	    if (action == 1)
	      getParent().requestDisallowInterceptTouchEvent(false);
	    else {
	      getParent().requestDisallowInterceptTouchEvent(true);
	    }

	    return super.onInterceptTouchEvent(ev);
	  }
}
