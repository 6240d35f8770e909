/*
 * Keeps two static lists of activities so they can be finished in bulk. pushActivity prunes dead
 * entries before adding. The temp list is filled and emptied on its own. exitApp finishes the temp
 * list, then the main list, then ends the process. Every method catches and logs exceptions
 * instead of throwing them.
 */
package com.mz.mi.ui.activity;

import android.app.Activity;

import com.mz.mi.util.LogUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
	private static List<Activity> activities = new LinkedList<>();
	private static List<Activity> tempActivities = new LinkedList<>();

	public static void pushActivity(Activity activity) {
		if (activity != null) {
			try {
				if (activities == null) {
					activities = new LinkedList<>();
				}
				Iterator<Activity> iterator = activities.iterator();
				while (iterator.hasNext()) {
					Activity item = iterator.next();
					// Null or finishing entries are dropped on every push, so the main list does
					// not keep dead activities. Removing through the Iterator avoids a
					// ConcurrentModificationException during the loop.
					if (item == null || item.isFinishing()) {
						iterator.remove();
					}
				}
				activities.add(activity);
			} catch (Exception e) {
				LogUtils.log(e.getMessage());
			}
		}
	}

	public static void pushTempActivity(Activity activity) {
		if (activity != null) {
			try {
				if (tempActivities == null) {
					tempActivities = new LinkedList<>();
				}
				tempActivities.add(activity);
			} catch (Exception e) {
				LogUtils.log(e.getMessage());
			}
		}
	}

	public static void removeTempActivity(Activity activity) {
		try {
			if (activity != null && tempActivities != null && tempActivities.size() > 0) {
				tempActivities.remove(activity);
			}
		} catch (Exception e) {
			LogUtils.log(e.getMessage());
		}
	}

	public static void finishTempActivities() {
		try {
			for (Activity activity : tempActivities) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			LogUtils.log(e.getMessage());
		}
	}

	public static void finishActivities() {
		try {
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			LogUtils.log(e.getMessage());
		}
	}

	public static void exitApp() {
		// Temp activities are finished first. Both loops log their own exceptions, so System.exit
		// is always reached.
		finishTempActivities();
		finishActivities();
		System.exit(0);
	}
}
