/*
 * Lists the message categories returned by MESSAGE_TYPES. Each row shows an icon, the latest
 * content title and time, and an unread dot. Tapping a row opens MessageCenterActivity with the
 * row's type as "messageTag" and its title as "title". The list reloads on first bind, on
 * pull-to-refresh and in onRestart, so returning from a category updates its unread dot. Paging is
 * off: the list mode is REFRESH and onLoadMore does nothing.
 */
package com.mi.mz_home.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.btl.lf.image.ImageLoader;
import com.mi.mz_home.HomeApi;
import com.mi.mz_home.R;
import com.mi.mz_home.model.MessageTypeEntity;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.view.EmptyPageView;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.adapter.ViewHolder;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Router path under which other modules open this screen.
 */
@Route(path = "/home/message")
public class MessageTypeActivity extends MzBarActivity implements View.OnClickListener {
  PtrListView listView;
  EmptyPageView emptyView;
  private CommonAdapter<MessageTypeEntity> adapter;

  /**
   * Starts empty and is given to the adapter; loadTypes replaces it with each response.
   */
  private List<MessageTypeEntity> types = new ArrayList<>();

  @Override
  public int getLayoutId() {
    return R.layout.home_act_message_type;
  }

  /**
   * Reloads on return from another screen, so reads made in a category appear here.
   */
  @Override
  protected void onRestart() {
    super.onRestart();
    loadTypes();
  }

  @Override
  public void bindView(View view) {
    pageName = "消息中心";

    listView = (PtrListView) findViewById(R.id.message_id_list);
    emptyView = (EmptyPageView) findViewById(R.id.message_no_bg);

    setTitle(pageName);
    emptyView.setVisibility(View.GONE);
    emptyView.setBg(ContextCompat.getDrawable(context, R.drawable.empty_msg_type_page));
    emptyView.setTips("暂无内容");
    // Pull-to-refresh only; load-more is never triggered.
    listView.setMode(PtrFrameLayout.Mode.REFRESH);
    listView.setPtrLoadMoreListener(new PtrLoadMoreListener() {
      @Override
      public void onRefresh() {
        loadTypes();
      }

      @Override
      public void onLoadMore() {

      }
    });
    listView.setAdapter(createAdapter());
    loadTypes();
  }

  private CommonAdapter<MessageTypeEntity> createAdapter() {
    adapter = new CommonAdapter<MessageTypeEntity>(context, types, R.layout.message_type_listitem) {
      @Override
      public void convert(ViewHolder helper, final MessageTypeEntity item, final int i) {
        final RelativeLayout rootView = (RelativeLayout) helper.getView(R.id.message_id_type_root);
        final ImageView iconImg = (ImageView) helper.getView(R.id.msg_type_icon);
        TextView titleText = (TextView) helper.getView(R.id.message_type_id_title);
        ImageView redPoint = (ImageView) helper.getView(R.id.msg_type_red_point);
        TextView contentText = (TextView) helper.getView(R.id.message_type_id_content);
        TextView timeText = (TextView) helper.getView(R.id.message_type_id_time);
        ImageLoader.load(iconImg, item.getIcon());
        titleText.setText(item.getTitle());
        contentText.setText(item.getContentTitle());
        timeText.setText(item.getContentTime());
        // The dot is reset before it is shown, so an unread row's state does not carry over into
        // this bind.
        redPoint.setVisibility(View.GONE);
        if (item.isUnReadMessage()) redPoint.setVisibility(View.VISIBLE);
        // The divider is hidden on the last row only; with 5 rows, index 4 has no divider.
        helper.getView(R.id.mes_id_line).setVisibility(View.VISIBLE);
        if (i == items.size() - 1) {
          helper.getView(R.id.mes_id_line).setVisibility(View.GONE);
        }
        rootView.setOnClickListener(v -> {
          // These extra keys are the ones MessageCenterActivity reads in bindView.
          Intent intent = new Intent(context, MessageCenterActivity.class);
          intent.putExtra("messageTag", item.getType());
          intent.putExtra("title", item.getTitle());
          startActivity(intent);
        });
      }
    };

    return adapter;
  }

  private void loadTypes() {
    // onFinish ends the pull-to-refresh whatever the outcome.
    new RequestBuilder<List>(context).request(HomeApi.MESSAGE_TYPES).onSuccess(data -> {
      // The response list replaces the field. The adapter is given the new list through setData.
      types = data;
      // An empty response shows the "暂无内容" page in place of the list.
      if (types.size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
      } else {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
      }
      adapter.setData(types);
    }).onFinish(() -> listView.refreshComplete());
  }

  @Override
  public void onClick(View v) {
    v.getId();
  }
}
