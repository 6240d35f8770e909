/*
 * Debug menu rows that show a title and a value, with the arrow shown per item.
 */
package com.cydatix.debugtool.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydatix.debugtool.model.DebugMenuItem;

public class DebugMenuAdapter extends DebugListAdapter<DebugMenuItem> {

    public DebugMenuAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(DebugMenuItem item, TextView title, TextView content, View arrow) {
        title.setText(item.getTitle());
        content.setText(item.getValue());
        // Sets the arrow from the item's flag, replacing the hidden default that the base class
        // sets.
        arrow.setVisibility(item.isShowArrow() ? View.VISIBLE : View.GONE);
    }
}
