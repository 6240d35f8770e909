/*
 * Pages error logs from the DAO into the error-log screen: page 0 replaces the shown list and
 * later pages append to it; clearing wipes storage first, then the list.
 */
package com.cydatix.debugtool.presenter;

import com.cydatix.debugtool.log.db.ErrorLogDao;
import com.cydatix.debugtool.log.db.LogDatabase;
import com.cydatix.debugtool.log.entity.ErrorLog;
import com.cydatix.debugtool.view.ErrorLogActivity;

import java.util.List;

import javax.inject.Inject;

/**
 * 错误日志分页：第 0 页替换列表，之后追加；满一页时允许继续加载
 */
public class ErrorLogPresenter {

    private final ErrorLogActivity view;
    private final ErrorLogDao dao;

    @Inject
    public ErrorLogPresenter(ErrorLogActivity view) {
        this.view = view;
        this.dao = new ErrorLogDao(view);
    }

    public void loadLogs(int page) {
        List<ErrorLog> logs = dao.queryPage(page);
        // Load-more stays on only for a full page; if the last page holds exactly PAGE_SIZE rows,
        // one more request comes back empty and turns it off.
        view.setLoadMore(logs.size() >= LogDatabase.PAGE_SIZE);
        if (page == 0) {
            view.showLogs(logs);
        } else {
            view.appendLogs(logs);
        }
    }

    public void clearLogs() {
        dao.clear();
        view.clearList();
    }
}
