/*
 * Shows one category of messages as a pull-to-refresh, load-more list and lets the user mark
 * single messages, or the whole category, as read. bindView takes the category tag and title from
 * the launching intent, binds the adapter over the shared messages list and requests page 1.
 * Refresh resets page to 1 and load-more increments it; loadMessages then replaces or extends
 * messages. A failed load goes through rollbackPage, which winds page back for the "U" and "S"
 * tags only. Read state changes only after the server answers, by setting readFlag on the loaded
 * entities and redrawing the list.
 */
package com.mi.mz_home.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.mi.mz_home.HomeApi;
import com.mi.mz_home.R;
import com.mi.mz_home.model.MessageEntity;
import com.mz.mi.config.MZFlavor;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.http.ErrorListener;
import com.mz.mi.common_base.net.FailureListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.StringUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.LayoutParamHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.view.EmptyPageView;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.adapter.ViewHolder;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends MzBarActivity {

    PtrListView listView;
    EmptyPageView emptyView;
    private CommonAdapter<MessageEntity> adapter;
    /**
     * Page number of the latest request; onLoadMore increments it before asking for data, so a
     * failed request must wind it back.
     */
    private int page = 1;
    /**
     * Replaced in bindView by the "messageTag" extra, which is null when the intent carries none.
     */
    private String messageTag = "U";

    /**
     * The same list object is held by the adapter; loads change it in place, and the read calls
     * change its entities.
     */
    private List<MessageEntity> messages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.home_act_message_center;
    }

    @Override
    public void bindView(View view) {
        pageName = getIntent().getStringExtra("title");
        messageTag = getIntent().getStringExtra("messageTag");

        listView = (PtrListView) findViewById(R.id.message_id_list);
        emptyView = (EmptyPageView) findViewById(R.id.message_id_no_message_ll);

        setTitle(pageName);
        // The right-hand button marks every message in this category read on the server.
        addRightTextButton("<font color='#FF5600'>全部已读</font>", (v -> {
            EventTracker.onEvent(context, "tips_du_key");

            markAllRead();
        })).setVisibility(View.VISIBLE);

        // BOTH turns on pull-to-refresh and load-more, and both reach PageLoadListener.
        listView.setMode(PtrFrameLayout.Mode.BOTH);
        listView.setPtrLoadMoreListener(new PageLoadListener());

        emptyView.setBg(getResources().getDrawable(R.drawable.empty_msg_type_page));

        listView.setAdapter(createAdapter());

        // The list stays visible until the first response decides whether the empty page is
        // needed.
        updateEmptyState(true);
        loadMessages(page);
    }

    /**
     * Exactly one of the list and the empty page is visible after each call.
     */
    private void updateEmptyState(boolean hasMessage) {
        if (hasMessage) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private CommonAdapter<MessageEntity>
    createAdapter() {
        adapter = new CommonAdapter<MessageEntity>(context, messages, R.layout.message_center_listitem) {
            @Override
            public void convert(ViewHolder helper, final MessageEntity item, final int i) {
                LinearLayout rootView = (LinearLayout) helper.getView(R.id.message_id_root);
                TextView titleText = (TextView) helper.getView(R.id.message_listitem_id_title);
                TextView timeText = (TextView) helper.getView(R.id.message_listitem_id_time);
                ImageView picture = (ImageView) helper.getView(R.id.message_content_image);
                ImageView richImg = (ImageView) helper.getView(R.id.read_red);
                TextView contentText = (TextView) helper.getView(R.id.message_listitem_id_content);
                RelativeLayout look_layout = (RelativeLayout) helper.getView(R.id.message_listitem_id_rl);
                View look_line = helper.getView(R.id.message_listitem_id_rl_line);

                // Caps the title at five sixths of the screen width; for example, a 1080 px screen
                // gives 900 px.
                titleText.setMaxWidth((DensityUtils.getScreenWidth(context) * 5) / 6);
                // Each optional view is first hidden so that every bind starts from the same
                // state, whatever the row showed before.
                look_layout.setVisibility(View.GONE);
                look_line.setVisibility(View.GONE);
                picture.setVisibility(View.GONE);
                picture.setLayoutParams(LayoutParamHelper.getParams4Message(context, 250, 750));

                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    picture.setVisibility(View.VISIBLE);
                    ImageLoader.load(picture, item.getImageUrl());
                }

                // A red dot marks unread messages.
                if (!item.isReadFlag()) {
                    richImg.setVisibility(View.VISIBLE);
                } else if (item.isReadFlag()) {
                    richImg.setVisibility(View.GONE);
                }

                final String content_url = item.getUrl();

                // The link row and its divider appear only when the message carries a URL.
                if (TextUtils.isEmpty(content_url)) {
                    look_layout.setVisibility(View.GONE);
                    look_line.setVisibility(View.GONE);
                } else {
                    look_layout.setVisibility(View.VISIBLE);
                    look_line.setVisibility(View.VISIBLE);
                }

                // Read state is captured at bind time, so the click handler sees the state from
                // the last bind.
                final boolean read = item.isReadFlag();

                titleText.setText(item.getTitle());
                contentText.setText(StringUtils.formatText(item.getContent()));
                timeText.setText(DateUtils.format(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));

                // A click marks an unread message read without waiting for the answer. It then
                // navigates only if there is a URL: a URL containing the native-page address opens
                // the native page, and any other URL opens a web page.
                rootView.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(content_url)) {
                        if (!read) {
                            markRead(item);
                        }

                        if (content_url.contains(MZFlavor.NATIVE_PAGE.getUrl())) {
                            Navigator.getInstance().goRedPage(context);
                        } else {
                            Navigator.getInstance().openWeb(context, WebHelper.getBundle(content_url));
                        }
                    } else {
                        if (!read) {
                            markRead(item);
                        }
                    }
                });
            }
        };

        return adapter;
    }

    /**
     * Sends the message id; on success the entity is set read and the list is handed back to the
     * adapter to redraw. A failure leaves the red dot in place.
     */
    private void markRead(final MessageEntity item) {
        new RequestBuilder<String>(context).showLoading(false).request(HomeApi.MARK_MESSAGE_READ, item.getId()).onSuccess(result -> {
            item.setReadFlag(true);
            adapter.setData(messages);
        });
    }

    private void loadMessages(final int pageNo) {
        // Requests page pageNo of this tag, 20 items per page.
        new RequestBuilder<Pager>(context).showLoading(false).request(HomeApi.MESSAGE_LIST, pageNo, "20", messageTag).onSuccess(data -> {
            List<MessageEntity> newList = data.getList();
            // Page 1 replaces the list and later pages append to it.
            if (pageNo == 1) {
                messages.clear();
            }
            messages.addAll(newList);
            adapter.setData(messages);

            // After a later page is appended, selects one row past the first visible one, nudging
            // the list down by one item.
            if (pageNo != 1 && !messages.isEmpty()) {
                int visiblePosition = listView.getFirstVisiblePosition();
                listView.setSelection(visiblePosition + 1);
            }
            // The empty page depends on the total list, so an empty later page keeps the rows
            // already shown.
            if (messages.isEmpty()) {
                updateEmptyState(false);
            } else {
                updateEmptyState(true);
            }
        }).onError((FailureListener) (code, body) -> {
            // A server failure shows the body's errorMsg and rolls back the page; a network error
            // rolls back silently, and onFinish stops the refresh indicator in either case.
            ToastUtil.show(JsonUtil.getString(body, "errorMsg"));
            rollbackPage();
        }).onError((ErrorListener) error -> rollbackPage()).onFinish(() -> listView.refreshComplete());
    }

    // 全部已读
    public void markAllRead() {
        new RequestBuilder<String>(context).showLoading(false).request(HomeApi.MARK_ALL_READ, messageTag).onSuccess(result -> {
            // Only the messages already loaded are set read locally.
            int count = messages == null ? 0 : messages.size();
            for (int i = 0 ; i < count ; i ++) {
                MessageEntity msg = messages.get(i);
                msg.setReadFlag(true);
            }

            // The list object is unchanged, so notifying the adapter is enough to redraw the dots.
            adapter.notifyDataSetChanged();
            ToastUtil.show("当前信息已全部标记为已读");
        });
    }

    private void rollbackPage() {
        // Only the "U" and "S" tags wind page back; for any other tag, page stays where it was.
        if ("U".equals(messageTag) || "S".equals(messageTag)) {
            page--;
            updateList(this.messages);
        }
    }

    /**
     * 更新消息列表数据
     *
     * @param list
     * @return true 有数据;false 无数据
     */
    private boolean updateList(List<MessageEntity> list) {
        // Re-applies the list and reports whether it has rows, switching to the empty page when it
        // is null or empty.
        adapter.setData(list);
        if (list == null || list.isEmpty()) {
            updateEmptyState(false);
            return false;
        } else {
            updateEmptyState(true);
            return true;
        }
    }

    private class PageLoadListener implements PtrLoadMoreListener {
        @Override
        public void onRefresh() {
            // Refresh always restarts from page 1.
            page = 1;
            loadMessages(page);
        }

        @Override
        public void onLoadMore() {
            // Load-more asks for the page after the current one; loadMessages appends it.
            page++;
            loadMessages(page);
        }
    }
}
