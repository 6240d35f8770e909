/*
 * Lists captured network requests page by page in a pull-to-refresh list and opens a detail screen
 * for a tapped entry. A refresh resets to page 0 and asks the injected presenter for it; load-more
 * asks for the next page only while hasMore, set through setHasMore, is true. showLogs replaces
 * the list and ends the refresh, and appendLogs adds to it and ends load-more. The clear button
 * clears stored logs through the presenter and then refreshes again.
 */
package com.cydatix.debugtool.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydatix.base.BaseActivity;
import com.cydatix.debugtool.R;
import com.cydatix.debugtool.adapter.NetworkLogAdapter;
import com.cydatix.debugtool.di.DebugComponent;
import com.cydatix.debugtool.log.entity.NetworkLog;
import com.cydatix.debugtool.presenter.NetworkLogPresenter;
import com.zalvovex.lib.ui.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.zalvovex.lib.ui.smartrefresh.refreshlayout.AymRefreshLayout;

import java.util.List;

import javax.inject.Inject;

public class NetworkLogActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Inject
	NetworkLogPresenter presenter;
    private AymRefreshLayout refreshLayout;
    private NetworkLogAdapter logAdapter;

    /**
     * Page last requested; reset to 0 on every refresh and advanced only when hasMore allows it.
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
    public void bindView(View rootView) {
        setTitle("网络日志");
        refreshLayout = (AymRefreshLayout) findViewById(R.id.refresh_container);
    }

    @Override
    public void afterViewBind(View rootView, Bundle instanceState) {
        logAdapter = new NetworkLogAdapter(this);
        ListView listView = (ListView) findViewById(R.id.refresh_target);
        listView.setAdapter(logAdapter);
        listView.setOnItemClickListener(this);

        // 配置刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                presenter.loadPage(pageIndex);
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    pageIndex++;
                    presenter.loadPage(pageIndex);
                } else {
                    // With no more pages, the load-more spinner is stopped at once instead of
                    // waiting for data.
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // 加载数据
        refreshLayout.autoRefresh(200);

        // 添加清理日志按钮
        addTextButtonById(R.string.clear_log, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is followed by a refresh, so the list then shows page 0 of whatever
                // remains.
                presenter.clearLogs();
                refreshLayout.autoRefresh(200);
            }
        });
    }

    public void showLogs(List<NetworkLog> logs) {
        // Guarded because the adapter only exists after afterViewBind; the refresh is ended either
        // way.
        if(logAdapter != null) {
			logAdapter.setItems(logs);
			logAdapter.notifyDataSetChanged();
		}
        refreshLayout.finishRefresh();
    }

    public void appendLogs(List<NetworkLog> logs) {
        if(logAdapter != null) {
			logAdapter.addItems(logs);
			logAdapter.notifyDataSetChanged();
		}
        refreshLayout.finishLoadMore();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NetworkLog item = logAdapter.getItem(position);
        // Entries without a url are not opened, since the detail screen reads the url directly.
        if (item == null || TextUtils.isEmpty(item.url)) {
            return;
        }
        Intent detailIntent = new Intent(this, NetworkLogDetailActivity.class);
        // The detail screen reads this extra back with getSerializable and casts it to NetworkLog.
        detailIntent.putExtra("netLog", item);
        startActivity(detailIntent);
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
