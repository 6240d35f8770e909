/*
 * Binds MessageCenterActivity's list and empty-page fields to views in the source layout when
 * constructed, with Butterknife's findRequiredViewAsType failing if either id is missing or has
 * the wrong type. unbind clears both fields and drops the target.
 */
package com.mz.mi.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

public class MessageCenterActivity_ViewBinding implements Unbinder {
    private MessageCenterActivity target;

    @UiThread
    public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.message_id_list, "field 'mListView'", PtrListView.class);
        target.emptyPageView = Utils.findRequiredViewAsType(source, R.id.message_id_no_message_ll, "field 'emptyPageView'", EmptyPageView.class);
    }

    @Override
    public void unbind() {
        MessageCenterActivity target = this.target;
        // A second unbind returns here, because the first call already cleared target.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mListView = null;
        target.emptyPageView = null;
    }
}
