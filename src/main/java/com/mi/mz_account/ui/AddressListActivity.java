/*
 * Lists the saved addresses, loads further pages on pull-up, and has an add button plus
 * tap-to-edit on each row. Every onResume resets to page 1 with a fresh list, so returning from
 * the detail screen reloads from scratch. Each page's items are appended to addresses and pushed
 * into the adapter. The add button on an empty list and a tap on the default row both open the
 * detail screen with "first_address", which keeps that address as default.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mi.mz_account.ApiUrls;
import com.mi.mz_account.R;
import com.mi.mz_account.model.AddressEntity;
import com.mi.mz_account.model.AddressListEntity;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.view.adapter.ListAdapter;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends MzBarActivity implements View.OnClickListener {
    private PtrListView listView;
    private ListAdapter<AddressEntity> adapter;
    /**
     * All pages loaded since the last resume, in server order. Row clicks and the add limit read
     * from this list.
     */
    private List<AddressEntity> addresses;
    private int currentPage;
    /**
     * Starts at 20, then each response's max replaces it. It is used only as the limit on adding;
     * the request size stays the literal "20".
     */
    private int pageSize = 20;
    private TextView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_address_list;
    }

    @Override
    public void bindView(View rootView) {
        pageName = "地址管理";
        context = this;
        setTitle(pageName);
        listView = (PtrListView) findViewById(R.id.lv_address);
        listView.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        emptyView = (TextView) findViewById(R.id.tv_empty_address);

        //上拉加载更多监听
        listView.setPtrLoadMoreListener(new PtrLoadMoreListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Pre-increments, so the field already holds the page being requested; e.g. after
                // page 1, a pull-up asks for page 2.
                loadPage(++currentPage);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        currentPage = 1;
        addresses = new ArrayList<>();
        loadPage(currentPage);
        // The adapter is created after the request is issued. The success callback reads the
        // adapter field at the moment it runs.
        initAdapter();
    }

    public void loadPage(int page) {
        //发起网络请求
        new RequestBuilder<AddressListEntity>(context)
                .request(ApiUrls.ADDRESS_LIST, "" + page, "20")
                .onSuccess(addressListEntity -> {
                    pageSize = addressListEntity.getMax();
                    List<AddressEntity> serverData = addressListEntity.getPager().getList();
                    if (serverData != null) {
                        addresses.addAll(serverData);
                    }
                    // The empty text or the list is chosen by the total loaded count, not by this
                    // page's count.
                    if (addresses == null || addresses.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setData(addresses);
                    }
                })
                .onFinish(() -> {
                    // Ends the pull-up loading state in onFinish rather than in the success
                    // callback.
                    listView.refreshComplete();
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initAdapter() {
        adapter = new ListAdapter<>(getLayoutInflater(), new ListAdapter.ItemRenderer<AddressEntity>() {
            @Override
            public View createView(LayoutInflater inflater, int position, AddressEntity item) {
                return inflater.inflate(R.layout.list_item_address, null);
            }

            @Override
            public void bindItem(View convertView, int position, AddressEntity item) {
                String name = item.getName();
                String phone = item.getPhone();
                //name and phone are shortened below
                String address = item.getProvince() + item.getCity() + item.getCounty() + item.getAddress();
                TextView tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
                TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_phone_number);
                TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address_desc);
                // Names longer than 8 characters keep the first 7 plus "...", e.g. "ABCDEFGHI"
                // becomes "ABCDEFG...". Phones longer than 16 keep 15 the same way.
                name = name.length() > 8 ? name.substring(0, 7) + "..." : name;
                phone = phone.length() > 16 ? phone.substring(0, 15) + "..." : phone;
                tvUserName.setText(name);
                tvPhone.setText(phone);
                if(addresses.get(position).isDefaultAddress()){
                    tvAddress.setText(Html.fromHtml("<font color='red'>【默认】</font>"
                            + address));
                }else {
                    tvAddress.setText(address);
                }
                //Item点击事件,点击后跳转到修改地址页面
                convertView.setOnClickListener(v -> {
                    Intent intent = new Intent(AddressListActivity.this, AddressDetailActivity.class);
                    //如果当前修改的地址为默认地址，则不能修改其默认状态
                    if (addresses.get(position).isDefaultAddress()){
                        intent.putExtra("first_address", true);
                    }
                    intent.putExtra("icon_address", (Serializable) addresses.get(position));
                    startActivity(intent);
                });
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_add_address) {
            // 最多可添加的地址
            if (addresses.size() >= pageSize) {
                ToastUtil.show("最多可添加" + pageSize + "条收货地址");
                return;
            }
            Intent intent = new Intent(this, AddressDetailActivity.class);
            //如果当前还没有地址，则新添加的地址默认为默认地址，不允许修改
            if (addresses == null || addresses.size() == 0){
                intent.putExtra("first_address", true);
            }
            startActivity(intent);
        }
    }
}
