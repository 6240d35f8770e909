/*
 * Shows the user's saved addresses in a load-more list, fetched page by page from the address list
 * endpoint. onResume resets to page 1, replaces the addresses list, requests the first page and
 * builds a new adapter, so the list is reloaded each time the screen returns from
 * AddressDetailActivity. onLoadMore asks for the next page, and each successful response appends
 * to the shared addresses list and hands it to the adapter. Tapping a row opens the detail screen
 * for that address; the add button opens it empty, limited by the maximum the server reports.
 */
package com.mz.mi.ui.activity.my.setting;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.AddressEntity;
import com.mz.mi.data.entity.AddressListEntity;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.ViewFactoryAdapter;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ptr.LoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseBarActivity implements View.OnClickListener{

    private PtrListView listView;
    private TextView emptyView;

    private List<AddressEntity> addresses;
    private ViewFactoryAdapter<AddressEntity> adapter;

    private int currentPage;
    /**
     * Holds 20 until the first response replaces it with the server's getMax value.
     */
    private int maxCount =20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initViews() {
        pageName = "地址管理";
        context = this;
        setFinishOnBackClick(true);
        toolBar.setTitle(pageName);

        listView = (PtrListView) findViewById(R.id.lv_address);
        listView.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        emptyView = (TextView) findViewById(R.id.tv_empty_address);
        listView.setPtrLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onError rolls it back if this request
                // fails.
                loadAddresses(++currentPage,20);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the page and the list here means a return from the detail screen reloads from
        // page 1 instead of appending duplicates.
        currentPage = 1;
        addresses = new ArrayList<>();
        loadAddresses(currentPage,20);
        initAdapter();
    }

    //加载地址列表
    public void loadAddresses(final int pageNumber, int pageSize){
        String url = ApiUrls.ADDRESS_LIST + "?pageNumber=" + pageNumber + "&pageSize=" + pageSize;
        HttpClient.request(context, url, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                listView.refreshComplete();

                progressDialog.dismiss();
                AddressListEntity entity = JsonUtils.fromJson((String) response,AddressListEntity.class);
                maxCount = entity.getMax();

                if(entity.getAddress() != null){
                    // Pages append in order, so positions in addresses match the adapter rows that
                    // bindView uses.
                    addresses.addAll(entity.getAddress());
                }

                if (addresses == null || addresses.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setItems(addresses);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed page only rolls back if no later page has moved currentPage; e.g. page
                // 3 failing while currentPage is 3 sets it back to 2, so the next load-more asks
                // for 3 again.
                if (pageNumber > 1 && currentPage == pageNumber) {
                    currentPage--;
                }
                listView.refreshComplete();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    //添加地址列表视图
    private void initAdapter() {
        adapter = new ViewFactoryAdapter<>(getLayoutInflater(), new ViewFactoryAdapter.ViewFactory<AddressEntity>() {
            @Override
            public View createView(LayoutInflater inflater, int position, AddressEntity data) {
                return inflater.inflate(R.layout.list_item_address, null);
            }

            @Override
            public void bindView(View view, final int position, AddressEntity data) {
                String userName = data.getName();
                String phone = data.getPhone();
                String addressDesc = data.getProvince() + data.getCity() + data.getCounty() + data.getAddress();

                final TextView nameView = (TextView) view.findViewById(R.id.tv_user_name);
                TextView phoneView = (TextView) view.findViewById(R.id.tv_phone_number);
                TextView addressDescView = (TextView) view.findViewById(R.id.tv_address_desc);

                // Names longer than 8 characters become the first 7 plus "..."; e.g. a
                // 10-character name shows 7 characters.
                if(userName.length() > 8){
                    userName = userName.substring(0,7) + "...";
                }
                // Phones longer than 16 characters become the first 15 plus "...".
                if(phone.length() > 16){
                    phone = phone.substring(0,15) + "...";
                }

                nameView.setText(userName);
                phoneView.setText(phone);
                if (addresses.get(position).isDefaultAddress()) {
                    // A default address gets a red "【默认】" prefix, rendered through Html.fromHtml.
                    addressDescView.setText(Html.fromHtml("<font color='red'>【默认】</font>" + addressDesc));
                } else {
                    addressDescView.setText(addressDesc);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddressListActivity.this, AddressDetailActivity.class);
                        // When the default address is edited, first_address is passed so the
                        // detail screen hides the switch and keeps the address as default.
                        if(addresses.get(position).isDefaultAddress()){
                            intent.putExtra("first_address", true);
                        }
                        intent.putExtra("address", (Serializable) addresses.get(position));
                        startActivity(intent);
                    }
                });
            }
        });

        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_add_address://添加新地址
                // The limit comes from the last response, or 20 before any page has loaded.
                if (addresses.size() >= maxCount) {
                    AppUtils.showToastText(this,"最多可添加" + maxCount + "条收货地址");
                } else {
                    Intent intent = new Intent(AddressListActivity.this, AddressDetailActivity.class);
                    // With no addresses yet, the new one is flagged as the first address and saved
                    // as the default.
                    if (addresses == null || addresses.size() == 0) {
                        intent.putExtra("first_address", true);
                    }
                    startActivity(intent);
                }
                break;
        }
    }
}
