/*
 * Shows the purchase records of the product passed in the "serial" extra, as a list with
 * pull-to-refresh and load-more paging of 20 records. Each response's total count is kept and sent
 * back with the next request. A null or empty page steps the page counter back and redraws the
 * records already held, showing the empty layout with the header hidden when there are none.
 */
package com.mi.mz_product.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.model.ProductStream;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.net.FinishListener;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.view.adapter.ListAdapter;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductStreamActivity extends MzBarActivity {
  PtrListView listView;
  LinearLayout emptyLayout;
  LinearLayout headerLayout;
  private ListAdapter<ProductStream> adapter;
  private List<ProductStream> streams = new ArrayList<>();
  private int page = 1;
  private String serial = "";
  /**
   * Starts at 0, is replaced by the total from each non-null response, and is sent back with the
   * next request.
   */
  private int totalCount = 0;
  
  @Override public int getLayoutId() {
    return R.layout.product_act_product_stream;
  }
  
  @Override public void bindView(View view) {
    pageName = "交易记录";
    listView = (PtrListView) findViewById(R.id.prod_stream_id_list);
    emptyLayout = (LinearLayout) findViewById(R.id.prod_stream_id_layout);
    headerLayout = (LinearLayout) findViewById(R.id.prod_stream_id_header);
    setTitle(pageName);
    serial = getIntent().getStringExtra("serial");
    setupAdapter();
    listView.setMode(PtrFrameLayout.Mode.BOTH);
    listView.setAdapter(adapter);
    listView.setPtrLoadMoreListener(new StreamLoadListener());
    loadStreams(page);
  }
  
  /**
   * The page size is sent as the string "20", together with the serial, the page and the last
   * total count.
   */
  private void loadStreams(int page) {
    new RequestBuilder<Pager>(context).request(
        ApiConstants.PRODUCT_STREAM, serial, page, "20", totalCount).onSuccess(
        (OnSuccessListener<Pager>) entity -> {
          if (entity == null) {
            rollBackPage();
            return;
          }
          totalCount = entity.getTotalCount();
          List<ProductStream> list = entity.getList();
          if (list == null || list.size() <= 0) {
            rollBackPage();
          } else {
            setListVisible(true);
            // A first-page response replaces the records already held; any later page is appended
            // to them.
            if (ProductStreamActivity.this.page == 1 && streams != null && !streams.isEmpty()) {
              streams.clear();
            }
            streams.addAll(list);
          }
          adapter.setData(streams);
        }).onFinish((FinishListener) () -> listView.refreshComplete());
  }
  
  /**
   * Undoes the page step for a null or empty response. For example, a load-more that asked for
   * page 3 and got nothing leaves page at 2, so the next load-more asks for 3 again.
   */
  private void rollBackPage() {
    page = page - 1;
    showStreams(streams);
  }
  
  /**
   * Returns false and shows the empty layout when there are no records, and true after showing the
   * list and header.
   */
  private boolean showStreams(List<ProductStream> list) {
    adapter.setData(list);
    if (!list.isEmpty()) {
      setListVisible(true);
    } else {
      setListVisible(false);
      return false;
    }
    return true;
  }
  
  private void setListVisible(boolean visible) {
    if (visible) {
      listView.setVisibility(View.VISIBLE);
      headerLayout.setVisibility(View.VISIBLE);
      emptyLayout.setVisibility(View.GONE);
    } else {
      listView.setVisibility(View.GONE);
      headerLayout.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.VISIBLE);
    }
  }
  
  private void setupAdapter() {
    ListAdapter.ItemRenderer<ProductStream> adapterAdapter = new ListAdapter.ItemRenderer<ProductStream>() {
      @Override
      public View createView(LayoutInflater inflater, int index, ProductStream productStream) {
        return LayoutInflater.from(ProductStreamActivity.this).inflate(
            R.layout.product_stream_listitem, null);
      }
      
      @Override public void bindItem(View view, int index, ProductStream productStream) {
        TextView prod_stream_item_id_amount =
            (TextView) view.findViewById(R.id.prod_stream_item_id_amount);
        TextView prod_stream_item_id_phone =
            (TextView) view.findViewById(R.id.prod_stream_item_id_phone);
        TextView prod_stream_item_id_time =
            (TextView) view.findViewById(R.id.prod_stream_item_id_time);
        ImageView stream_red_img = (ImageView) view.findViewById(R.id.prod_stream_item_id_red);
        ImageView positionImg = (ImageView) view.findViewById(R.id.prod_stream_item_id_red01);
        // Each row starts with the badge hidden and the spacer shown, so its final state depends
        // only on this record.
        stream_red_img.setVisibility(View.GONE);
        positionImg.setVisibility(View.VISIBLE);//默认添加了距离
        // Single value 1 shows the last-red badge and 2 shows the lucky badge, each in place of
        // the spacer; any other value keeps the spacer.
        if (1 == productStream.getSingle()) {
          //设置红包可视
          stream_red_img.setVisibility(View.VISIBLE);
          stream_red_img.setBackgroundResource(R.drawable.produ_stream_last_red);//设置背景图片
          positionImg.setVisibility(View.GONE);
        } else if (2 == productStream.getSingle()) {
          stream_red_img.setVisibility(View.VISIBLE);
          stream_red_img.setBackgroundResource(R.drawable.produ_stream_last_lucky);//设置背景图片
          positionImg.setVisibility(View.GONE);
        }
        prod_stream_item_id_amount.setText(FormatUtils.formatMoney(productStream.getAmount(), true));
        // The creation date is turned into a string and formatted with the date on one line and
        // the time on the next.
        prod_stream_item_id_time.setText(
            DateUtils.format(productStream.getCreateDate() + "", "yyyy-MM-dd\nHH:mm:ss"));
        prod_stream_item_id_phone.setText(productStream.getProtectedMobile());
      }
    };
    adapter = new ListAdapter<>(getLayoutInflater(), adapterAdapter);
    listView.setAdapter(adapter);
    adapter.setData(streams);
  }
  
  /**
   * Refresh asks for page 1, which replaces the records; load-more asks for the next page, which
   * is appended.
   */
  private class StreamLoadListener implements PtrLoadMoreListener {
    @Override public void onRefresh() {
      page = 1;
      loadStreams(page);
    }
    
    @Override public void onLoadMore() {
      page++;
      loadStreams(page);
    }
  }
}
