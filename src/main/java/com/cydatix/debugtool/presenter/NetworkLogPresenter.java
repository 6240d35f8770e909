/*
 * Feeds network logs page by page from the DAO to the network-log screen, replacing the list on
 * page 0 and appending afterwards; clearLogs deletes rows, then empties the view.
 */
package com.cydatix.debugtool.presenter;

import com.cydatix.debugtool.log.db.LogDatabase;
import com.cydatix.debugtool.log.db.NetworkLogDao;
import com.cydatix.debugtool.log.entity.NetworkLog;
import com.cydatix.debugtool.view.NetworkLogActivity;

import java.util.List;

import javax.inject.Inject;

/**
 * 网络日志分页：第 0 页替换列表，之后追加；满一页时还有更多
 */
public class NetworkLogPresenter {

    private final NetworkLogActivity view;
    private final NetworkLogDao dao;

    @Inject
    public NetworkLogPresenter(NetworkLogActivity view) {
        this.view = view;
        this.dao = new NetworkLogDao(view);
    }

    public void loadPage(int page) {
        List<NetworkLog> logs = dao.queryPage(page);
        // The has-more flag is set before the rows are shown; it turns false only once a page
        // returns fewer than PAGE_SIZE rows, possibly after an empty extra page.
        view.setHasMore(logs.size() >= LogDatabase.PAGE_SIZE);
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
