/*
 * Binds MessageTypeActivity's list and empty-page fields to views in the source layout when
 * constructed, with Butterknife's findRequiredViewAsType failing if either id is missing or has
 * the wrong type. unbind nulls both fields and releases the target.
 */
package com.mz.mi.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

public class MessageTypeActivity_ViewBinding implements Unbinder {
    private MessageTypeActivity target;

    @UiThread
    public MessageTypeActivity_ViewBinding(MessageTypeActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.message_id_list, "field 'mListView'", PtrListView.class);
        target.pageView = Utils.findRequiredViewAsType(source, R.id.message_no_bg, "field 'pageView'", EmptyPageView.class);
    }

    @Override
    public void unbind() {
        MessageTypeActivity target = this.target;
        // Repeated unbind calls stop here, because target was already set to null.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mListView = null;
        target.pageView = null;
    }
}
