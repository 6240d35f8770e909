/*
 * Loads runtime logs page by page from the shared LogDatabase by entity class rather than through
 * a DAO; page 0 replaces the list, later pages append, and clearLogs empties the table, then the
 * view.
 */
package com.cydatix.debugtool.presenter;

import com.cydatix.debugtool.log.db.LogDatabase;
import com.cydatix.debugtool.log.entity.RuntimeLog;
import com.cydatix.debugtool.view.RuntimeLogActivity;

import java.util.List;

import javax.inject.Inject;

/**
 * 运行日志分页：第 0 页替换列表，之后追加；满一页时还有更多
 */
public class RuntimeLogPresenter {

    private final RuntimeLogActivity view;
    private final LogDatabase database;

    @Inject
    public RuntimeLogPresenter(RuntimeLogActivity view) {
        this.view = view;
        this.database = LogDatabase.shared(view);
    }

    public void loadPage(int page) {
        List<RuntimeLog> logs = database.queryPage(RuntimeLog.class, page);
        // A page shorter than PAGE_SIZE marks the end; a full page always allows another request,
        // even if that request returns nothing.
        view.setHasMore(logs.size() >= LogDatabase.PAGE_SIZE);
        if (page == 0) {
            view.showLogs(logs);
        } else {
            view.appendLogs(logs);
        }
    }

    public void clearLogs() {
        database.clear(RuntimeLog.class);
        view.clearList();
    }
}
