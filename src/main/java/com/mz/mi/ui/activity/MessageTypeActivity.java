/*
 * Lists the message categories, each with an icon, title, latest content line, time and unread
 * dot, and opens MessageCenterActivity for a tapped category by passing its type as "messageTag"
 * and its title as "title". The category list is loaded from the message type endpoint in one
 * unpaged request. This happens at start, on pull-to-refresh and on every restart, unless the
 * static finishOnRestart flag closes the screen instead. loadMessageTypes replaces the types list
 * that bindView also reads to hide the last row's divider.
 */
package com.mz.mi.ui.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.MessageTypeEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.response.MessageTypeListParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.ViewFactoryAdapter;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.view.ptr.LoadMoreListener;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageTypeActivity extends BaseBarActivity implements View.OnClickListener{

    @BindView(R.id.message_id_list)
    PtrListView mListView;

    @BindView(R.id.message_no_bg)
    EmptyPageView pageView;

    private ViewFactoryAdapter<MessageTypeEntity> adapter;
    private List<MessageTypeEntity> types = new ArrayList<>();
    /**
     * Static flag shared by all instances; when it is true at onRestart the screen closes instead
     * of reloading.
     */
    public static boolean finishOnRestart = false;

    @Override
    public int getLayoutId() {
        return R.layout.act_message_type;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if (finishOnRestart) {
            finish();
            finishOnRestart = false;
        } else {
            // Reloading on every restart picks up read-state changes made while a
            // MessageCenterActivity was on top.
            loadMessageTypes();
        }
    }

    @Override
    public void initViews() {
        pageName = "消息中心";
        finishOnRestart = false;
        setFinishOnBackClick(true);
        toolBar.setTitle(pageName);

        // The empty page stays hidden until a response arrives with zero categories.
        pageView.setVisibility(View.GONE);
        pageView.setBg(ContextCompat.getDrawable(context, R.drawable.empty_msg_type_page));
        pageView.setTips("暂无内容");
        // REFRESH allows pull-to-refresh only, so the empty onLoadMore is not reached through
        // paging.
        mListView.setMode(PtrFrameLayout.Mode.REFRESH);
        mListView.setPtrLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onRefresh() {
                loadMessageTypes();
            }

            @Override
            public void onLoadMore() {

            }

        });

        initAdapter();
        loadMessageTypes();
    }


    private void initAdapter() {
        ViewFactoryAdapter.ViewFactory<MessageTypeEntity> factory = new ViewFactoryAdapter.ViewFactory<MessageTypeEntity>() {
            @Override
            public View createView(LayoutInflater inflater, int position, MessageTypeEntity t) {
                return LayoutInflater.from(context).inflate(R.layout.message_type_listitem, null);
            }

            @Override
            public void bindView(View convertView, final int position, final MessageTypeEntity t) {
                RelativeLayout message_id_type_root = (RelativeLayout) convertView.findViewById(R.id.message_id_type_root);
                ImageView msg_type_icon = (ImageView) convertView.findViewById(R.id.msg_type_icon);
                TextView title = (TextView) convertView.findViewById(R.id.message_type_id_title);
                ImageView msg_type_red_point = (ImageView) convertView.findViewById(R.id.msg_type_red_point);
                TextView content = (TextView) convertView.findViewById(R.id.message_type_id_content);
                TextView time = (TextView) convertView.findViewById(R.id.message_type_id_time);

                ImageLoader2.load(t.getIcon(), msg_type_icon, 0);
                title.setText(t.getTitle());
                content.setText(t.getContentTitle());
                time.setText(t.getContentTime());
                // The dot is reset to GONE first and shown only for a category with unread
                // messages.
                msg_type_red_point.setVisibility(View.GONE);
                if (t.isUnReadMessage()) {
                    msg_type_red_point.setVisibility(View.VISIBLE);
                }
                // Every row shows its divider except the last; the check uses types.size(), and
                // loadMessageTypes gives that same list to the adapter.
                convertView.findViewById(R.id.mes_id_line).setVisibility(View.VISIBLE);
                if(position == types.size()-1){
                    convertView.findViewById(R.id.mes_id_line).setVisibility(View.GONE);
                }
                message_id_type_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category's type and title become the "messageTag" and "title" extras
                        // that MessageCenterActivity reads in initViews.
                        Intent intent = new Intent(context,MessageCenterActivity.class);
                        intent.putExtra("messageTag",t.getType());
                        intent.putExtra("title",t.getTitle());
                        startActivity(intent);
                    }
                });

            }
        };

        adapter = new ViewFactoryAdapter<>(getLayoutInflater(), factory);
        mListView.setAdapter(adapter);
    }


    /**
     * On data, types is replaced by the response list itself and handed to the adapter, and an
     * empty response swaps in the empty page. On a network error only the refresh indicator stops
     * and the previous list stays.
     */
    private void loadMessageTypes() {
        String url = ApiUrls.messageTypeUrl;
        new MessageTypeListParser(context).getWithCommonParams(url).setDataCallback(new DataCallback<ArrayList<MessageTypeEntity>>() {
            @Override
            public void onData(ArrayList<MessageTypeEntity> messageTypeEntities) {
                mListView.refreshComplete();
                types = messageTypeEntities;
                if(messageTypeEntities.size()==0){
                    pageView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }else{
                    pageView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                adapter.setItems(types);
            }
        }).setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                mListView.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }
}
