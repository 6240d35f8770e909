/*
 * Lists stored runtime log entries page by page in a pull-to-refresh list, with a button that
 * clears them. A refresh requests page 0 from the injected presenter, and load-more requests the
 * next page only while hasMore, set through setHasMore, is true. showLogs replaces the adapter's
 * items and appendLogs adds to them; both end the layout's refresh state. The title comes from
 * getTitleRes.
 */
package com.cydatix.debugtool.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cydatix.base.BaseActivity;
import com.cydatix.debugtool.R;
import com.cydatix.debugtool.adapter.RuntimeLogAdapter;
import com.cydatix.debugtool.di.DebugComponent;
import com.cydatix.debugtool.log.entity.RuntimeLog;
import com.cydatix.debugtool.presenter.RuntimeLogPresenter;
import com.zalvovex.lib.ui.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.zalvovex.lib.ui.smartrefresh.refreshlayout.AymRefreshLayout;

import java.util.List;

import javax.inject.Inject;

public class RuntimeLogActivity extends BaseActivity {

    @Inject
	RuntimeLogPresenter presenter;
    private AymRefreshLayout refreshLayout;
    private RuntimeLogAdapter logAdapter;
    /**
     * Page last requested; reset on refresh and advanced only when hasMore is true.
     */
    private int pageIndex = 0;
    private boolean hasMore = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_pull_to_resfresh_listview;
    }

    @Override
    protected void initInjector() {
        DebugComponent.create(this).inject(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_runtime;
    }

    @Override
    public void bindView(View rootView) {
        refreshLayout = (AymRefreshLayout) findViewById(R.id.refresh_container);
    }

    @Override
    public void afterViewBind(View rootView, Bundle instanceState) {
        logAdapter = new RuntimeLogAdapter(this);
        ListView listView = (ListView) findViewById(R.id.refresh_target);
        listView.setAdapter(logAdapter);
        // 配置刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                presenter.loadPage(pageIndex);
            }

            @Override
            public void onLoadMore() {
                // When hasMore is false, nothing is requested and the layout is not told to finish
                // loading.
                if (hasMore) {
                    pageIndex++;
                    presenter.loadPage(pageIndex);
                }
            }
        });

        // 加载数据
        refreshLayout.autoRefresh(200);

        // 添加日志清理按钮
        addTextButtonById(R.string.clear_log, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear is followed by an automatic refresh, so the list reloads from page 0.
                presenter.clearLogs();
                refreshLayout.autoRefresh(200);
            }
        });
    }

    public void showLogs(List<RuntimeLog> logs) {
        // The adapter is created in afterViewBind, so calls before that only end the refresh.
        if(logAdapter != null) {
			logAdapter.setItems(logs);
			logAdapter.notifyDataSetChanged();
		}
        refreshLayout.finishRefresh();
    }

    public void appendLogs(List<RuntimeLog> logs) {
        if(logAdapter != null) {
			logAdapter.addItems(logs);
			logAdapter.notifyDataSetChanged();
		}
        refreshLayout.finishRefresh();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public boolean isHelperEnabled() {
        return false;
    }

    public void clearList() {
        logAdapter.clear();
        logAdapter.notifyDataSetChanged();
    }
}
