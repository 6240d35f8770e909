/*
 * Shows a CalendarEntity in a grid. The entity is read from the fragment arguments under
 * "calendar" and handed to CalendarAdapter. The grid is then disabled so its cells don't respond
 * to touches.
 */
package com.mz.mi.ui.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.data.entity.CalendarEntity;
import com.mz.mi.ui.adapter.CalendarAdapter;

public class CalendarFragment extends NewBaseFragment {

    private CalendarEntity calendar;
    private CalendarAdapter adapter;

    @BindView(R.id.record_gridView)
    GridView record_gridView;


    @Override
    public int getLayoutId() {
        return R.layout.frag_calendar;
    }

    @Override
    public void initViews(View view) {
        // Callers must supply arguments holding a serializable "calendar" entry before the view is
        // created.
        calendar = (CalendarEntity) getArguments().getSerializable("calendar");
        adapter = new CalendarAdapter(context, calendar);
        record_gridView.setAdapter(adapter);
        record_gridView.setVerticalSpacing(10);
        record_gridView.setEnabled(false);
    }


}
