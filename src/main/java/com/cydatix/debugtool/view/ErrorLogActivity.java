/*
 * Paged error-log list backed by an injected presenter that loads pages by index. showLogs,
 * appendLogs and setLoadMore are the public hooks for replacing the list, adding a page and
 * enabling further paging. A refresh resets pageIndex to 0, and loading more advances it only
 * while loadMore is true.
 */
package com.cydatix.debugtool.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cydatix.base.BaseActivity;
import com.cydatix.debugtool.R;
import com.cydatix.debugtool.adapter.LogAdapter;
import com.cydatix.debugtool.di.DebugComponent;
import com.cydatix.debugtool.log.entity.ErrorLog;
import com.cydatix.debugtool.presenter.ErrorLogPresenter;
import com.zalvovex.lib.ui.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.zalvovex.lib.ui.smartrefresh.refreshlayout.AymRefreshLayout;

import java.util.List;

import javax.inject.Inject;

public class ErrorLogActivity extends BaseActivity {
    private AymRefreshLayout refreshLayout;

    @Inject
    ErrorLogPresenter presenter;

    private LogAdapter logAdapter;
    /**
     * Index of the last requested page; 0 is the first page.
     */
    private int pageIndex = 0;
    /**
     * Starts false, so no page past 0 is requested until setLoadMore(true) is called.
     */
    private boolean loadMore = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_pull_to_resfresh_listview;
    }

    @Override
    protected void initInjector() {
        // Fills presenter, which the refresh listener and the clear button use; it must run before
        // either fires.
        DebugComponent.create(this).inject(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_error;
    }

    @Override
    public void bindView(View rootView) {
        this.refreshLayout = (AymRefreshLayout) findViewById(R.id.refresh_container);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        final ListView listView = (ListView) findViewById(R.id.refresh_target);
        logAdapter = new LogAdapter(this);
        listView.setAdapter(logAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                presenter.loadLogs(pageIndex);
            }

            @Override
            public void onLoadMore() {
                // Example: with pageIndex 0 and loadMore true, the next load asks for page 1. With
                // loadMore false the loading state just finishes.
                if (loadMore) {
                    pageIndex++;
                    presenter.loadLogs(pageIndex);
                } else {
                    refreshLayout.finishLoading();
                }
            }
        });
        // Requests a refresh with argument 200. loadLogs is called only from the listener, so this
        // is how the first page is asked for.
        refreshLayout.autoRefresh(200);

        addTextButtonById(R.string.clear_log, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearLogs();
                // After clearing, the same refresh path reloads from page 0.
                refreshLayout.autoRefresh(200);
            }
        });
    }

    @Override
    public boolean isHelperEnabled() {
        return false;
    }

    public void clearList() {
        logAdapter.clear();
        logAdapter.notifyDataSetChanged();
    }

    public void showLogs(List<ErrorLog> data) {
        // logAdapter is created in afterViewBind; data arriving earlier is dropped, but the
        // loading state still finishes.
        if (logAdapter != null) {
            logAdapter.setItems(data);
            logAdapter.notifyDataSetChanged();
        }
        refreshLayout.finishLoading();
    }

    public void appendLogs(List<ErrorLog> data) {
        if (logAdapter != null) {
            logAdapter.addItems(data);
            logAdapter.notifyDataSetChanged();
        }
        refreshLayout.finishLoading();
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

}
