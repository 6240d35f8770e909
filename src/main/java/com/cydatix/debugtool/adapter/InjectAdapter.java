/*
 * Lists inject items by name and content, with the arrow left hidden.
 */
package com.cydatix.debugtool.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydatix.router.provider.InjectItem;

import java.util.Set;

/** 调试注入项 */
public class InjectAdapter extends DebugListAdapter<InjectItem> {

    public InjectAdapter(Context context) {
        super(context);
    }

    public void refreshItems(Set<InjectItem> items) {
        // Rows follow the set's iteration order; the notify call redraws the list, which setItems
        // alone does not do.
        setItems(items);
        notifyDataSetChanged();
    }

    @Override
    protected void bind(InjectItem item, TextView title, TextView content, View arrow) {
        title.setText(item.getName());
        content.setText(item.getContent());
    }
}
