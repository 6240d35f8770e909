/*
 * Edits, creates or deletes one shipping address. Name, phone and detail text come from form
 * fields, and the region comes from a three-wheel province/city/district chooser filled from a
 * location JSON tree. initViews loads that tree, and when an AddressEntity arrives in the
 * "address" extra it fills the form and positions the wheels through showAddress. Wheel moves in
 * onChanged cascade down one level and keep selectedProvince, selectedCity and selectedCounty
 * current, and confirming the chooser writes them again. On save, validateForm gates
 * collectFormData, which copies the form and the selected names into currentAddress before
 * buildParams posts it. Each request callback dismisses progressDialog, and add, update and delete
 * finish the activity on success.
 */
package com.mz.mi.ui.activity.my.setting;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.data.entity.AddressEntity;
import com.mz.mi.data.entity.LocationEntity;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.StoragePaths;
import com.mz.mi.view.CommonEditView;
import com.mz.mi.view.MizSwitcher;
import com.mz.mi.view.wheel.WheelView;
import com.mz.mi.view.wheel.WheelChangedListener;
import com.mz.mi.view.wheel.adapter.ArrayWheelAdapter;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AddressDetailActivity extends BaseBarActivity implements View.OnClickListener, WheelChangedListener {

    private CommonEditView nameEdit;
    private CommonEditView phoneEdit;
    private TextView addressDescView;
    private EditText detailAddressEdit;
    private MizSwitcher defaultSwitcher;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    /**
     * Top level holds provinces; each entry's getSub gives its cities, and each city's getSub
     * gives its districts (getSub may be null).
     */
    private List<LocationEntity> locations;
    /**
     * provinceNames, cityNames and districtNames are kept in the same order as the wheel adapters,
     * so a wheel's current item indexes straight into them.
     */
    private List<String> provinceNames;
    private List<String> cityNames;
    private List<String> districtNames;

    private AddressEntity currentAddress;
    /**
     * Stays true unless an address extra arrives; it decides whether saving calls addAddress or
     * updateAddress.
     */
    private boolean isNewAddress = true;
    /**
     * Taken from the "first_address" extra; when true the default switch is hidden and the saved
     * address is always marked default.
     */
    private boolean isFirstAddress = false;

    private LinearLayout chooserMask;

    /**
     * These names are what save sends; they are set from a loaded address, from wheel moves, or
     * from confirming the chooser.
     */
    private String  selectedProvince;
    private String selectedCity;
    private String selectedCounty;




    @Override
    public int getLayoutId() {
        return R.layout.activity_address_detail;
    }

    @Override
    public void initViews() {
        pageName = "地址管理";
        context = this;

        setFinishOnBackClick(true);
        toolBar.setTitle(pageName);

        nameEdit = (CommonEditView) findViewById(R.id.ce_user_name);
        phoneEdit = (CommonEditView) findViewById(R.id.ce_phone_number);
        addressDescView = (TextView) findViewById(R.id.tv_address_desc);
        detailAddressEdit = (EditText) findViewById(R.id.et_detail_address);
        defaultSwitcher = (MizSwitcher) findViewById(R.id.ms_default_address);
        phoneEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER);//专为输入电话

        provinceWheel = (WheelView) findViewById(R.id.wheel_provinces);
        cityWheel = (WheelView) findViewById(R.id.wheel_cities);
        districtWheel = (WheelView) findViewById(R.id.wheel_districts);
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        chooserMask = (LinearLayout) findViewById(R.id.ll_choose_mask);
        findViewById(R.id.tv_choose_ok).setOnClickListener(this);
        findViewById(R.id.tv_choose_cancel).setOnClickListener(this);

        provinceWheel.addChangedListener(this);
        cityWheel.addChangedListener(this);
        districtWheel.addChangedListener(this);

        locations = loadLocations();//加载区域信息
        // City and district wheels start with a single "请选择" placeholder, which getSelectedAddress
        // rejects until a province move fills real lists.
        if (locations != null && locations.size() >= 0) {//设置省的数据
            provinceNames = toNameList(locations);
            List<String> emptyList = new ArrayList<String>();
            emptyList.add("请选择");
            provinceWheel.setViewAdapter(new ArrayWheelAdapter(this, provinceNames));
            cityWheel.setViewAdapter(new ArrayWheelAdapter(this, emptyList));
            districtWheel.setViewAdapter(new ArrayWheelAdapter(this, emptyList));
        }

        // The list screen sets this when the list is empty or when the address being edited is
        // already the default.
        isFirstAddress = getIntent().getBooleanExtra("first_address", false);//设置是否为第一个地址
        if (isFirstAddress)  findViewById(R.id.ll_default_address).setVisibility(View.GONE);//第一个地址就隐藏是否设置为默认地址的选项

        //先判断是否有地址数据传过来
        currentAddress = (AddressEntity) getIntent().getSerializableExtra("address");
        // Seeding the selected names from the loaded address lets a save without reopening the
        // chooser keep the old region.
        if (currentAddress != null) {
            isNewAddress = false;
            showAddress();
            selectedProvince = currentAddress.getProvince();
            selectedCity = currentAddress.getCity();
            selectedCounty = currentAddress.getCounty();
        } else {
            // A new address has nothing to delete, so the delete row is hidden.
            findViewById(R.id.ll_delete_address).setVisibility(View.GONE);
        }

        addressDescView.setOnClickListener(this);
    }

    //对从上一页面传过来的地址数据做特殊处理（因为地址数据三级联动的选择和显示）
    private void showAddress() {

        //属性赋值
        nameEdit.setEditText(currentAddress.getName());
        phoneEdit.setEditText(currentAddress.getPhone());
        addressDescView.setText(currentAddress.getProvince()+currentAddress.getCity()+currentAddress.getCounty());
        detailAddressEdit.setText(currentAddress.getAddress());
        defaultSwitcher.setState(currentAddress.isDefaultAddress());

        //三级联动数据的显示
        provinceNames = toNameList(locations);
        if(provinceNames == null || provinceNames.size() < 0){
            return;
        }
        provinceWheel.setViewAdapter(new ArrayWheelAdapter(this, provinceNames));

        //省级数据的显示
        int proIndex = provinceNames.indexOf(currentAddress.getProvince());
        // Each level stops at the first saved name not found in the tree; e.g. an unknown city
        // leaves the city wheel on its current item and the district wheel on its placeholder.
        if(proIndex == -1){
            return;
        }
        provinceWheel.setCurrentItem(proIndex);

        //市级数据的显示
        cityNames = toNameList(locations.get(proIndex).getSub());
        cityWheel.setViewAdapter(new ArrayWheelAdapter(this, cityNames));
        int cityIndex = cityNames.indexOf(currentAddress.getCity());
        if(cityIndex == -1){
            return;
        }
        cityWheel.setCurrentItem(cityIndex);

        //区级数据的显示
        List<LocationEntity> tempCity = locations.get(proIndex).getSub();
        // Reached only when the saved city is the empty string, which matches that [""]
        // placeholder; the district wheel then shows one blank entry.
        if (tempCity == null) {
            List<String> countyNames = new ArrayList<>();
            countyNames.add("");
            districtWheel.setViewAdapter(new ArrayWheelAdapter(this, countyNames));
            return;
        }

        districtNames = toNameList(tempCity.get(cityIndex).getSub());
        districtWheel.setViewAdapter(new ArrayWheelAdapter(this, districtNames));
        int countyIndex = districtNames.indexOf(currentAddress.getCounty());
        if(countyIndex == -1){
            return;
        }
        districtWheel.setCurrentItem(countyIndex);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_address:
            case R.id.tv_address_desc://点击地址栏
                showChooser();
                break;
            case R.id.bt_save_address://新增或修改地址
                // validateForm is the form check. It toasts the first missing or invalid
                // field and returns false.
                if (validateForm()) {
                    if (isNewAddress) {
                        // Only a new address gets a fresh entity; an edit reuses the passed-in
                        // entity, so its id reaches buildParams for the update call.
                        currentAddress = new AddressEntity();
                        collectFormData();
                        addAddress(currentAddress);
                    } else {
                        collectFormData();
                        updateAddress(currentAddress);
                    }
                }
                break;
            case R.id.ll_delete_address://删除地址
                new ConfirmDialog(this, R.style.Common_Dialog, null, "确认要删除吗？", "取消", "确定", new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        int alertResult = (int) data;
                        // Deletion runs only when the dialog reports 2; any other result leaves
                        // the screen open.
                        if (alertResult == 2) {
                            deleteAddress(currentAddress.getId(), currentAddress.isDefaultAddress());
                            // finish() runs right after the request is posted, before its response
                            // arrives.
                            finish();
                        }
                    }
                }).show();
                break;
            case R.id.tv_choose_cancel://隐藏三级联动布局
                hideChooser();
                break;
            case R.id.tv_choose_ok://选中地址后点击的确定按钮
                // null means some level still shows "请选择" or the city list was never built.
                String address = getSelectedAddress();
                if (address == null) {
                    AppUtils.showToastText(context, "请选择省市区");
                } else {
                    hideChooser();
                    addressDescView.setText(address);
                    // The names are re-read from the current wheel positions, which overrides
                    // whatever the onChanged calls left behind.
                    selectedProvince = provinceNames.get(provinceWheel.getCurrentItem());
                    selectedCity = cityNames.get(cityWheel.getCurrentItem());
                    // districtNames stays null until a city is resolved, and in that case the
                    // county is saved as "".
                    selectedCounty = districtNames == null ? "" : districtNames.get(districtWheel.getCurrentItem());
                }
                break;
        }
    }

    //修改地址数据
    private void updateAddress(AddressEntity entity) {
        if (entity == null) {
            return;
        }
        HashMap<String, String> params = buildParams(entity);

        HttpClient.postForm(context, ApiUrls.UPDATE_ADDRESS, params, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                progressDialog.dismiss();
                AppUtils.showToastText(context, "修改成功");
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
            }
        });
    }

    //新增地址数据
    private void addAddress(AddressEntity entity) {
        if (entity == null) {
            return;
        }

        HashMap<String, String> params = buildParams(entity);
        HttpClient.postForm(context, ApiUrls.ADD_ADDRESS, params, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                progressDialog.dismiss();
                AppUtils.showToastText(context, "添加成功");
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
            }
        });
    }

    //删除地址数据
    private void deleteAddress(String addressId, boolean defaultAddress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", addressId);
        // The default flag is sent as the string "true" or "false", the same way buildParams sends
        // it.
        params.put("defaultAddress", defaultAddress ? "true" : "false");
        HttpClient.postForm(context, ApiUrls.DELETE_ADDRESS, params, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
            }
        });
    }

    //添加或修改地址数据前的数据验证
    private boolean validateForm() {
        boolean verify = true;
        String name = nameEdit.getEditText();
        // A name made only of spaces is rejected as well as an empty one.
        if (TextUtils.isEmpty(name) || name.trim().length() == 0) {
            AppUtils.showToastText(context, "请输入姓名");
            verify = false;
            return verify;
        }

        String phone = phoneEdit.getEditText();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToastText(context, "请输入手机号码");
            verify = false;
            return verify;
        }

        String addressDesc = addressDescView.getText().toString();
        // This text is non-empty only after a loaded address or a confirmed chooser, so it stands
        // in for a chosen region.
        if (TextUtils.isEmpty(addressDesc)) {
            AppUtils.showToastText(context, "请选择省市区");
            verify = false;
            return verify;
        }

        String detailAddress = detailAddressEdit.getText().toString();

        if(TextUtils.isEmpty(detailAddress) || detailAddress.trim().length() == 0){
            AppUtils.showToastText(context, "请输入详细地址");
            verify = false;
            return verify;
        }
        // The length counts the untrimmed text, so leading or trailing spaces count toward the
        // minimum of 5.
        if(detailAddress.length() < 5){
            AppUtils.showToastText(context, "详细地址字数必须在5至50之间");
            verify = false;
            return verify;
        }

        return verify;
    }

    //数据收集
    private void collectFormData() {
        currentAddress.setName(nameEdit.getEditText());
        currentAddress.setPhone(phoneEdit.getEditText());
        // Province, city and county come from the fields set when an address is loaded or the
        // chooser is confirmed, not from the text in addressDescView.
        currentAddress.setProvince(selectedProvince);
        currentAddress.setCity(selectedCity);
        currentAddress.setCounty(selectedCounty);
        currentAddress.setAddress(detailAddressEdit.getText().toString());

        // The default switch is hidden for a first address, so its state is ignored and the
        // address is forced to be the default.
        if (isFirstAddress) {//第一个地址就默认设置成默认地址
            currentAddress.setDefaultAddress(true);
        } else {
            currentAddress.setDefaultAddress(defaultSwitcher.isOn());
        }
    }

    //三级联动的数据变化监听
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Any exception from a wheel index past the end of a list is logged and swallowed, so a
        // wheel move cannot crash the screen.
        try {
            switch (wheel.getId()) {
                case R.id.wheel_provinces:
                    //XX级别的数据往下走一级联动
                    cityNames = toNameList(locations.get(newValue).getSub());
                    selectedProvince = locations.get(newValue).getName();
                    cityWheel.setViewAdapter(new ArrayWheelAdapter(this, cityNames));
                    cityWheel.setCurrentItem(0, true);
                    updateCityAndDistricts(newValue, cityWheel.getCurrentItem());
                    break;
                case R.id.wheel_cities:
                    updateCityAndDistricts(provinceWheel.getCurrentItem(), newValue);
                    break;
                case R.id.wheel_districts:

                    //防止异常
                    if(newValue >= districtNames.size()){
                        newValue = districtNames.size() - 1;
                    }
                    //XX级别的数据往下走一级联动
                    LocationEntity parent = locations.get(provinceWheel.getCurrentItem());
                    // selectedCounty is written here when the district wheel itself moves.
                    if (parent != null && parent.getSub() != null) {
                        LocationEntity cities = parent.getSub().get(cityWheel.getCurrentItem());
                        selectedCounty = toNameList(cities.getSub()).get(newValue);
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtils.log("====" + e.getMessage());
        }
    }

    //点击物理返回键的处理
    @Override
    public void onBackPressed() {
        // While the chooser is open, back closes it instead of leaving the screen.
        if (chooserMask.getVisibility() == View.VISIBLE) {
            hideChooser();
        } else {
            super.onBackPressed();
        }
    }

    //隐藏三级联动布局
    private void hideChooser() {
        toolBar.setTopMaskVisibility(View.GONE);
        // This undoes the back-click and top-mask changes that showChooser makes.
        setFinishOnBackClick(true);
        chooserMask.setVisibility(View.GONE);
    }

    //显示三级联动布局
    private void showChooser() {
        toolBar.setTopMaskBackgroundResource(R.color.transparent_background);
        toolBar.setTopMaskVisibility(View.VISIBLE);
        setFinishOnBackClick(false);

        chooserMask.setVisibility(View.VISIBLE);
        //拦截触摸事件，防止点击穿透到下层布局
        chooserMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps taps from reaching the form beneath the chooser.
                return true;
            }
        });
        // The keyboard is hidden so it does not cover the wheels.
        AppUtils.hideSoftInput(this, detailAddressEdit);
    }

    //更新市，区
    private void updateCityAndDistricts(int provinceIndex, int cityIndex) {

        List<LocationEntity> cities = locations.get(provinceIndex).getSub();
        // A province with no cities clears both the city and the county.
        if (cities == null) {
            selectedCity="";
            selectedCounty="";
            return;
        }

        // Clamps like the district case; e.g. with 4 cities, index 6 becomes 3.
        if(cityIndex >= cities.size()){
            cityIndex = cities.size() - 1;
        }
        LocationEntity locationEntity = cities.get(cityIndex);

        selectedCity = locationEntity.getName();

        districtNames = toNameList(locationEntity.getSub());
        districtWheel.setViewAdapter(new ArrayWheelAdapter(this, districtNames));
        // After a city changes, the district wheel always restarts at its first entry.
        districtWheel.setCurrentItem(0, true);
    }

    //拼接出最终地址
    private String getSelectedAddress() {

        String provinceName = provinceNames.get(provinceWheel.getCurrentItem());

        if (provinceName == null || provinceName.equals("请选择")) {
            return null;
        }

        // cityNames is null until the first province move or a loaded address builds it.
        if (cityNames == null) {
            return null;
        }

        String cityName = cityNames.get(cityWheel.getCurrentItem());
        if (cityName == null || cityName.equals("请选择")) {
            return null;
        }

        if (districtNames == null) {
            // With no district list the result has two levels, e.g. "A"+"B" gives "AB".
            return provinceName + cityName;
        }
        String districtName = districtNames.get(districtWheel.getCurrentItem());
        // The blank "" placeholder is not "请选择", so a city without districts passes and adds
        // nothing to the string.
        if (districtName.equals("请选择")) {
            return null;
        }
        return provinceName + cityName + districtName;
    }

    //把地址实体的名称按顺序输出到list集合
    private List<String> toNameList(List<LocationEntity> entities) {
        List<String> nameList = new ArrayList<>();
        // A null or empty input yields [""], so every wheel always has at least one item.
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                nameList.add(entities.get(i).getName());
            }
        } else {
            nameList.add("");
        }

        return nameList;
    }

    //加载选择地址的json文件的数据
    private List<LocationEntity> loadLocations() {

        Gson gson = new Gson();

        Reader reader = null;
        try {

            // A copy under the "MIZHUANG" folder of the storage root is preferred over the bundled
            // asset.
            File locationFile = new File(StoragePaths.getStorageRoot(context) + File.separator + "MIZHUANG" + File.separator + "location_data.json");
            if (locationFile.exists()) {
                reader = new FileReader(locationFile);
                LogUtils.log("从sd卡读取location_data文件");
            } else {
                reader = new InputStreamReader(context.getAssets().open("location_data.json"));
                LogUtils.log("从assets读取location_data文件");
            }

        } catch (IOException e) {
            e.printStackTrace();
            // On an open failure this returns null, and initViews then skips filling the wheels.
            return null;
        }
        LocationEntity[] entities = gson.fromJson(reader, LocationEntity[].class);
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Arrays.asList gives a fixed-size list backed by the parsed array.
        return Arrays.asList(entities);
    }

    //拼接上传参数
    private HashMap<String, String> buildParams(AddressEntity entity) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("id", entity.getId());
        params.put("address", entity.getAddress());
        params.put("province", entity.getProvince());
        params.put("city", entity.getCity());
        params.put("county", entity.getCounty());
        params.put("name", entity.getName());
        params.put("phone", entity.getPhone());
        // Every value is sent as a string, with the default flag as "true" or "false".
        params.put("defaultAddress", entity.isDefaultAddress() ? "true" : "false");

        return params;
    }


}
