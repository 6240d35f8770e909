/*
 * Shows one category of messages as a paged pull-to-refresh list, fetched 20 at a time from the
 * message list endpoint. The category tag and title come from the launching intent. initViews
 * wires up the toolbar's mark-all-read action, the paging listener and the adapter, then requests
 * page 1; loadMessages appends each page to the shared messages list and switches between the list
 * and the empty page. Tapping an item marks it read on the server and, if it has a url, opens
 * either the red packet screen or a web view. The pageNumber field is shared by PagingListener and
 * revertPage, which steps it back after a failed request for types "U" and "S".
 */
package com.mz.mi.ui.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.MessageEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.response.MessageListParser;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.my.RedPocketsActivity;
import com.mz.mi.ui.adapter.ViewFactoryAdapter;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.StringUtils;
import com.mz.mi.view.ToolBarLayout;
import com.mz.mi.view.ptr.LoadMoreListener;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseBarActivity {
    /**
     * Page last requested; 1 means the list is reloaded from the top. It is raised before each
     * load-more request and lowered again by revertPage when that request fails.
     */
    private int pageNumber = 1;

    /**
     * The default "U" is overwritten in initViews by the "messageTag" intent extra, which is sent
     * as the type parameter on the list and mark-all-read requests.
     */
    private String messageType = "U";

    @BindView(R.id.message_id_list)
    PtrListView mListView;

    @BindView(R.id.message_id_no_message_ll)
    EmptyPageView emptyPageView;

    private ViewFactoryAdapter<MessageEntity> adapter;
    private List<MessageEntity> messages = new ArrayList<>();
    /**
     * Static, so every instance shares it; whenever it is true at onRestart the screen closes
     * instead of showing again.
     */
    public static boolean finishOnRestart = false;

    @Override
    public int getLayoutId() {
        return R.layout.act_message_center;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared after finishing so a later instance is not closed by the same value.
        if (finishOnRestart) {
            finish();
            finishOnRestart = false;
        }
    }

    @Override
    public void initViews() {
        // The title is the "title" extra that MessageTypeActivity puts on the intent for the
        // tapped category.
        pageName = getIntent().getStringExtra("title");

        // Clears any value left over from an earlier instance, because the field is static.
        finishOnRestart = false;
        messageType = getIntent().getStringExtra("messageTag");

        setFinishOnBackClick(true);
        // The orange right-hand toolbar text acts as the mark-all-read button: it logs a
        // statistics event, then calls markAllRead.
        toolBar.setTitle(pageName).setRightText("全部已读").setRightTextVisibility(View.VISIBLE)
                .setRightTextColor(ContextCompat.getColor(context, R.color.tv_orange)).setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
            @Override
            public void onClick(View btn) {
                StatisticsUtils.onEvent(context, "tips_du_key");
                markAllRead();
            }
        });
        // BOTH enables pull-to-refresh and load-more, which PagingListener turns into page 1 and
        // next-page requests.
        mListView.setMode(PtrFrameLayout.Mode.BOTH);
        mListView.setPtrLoadMoreListener(new PagingListener());
        emptyPageView.setBg(getResources().getDrawable(R.drawable.empty_msg_type_page));

        initAdapter();
        // The list starts visible; loadMessages, its status callback or revertPage switch to the
        // empty page once a response leaves no messages.
        setContentVisible(true);
        loadMessages(pageNumber, 20);
    }

    /**
     * Exactly one of the list and the empty page is visible after each call.
     */
    private void setContentVisible(boolean isShowContent) {
        if (isShowContent) {
            mListView.setVisibility(View.VISIBLE);
            emptyPageView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            emptyPageView.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter() {
        ViewFactoryAdapter.ViewFactory<MessageEntity> factory = new ViewFactoryAdapter.ViewFactory<MessageEntity>() {
            @Override
            public View createView(LayoutInflater inflater, int position, MessageEntity t) {
                // Inflating with a null parent means the item root's layout parameters from the
                // XML are not applied against the list.
                return LayoutInflater.from(context).inflate(R.layout.message_center_listitem, null);
            }

            // Views are first set to GONE and then turned on from the item's own data, so what a
            // row shows depends only on t.
            @Override
            public void bindView(View convertView, final int position, final MessageEntity t) {

                LinearLayout root = (LinearLayout) convertView.findViewById(R.id.message_id_root);
                TextView title = (TextView) convertView.findViewById(R.id.message_listitem_id_title);
                TextView time = (TextView) convertView.findViewById(R.id.message_listitem_id_time);
                ImageView messageContentImage = (ImageView) convertView.findViewById(R.id.message_content_image);
                ImageView readred = (ImageView) convertView.findViewById(R.id.read_red);
                TextView content = (TextView) convertView.findViewById(R.id.message_listitem_id_content);

                RelativeLayout msgOpenRL = (RelativeLayout) convertView.findViewById(R.id.message_listitem_id_rl);
                View msgOpenRLLine = convertView.findViewById(R.id.message_listitem_id_rl_line);
                // Integer division runs first: for a 1080 px screen, 1080 / 6 * 5 = 900 px maximum
                // title width.
                title.setMaxWidth(ScreenUtils.getScreenWidth(context) / 6 * 5);
                msgOpenRL.setVisibility(View.GONE);
                msgOpenRLLine.setVisibility(View.GONE);
                messageContentImage.setVisibility(View.GONE);

                // The image spans the screen width less 24 dp at a 750:250 ratio, so its height is
                // one third of its width; for example, a 1008 px width gives 336 px. The 14 top
                // margin is in pixels, not dp.
                int messageContentImageWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 24);
                int messageContentImageHeight = messageContentImageWidth * 250 / 750;
                LinearLayout.LayoutParams messageContentImageLLParams = new LinearLayout.LayoutParams(messageContentImageWidth, messageContentImageHeight);
                messageContentImageLLParams.setMargins(0, 14, 0, 0);
                messageContentImage.setLayoutParams(messageContentImageLLParams);

                if (!TextUtils.isEmpty(t.getImageUrl())) {
                    messageContentImage.setVisibility(View.VISIBLE);
                    ImageLoader2.load(t.getImageUrl(), messageContentImage, 0);
                }
                
                // The red dot marks unread messages.
                if (!t.isReadFlag()) {
                    readred.setVisibility(View.VISIBLE);
                } else if (t.isReadFlag()) {
                    readred.setVisibility(View.GONE);
                }

                // The url is captured for the click listener; the "open" row and its divider show
                // only when a url exists.
                final String url = t.getUrl();
                if (TextUtils.isEmpty(url)) {
                    msgOpenRL.setVisibility(View.GONE);
                    msgOpenRLLine.setVisibility(View.GONE);
                } else {
                    msgOpenRL.setVisibility(View.VISIBLE);
                    msgOpenRLLine.setVisibility(View.VISIBLE);
                }

                // Read state snapshot taken at bind time; the click handler uses it to decide
                // whether to call markRead.
                final boolean readFlag = t.isReadFlag();
                title.setText(t.getTitle());
                content.setText(StringUtils.formatText(t.getContent()));
                time.setText(t.getCreateDate());


                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 只有url不为空时才跳转
                        if (!TextUtils.isEmpty(url)) {
                            if (!readFlag) {
                                markRead(t);
                            }

                            // Links that contain the base url followed by "#/hongbao" open the
                            // native RedPocketsActivity; every other url opens WebViewActivity
                            // after AppUtils.buildUrl.
                            if (url.contains(ApiUrls.baseUrl + "#/hongbao")) {
                                Intent intent = new Intent(context, RedPocketsActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("is_use_title", true);
                                intent.putExtra("web_url", AppUtils.buildUrl(context, url));
                                startActivity(intent);
                            }
                        } else {
                            // With no url, a tap only marks an unread message read.
                            if (!readFlag) {
                                markRead(t);
                            }
                        }
                    }
                });
            }

            // Calls the message detail endpoint with the message id; only a successful data
            // callback sets the local read flag and resets the adapter items so the red dot
            // disappears. No error callback is set, so a failed call leaves the message unread.
            private void markRead(final MessageEntity t) {
                String url = ApiUrls.messageDetailUrl + "?id=" + t.getId();
                new StringParser(context, false).getWithCommonParams(url)
                        .setDataCallback(new DataCallback<String>() {
                            @Override
                            public void onData(String data) {
                                t.setReadFlag(true);
                                adapter.setItems(messages);
                            }
                        });
            }
        };

        adapter = new ViewFactoryAdapter<>(getLayoutInflater(), factory);
        mListView.setAdapter(adapter);
    }


    /**
     * The pageNumber parameter shadows the field, so each callback works with the page number
     * passed to this call, not the field's later value.
     */
    private void loadMessages(final int pageNumber, int pageSize) {

        String url = ApiUrls.messageListUrl + "?pageNumber=" + pageNumber + "&pageSize=" + pageSize + "&type=" + messageType;
        new MessageListParser(context, false).getWithCommonParams(url)
                .setDataCallback(new DataCallback<ArrayList<MessageEntity>>() {
                    @Override
                    public void onData(ArrayList<MessageEntity> messageEntities) {
                        mListView.refreshComplete();
                        // Page 1 replaces the list (clear, then add); later pages append to it.
                        if (pageNumber == 1) {
                            messages.clear();
                        }

                        messages.addAll(messageEntities);
                        adapter.setItems(messages);

                        // After a later page arrives, the selection moves one row past the first
                        // visible row.
                        if (pageNumber != 1 && !messages.isEmpty()) {
                            int index = mListView.getFirstVisiblePosition();
                            mListView.setSelection(index + 1);
                        }

                        // The empty page shows only when no messages are loaded at all, not when
                        // just the latest page is empty.
                        if (messages.isEmpty()) {
                            setContentVisible(false);
                        } else {
                            setContentVisible(true);
                        }
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    // The server reported a non-success status: its "errorMsg" is shown as a
                    // toast, the page number is rolled back, and the view switches to match
                    // whatever messages are still loaded.
                    @Override
                    public void onStatus(String code, String response) {
                        mListView.refreshComplete();
                        String errorMsg = JsonUtils.getString(response, "errorMsg");
                        AppUtils.showToastText(context, errorMsg);
                        revertPage();
                        if (messages == null || messages.isEmpty()) {
                            setContentVisible(false);
                        } else {
                            setContentVisible(true);
                        }
                    }
                }).setErrorCallback(new ErrorCallback() {
            // Network failures show no toast; they only stop the refresh indicator and roll back
            // the page.
            @Override
            public void onError(VolleyError error) {
                mListView.refreshComplete();
                revertPage();
            }
        });
    }

    /**
     * onRefresh resets the shared field to 1; onLoadMore raises it before the request, so a failed
     * request must be rolled back by revertPage.
     */
    private class PagingListener implements LoadMoreListener {

        @Override
        public void onRefresh() {
            pageNumber = 1;
            loadMessages(pageNumber, 20);
        }

        @Override
        public void onLoadMore() {
            pageNumber++;
            loadMessages(pageNumber, 20);
        }
    }


    /**
     * On success, every message loaded so far is flagged read locally and the list redrawn; the
     * server call itself covers the whole type given by messageType.
     */
    public void markAllRead() {
        String url = ApiUrls.markAllReadUrl + "?type=" + messageType;
        new StringParser(context, false).getWithCommonParams(url)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String data) {

                        int size = messages == null ? 0 : messages.size();
                        for (int i = 0; i < size; i++) {
                            MessageEntity entity = messages.get(i);
                            entity.setReadFlag(true);
                        }

                        adapter.notifyDataSetChanged();
                        AppUtils.showToastText(context, "当前信息已全部标记为已读");
                    }
                });
    }


    /**
     * Only for types "U" and "S" the page number is stepped back, so that the next load-more asks
     * for the same page again; for example, a failed request for page 3 leaves pageNumber at 2.
     * The current messages are then redisplayed.
     */
    private void revertPage() {
        if ("U".equals(messageType) || "S".equals(messageType)) {
            pageNumber--;

            refreshList(messages);
        }
    }

    /**
     * Sets the adapter items and toggles the list or empty page; returns true when tmpList has
     * items, false when it is empty.
     */
    private boolean refreshList(List<MessageEntity> tmpList) {
        boolean hasError = false;
        adapter.setItems(tmpList);

        if (!tmpList.isEmpty()) {
            setContentVisible(true);
        } else {
            hasError = true;
            setContentVisible(false);
        }

        return !hasError;
    }
}
