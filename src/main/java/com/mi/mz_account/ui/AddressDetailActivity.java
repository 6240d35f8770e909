/*
 * Lets the user add a new address, or edit one passed in the "icon_address" extra, picking the
 * region on three linked wheels for province, city and district. Each onResume fetches a path to
 * the region data, then downloads and parses that JSON off the UI thread and fills the province
 * wheel, restoring the saved region when editing. Moving a wheel rebuilds the wheels below it.
 * Confirming the picker stores the three names in chosenRegion, which fillEntity copies into the
 * entity. Save then sends an add or update request.
 */
package com.mi.mz_account.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.base.task.BackgroundTask;
import com.cydatix.btl.lf.helper.HttpHelper;
import com.cydatix.btl.lf.utils.ThreadUtils;
import com.mz.mi.common_base.net.api.ApiRequest;
import com.cydatix.stl.http.HttpRequest;
import com.cydatix.stl.http.HttpResult;
import com.mz.mi.common_base.helper.KeyboardManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.mi.mz_account.ApiUrls;
import com.mi.mz_account.R;
import com.mi.mz_account.model.AddressEntity;
import com.mi.mz_account.model.LocationEntity;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.utils.StringUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.view.CommonEditView;
import com.mz.mi.common_base.view.MizSwitcher;
import com.mz.mi.common_base.view.wheel.OnWheelChangedListener;
import com.mz.mi.common_base.view.wheel.WheelView;
import com.mz.mi.common_base.view.wheel.adapters.ArrayWheelAdapter;
import com.mz.mi.api.Apis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AddressDetailActivity extends MzBarActivity implements View.OnClickListener, OnWheelChangedListener {
    private CommonEditView nameView;
    private CommonEditView phoneView;
    private TextView addressDescView;
    private EditText detailAddressView;
    private MizSwitcher defaultSwitcher;
    private LinearLayout chooseMask;
    /**
     * Stays true unless an address arrives in the intent. On save it chooses between the add
     * request and the update request.
     */
    private boolean newAddress = true;
    /**
     * When true, the default toggle row is hidden and fillEntity always marks the address as
     * default.
     */
    private boolean firstAddress = false;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    /**
     * Null for a new address until save creates one. fillEntity writes into this object in place.
     */
    private AddressEntity editingAddress;
    private List<String> provinceNames;
    private List<String> cityNames;
    private List<String> districtNames;
    /**
     * Region tree from the download: provinces, each with cities in getSub, each city with
     * districts in its own getSub. Null until the download finishes.
     */
    private List<LocationEntity> locations;
    private String province;
    private String city;
    private String county;
    /**
     * Province, city and district names from the last confirmed picker choice. The district is ""
     * when the city's district list is the single "" row.
     */
    private String[] chosenRegion;

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_address_detail;
    }

    @Override
    public void bindView(View rootView) {
        pageName = "地址管理";
        context = this;
        setTitle(pageName);

        nameView = (CommonEditView) findViewById(R.id.ce_user_name);
        phoneView = (CommonEditView) findViewById(R.id.ce_phone_number);
        addressDescView = (TextView) findViewById(R.id.tv_address_desc);
        detailAddressView = (EditText) findViewById(R.id.et_detail_address);
        defaultSwitcher = (MizSwitcher) findViewById(R.id.ms_default_address);

        //电话只能输入数字
        phoneView.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER);

        //初始化三级联动
        provinceWheel = (WheelView) findViewById(R.id.wheel_provinces);
        cityWheel = (WheelView) findViewById(R.id.wheel_cities);
        districtWheel = (WheelView) findViewById(R.id.wheel_districts);
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        chooseMask = (LinearLayout) findViewById(R.id.ll_choose_mask);
        findViewById(R.id.tv_choose_ok).setOnClickListener(this);
        findViewById(R.id.tv_choose_cancel).setOnClickListener(this);
        //监听三级联动滚轮的变化事件
        provinceWheel.addChangeListener(this);
        cityWheel.addChangeListener(this);
        districtWheel.addChangeListener(this);

        firstAddress = getIntent().getBooleanExtra("first_address", false);
        if (firstAddress) {
            findViewById(R.id.ll_default_address).setVisibility(View.GONE);
        }

        // An address in the extra puts the screen in edit mode: the fields are prefilled and the
        // delete row stays visible.
        editingAddress = (AddressEntity) getIntent().getSerializableExtra("icon_address");
        if (editingAddress != null) {
            newAddress = false;
            nameView.setEditText(StringUtils.nonNull(editingAddress.getName()));
            phoneView.setEditText(StringUtils.nonNull(editingAddress.getPhone()));
            // The three names are joined with no separator, e.g. "A", "B", "C" shows as "ABC".
            addressDescView.setText(
                    StringUtils.nonNull(editingAddress.getProvince())
                            + StringUtils.nonNull(editingAddress.getCity())
                            + StringUtils.nonNull(editingAddress.getCounty())
            );
            detailAddressView.setText(StringUtils.nonNull(editingAddress.getAddress()));
            defaultSwitcher.setState(editingAddress.isDefaultAddress());
        } else {
            findViewById(R.id.ll_delete_address).setVisibility(View.GONE);
        }

        addressDescView.setOnClickListener(this);
    }

    /**
     * Moves the wheels to the edited address's saved names by looking each one up by exact name in
     * the loaded tree. It stops before selecting at the first level whose name is missing. For
     * example, an unknown saved city leaves the city wheel showing the province's cities and the
     * district wheel on its placeholder. chosenRegion is not set here, so saving without
     * confirming the picker keeps the entity's own region.
     */
    private void restoreSelection() {
        provinceNames = toNameList(locations);
        if (provinceNames == null || provinceNames.size() < 0) return;
        provinceWheel.setViewAdapter(new ArrayWheelAdapter(this, provinceNames));
        // indexOf compares with equals, so the saved name must match exactly. -1 means it was not
        // found.
        int index = provinceNames.indexOf(editingAddress.getProvince());
        if (index == -1) return;
        provinceWheel.setCurrentItem(index);

        cityNames = toNameList(locations.get(index).getSub());
        cityWheel.setViewAdapter(new ArrayWheelAdapter(this, cityNames));
        int cityIndex = cityNames.indexOf(editingAddress.getCity());
        if (cityIndex == -1) return;
        cityWheel.setCurrentItem(cityIndex);

        // Only reached with a null list when the saved city is "". In that case cityNames was [""]
        // and index 0 was found.
        List<LocationEntity> seconds = locations.get(index).getSub();
        if (seconds == null) {
            List<String> strings = new ArrayList<>();
            strings.add("");
            districtWheel.setViewAdapter(new ArrayWheelAdapter(this, strings));
        } else {
            districtNames = toNameList(seconds.get(cityIndex).getSub());
            districtWheel.setViewAdapter(new ArrayWheelAdapter(this, districtNames));
            int districtIndex = districtNames.indexOf(editingAddress.getCounty());
            if (districtIndex == -1) return;
            districtWheel.setCurrentItem(districtIndex);
        }


    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.iv_choose_address || resId == R.id.tv_address_desc) {
            showChooseMask();
        } else if (resId == R.id.tv_choose_cancel) {
            hideChooseMask();
        } else if (resId == R.id.tv_choose_ok) {
            // Null means a placeholder row is selected or the name lists are not filled yet. The
            // picker stays open so the user can keep choosing.
            String res = getSelectedRegion();
            if (res == null) {
                ToastUtil.show("请选择省市区");
                return;
            }
            hideChooseMask();
            addressDescView.setText(res);
        } else if (resId == R.id.ll_delete_address) {
            new AlertDialogBuilder(context).create()
                    .setMessage("确认要删除吗？")
                    .setCancelText(R.string.common_cancel)
                    .setConfirmText(R.string.common_confirm)
                    .setOnConfirmListener(() -> {
                        setDefaultAddress(editingAddress.getId(), editingAddress.isDefaultAddress());
                        finish();
                    });
        } else if (resId == R.id.bt_save_address) {
            //验证数据合法
            if (!validateInput()) {
                return;
            }

            // A new entity's id stays null, which getId reports as "", so the add request carries
            // id "". An edit keeps the id from the intent's entity.
            if (newAddress) {
                editingAddress = new AddressEntity();
                fillEntity();
                addAddress(editingAddress);
            } else {
                fillEntity();
                updateAddress(editingAddress);
            }
        }
    }

    /**
     * Sends every field through toParams. The screen closes only on success, so a failed request
     * leaves the form open for another try.
     */
    private void updateAddress(AddressEntity addressEntity) {
        if (addressEntity == null) return;
        HashMap<String, String> params = toParams(addressEntity);
        new RequestBuilder<String>(context).request(ApiUrls.UPDATE_ADDRESS, params)
                .onSuccess(res -> {
                    ToastUtil.show("修改成功");
                    finish();
                });
    }

    /**
     * Same flow as updateAddress, sent to the add endpoint.
     */
    private void addAddress(AddressEntity addressEntity) {
        if (addressEntity == null) return;
        HashMap<String, String> params = toParams(addressEntity);
        new RequestBuilder<String>(context).request(ApiUrls.ADD_ADDRESS, params)
                .onSuccess(res -> {
                    ToastUtil.show("添加成功");
                    finish();
                });
    }

    private void setDefaultAddress(String id, boolean defaultAddress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("defaultAddress", defaultAddress ? "true" : "false");
        new RequestBuilder<String>(context).request(ApiUrls.SET_DEFAULT_ADDRESS, params)
                .onSuccess(res -> {
                    finish();
                });
    }

    /**
     * Checks the fields in screen order and stops at the first failure, showing a toast. Name and
     * detail must contain a non-space character, and the phone need only be non-empty. The region
     * is tested by its label text, so an edited address with a saved region passes without using
     * the picker.
     */
    private boolean validateInput() {
        String name = nameView.getEditText();
        if (TextUtils.isEmpty(name) || name.trim().length() == 0) {
            ToastUtil.show("请输入姓名");
            return false;
        }

        String phone = phoneView.getEditText();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号码");
            return false;
        }

        CharSequence region = addressDescView.getText();
        if (TextUtils.isEmpty(region)) {
            ToastUtil.show("请选择省市区");
            return false;
        }

        String detailAddress = detailAddressView.getText().toString();
        if (TextUtils.isEmpty(detailAddress) || detailAddress.trim().length() == 0) {
            ToastUtil.show("请输入详细地址");
            return false;
        }
        // Length counts untrimmed characters: "  ab " (5 characters) passes, while "abcd" fails.
        if (detailAddress.length() < 5) {
            ToastUtil.show("详细地址字数必须在5至50之间");
            return false;
        }

        return true;
    }

    /**
     * Region fields come from the last confirmed picker choice. Without one, an edited address
     * keeps its own region.
     */
    private void fillEntity() {
        editingAddress.setName(nameView.getEditText());
        editingAddress.setPhone(phoneView.getEditText());
        if (chosenRegion != null) {
            editingAddress.setProvince(chosenRegion[0]);
            editingAddress.setCity(chosenRegion[1]);
            editingAddress.setCounty(chosenRegion[2]);
        }
        editingAddress.setAddress(detailAddressView.getText().toString());
        if (firstAddress) {
            editingAddress.setDefaultAddress(true);
        } else {
            editingAddress.setDefaultAddress(defaultSwitcher.isChecked());
        }
    }

    /**
     * Keeps the wheels below the moved one in step with it. Any exception, such as locations still
     * being null before the download or an index past a list's end, is caught and logged, and ends
     * the update there.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        try {
            int wheelId = wheel.getId();
            if (wheelId == R.id.wheel_provinces) {
                // Rebuilds the city list for the new province and resets the city wheel to its
                // first row before refreshing the districts.
                cityNames = toNameList(locations.get(newValue).getSub());
                province = locations.get(newValue).getName();
                cityWheel.setViewAdapter(new ArrayWheelAdapter(this, cityNames));
                cityWheel.setCurrentItem(0, true);
                updateCityAndDistricts(newValue, cityWheel.getCurrentItem());
            } else if (wheelId == R.id.wheel_cities) {
                updateCityAndDistricts(provinceWheel.getCurrentItem(), newValue);
            } else if (wheelId == R.id.wheel_districts) {
                LocationEntity locationEntity = locations.get(provinceWheel.getCurrentItem());
                if (locationEntity == null || locationEntity.getSub() == null) return;
                List<String> districts = toNameList(locationEntity.getSub().get(cityWheel.getCurrentItem()).getSub());
                // Clamps to the last district, e.g. newValue 4 with three districts picks index 2.
                newValue = newValue >= districts.size() ? districts.size() - 1 : newValue;
                county = districts.get(newValue);
            }
        } catch (Exception e) {
            LogUtils.error("=======" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open picker first instead of leaving the screen.
        if (chooseMask.getVisibility() == View.VISIBLE) {
            hideChooseMask();
        } else
            super.onBackPressed();
    }

    private void hideChooseMask() {
        chooseMask.setVisibility(View.GONE);
        setTitleBarEnabled(true);
    }

    /**
     * The touch listener consumes every touch on the mask, so taps do not reach the form beneath
     * while the picker is open. The title bar stays disabled for the same span.
     */
    private void showChooseMask() {
        setTitleBarEnabled(false);
        chooseMask.setVisibility(View.VISIBLE);
        chooseMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        KeyboardManager.showSoftInput(this, detailAddressView);
    }

    /**
     * Moves the city choice to the given indexes. A city index past the end is clamped to the last
     * city, e.g. cityValue 5 with three cities uses index 2. A province without cities clears city
     * and county and leaves the district wheel as it was.
     */
    private void updateCityAndDistricts(int provinceValue, int cityValue) {
        List<LocationEntity> seconds = locations.get(provinceValue).getSub();
        if (seconds == null) {
            city = "";
            county = "";
            return;
        } else if (cityValue >= seconds.size()) {
            cityValue = seconds.size() - 1;
        }
        LocationEntity locationEntity = seconds.get(cityValue);
        city = locationEntity.getName();
        district(locationEntity);
    }

    /**
     * Replaces the district wheel's list with this city's districts ([""] when it has none) and
     * scrolls to the first row.
     */
    private void district(LocationEntity locationEntity) {
        districtNames = toNameList(locationEntity.getSub());
        districtWheel.setViewAdapter(new ArrayWheelAdapter(this, districtNames));
        districtWheel.setCurrentItem(0, true);
    }

    /**
     * Builds the confirmed region from each wheel's current row and records it in chosenRegion. It
     * returns null while a "请选择" row is selected, or while cityNames is still null, which holds
     * after a download until the province wheel first moves. Example: rows "A", "B", "C" give
     * {"A","B","C"} and "ABC". A district list of [""] gives {"A","B",""} and "AB".
     */
    private String getSelectedRegion() {
        if (provinceNames == null) return null;
        String res = provinceNames.get(provinceWheel.getCurrentItem());
        if (res == null || res.equals("请选择")) return null;

        if (cityNames == null) return null;
        String cityName = cityNames.get(cityWheel.getCurrentItem());
        if (cityName == null || cityName.equals("请选择")) return null;

        if (districtNames == null) {
            chosenRegion = new String[]{res, cityName, ""};
            return res + cityName;
        }
        String districtName = districtNames.get(districtWheel.getCurrentItem());
        if (districtName.equals("请选择")) return null;
        chosenRegion = new String[]{res, cityName, districtName};
        return res + cityName + districtName;
    }

    /**
     * Keeps the source order. A null or empty source yields a single "" item, so every wheel gets
     * at least one row.
     */
    private List<String> toNameList(List<LocationEntity> src) {
        List<String> strings = new ArrayList<>();
        if (src != null && src.size() > 0) {
            for (int i = 0; i < src.size(); i++) {
                strings.add(src.get(i).getName());
            }
        } else {
            strings.add("");
        }
        return strings;
    }

    /**
     * Values come through the entity's getters, so unset fields are sent as "" rather than null.
     * The flag is sent as the string "true" or "false".
     */
    private HashMap<String, String> toParams(AddressEntity addressEntity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", addressEntity.getId());
        params.put("address", addressEntity.getAddress());
        params.put("province", addressEntity.getProvince());
        params.put("city", addressEntity.getCity());
        params.put("county", addressEntity.getCounty());
        params.put("name", addressEntity.getName());
        params.put("phone", addressEntity.getPhone());
        params.put("defaultAddress", addressEntity.isDefaultAddress() ? "true" : "false");
        return params;
    }

    /**
     * Reloads the region data on every resume, and with it the edited address's restored
     * selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadProvinces();
    }

    /**
     * Two-step load: this request returns a data object whose "path" field names the region file.
     * An empty or missing path ends the load without touching the wheels.
     */
    private void loadProvinces() {
        new RequestBuilder<String>(context)
                .showLoading(true)
                .request(Apis.ADDRESS_DATA)
                .onSuccess(res -> {
                    String data = JsonUtil.getData(res);
                    String addressDataUrl = JsonUtil.getString(data, "path");

                    if (!TextUtils.isEmpty(addressDataUrl)) {
                        fetchAddressData(addressDataUrl);
                    }
                });
    }


    private void fetchAddressData(final String path) {
        // The download and JSON parsing run through ThreadUtils instead of on the UI thread.
        ThreadUtils.runInBackground("getAddressData", new BackgroundTask() {
            @Override
            public Object doInBackground() {
                return doWork();
            }

            // The parsed array goes out through setResult, and the return value is always
            // null. An empty body or any exception delivers nothing.
            @Override
            public HttpResult<String> doWork() {
                try {
                    String url = new ApiRequest(path).getUrl();
                    HttpRequest request = new HttpRequest(url);
                    String result = HttpHelper.requestString(request);
                    if (TextUtils.isEmpty(result)) return null;
                    Gson gson = new Gson();
                    LocationEntity[] entities = gson.fromJson(result, LocationEntity[].class);
                    setResult(entities);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return null;
            }

            @Override
            public void onResult(Object result) {
                // A null result, from a failed download or parse, leaves the wheels as they were.
                if (result == null) return;
                locations = Arrays.asList((LocationEntity[]) result);
                if (locations == null || locations.size() < 0) return;
                provinceNames = toNameList(locations);
                List<String> names = new ArrayList<>();
                // The city and district wheels start on one placeholder row. cityNames and
                // districtNames are not rebuilt here, so getSelectedRegion refuses a choice until
                // the province wheel moves or restoreSelection fills them.
                names.add("请选择");
                provinceWheel.setViewAdapter(new ArrayWheelAdapter(context, provinceNames));
                cityWheel.setViewAdapter(new ArrayWheelAdapter(context, names));
                districtWheel.setViewAdapter(new ArrayWheelAdapter(context, names));

                if (editingAddress != null) {
                    restoreSelection();
                }

            }
        });
    }
}
