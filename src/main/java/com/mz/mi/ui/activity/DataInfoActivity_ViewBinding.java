/*
 * Binds DataInfoActivity's infoList to the required ListView data_info_list in the source view.
 * unbind clears that field and the activity reference; a second unbind call does nothing.
 */
package com.mz.mi.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;

public class DataInfoActivity_ViewBinding implements Unbinder {
	private DataInfoActivity activity;

	@UiThread
	public DataInfoActivity_ViewBinding(DataInfoActivity activity, View source) {
		this.activity = activity;
		activity.infoList = Utils.findRequiredViewAsType(source, R.id.data_info_list, "field 'infoList'", ListView.class);
	}

	@Override
	public void unbind() {
		if (activity != null) {
			activity.infoList = null;
			activity = null;
		}
	}

}
