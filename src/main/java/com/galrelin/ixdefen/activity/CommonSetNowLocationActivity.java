/*
 * Lets the user pick a city and returns it to the caller with setResult, as an "address" name and
 * an int "addressCode", then finishes. The choices are a province/city expandable list, a text
 * filter that swaps in a flat match list, fixed hot-city labels with fixed codes, an "all" entry
 * with code 0, and the city found by a one-shot AMap location. initAdapter builds the location
 * client that startGetLoction then configures and starts, so onCreate keeps that order.
 * onLocationChanged writes the located city name into txTrueCity. Tapping that label turns the
 * name back into a code through the list adapter.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.CommonLocationAdapter;
import com.galrelin.ixdefen.adapter.ExpandableListViewAdapter;
import com.galrelin.ixdefen.adapter.LocationCityListAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.LocationBean;
import com.galrelin.ixdefen.interfaces.ChooseLocationCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.views.MyListView;
import com.galrelin.ixdefen.widget.XClearEditText;

import java.util.List;

/**
 * 切换城市
 */
@ContentView(R.layout.activity_set_now_location)
public class CommonSetNowLocationActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    @ViewInject(R.id.iTEdit)
    private XClearEditText mEdit;
    @ViewInject(R.id.expandableListView)
    private ExpandableListView mExpandableListView;
    @ViewInject(R.id.layout_scroll)
    private ScrollView scroll;
    @ViewInject(R.id.iTxBeiJing)
    private TextView txBeiJing;
    @ViewInject(R.id.iTxShangHai)
    private TextView txShangHai;
    @ViewInject(R.id.iTxGuangZhou)
    private TextView txGuangZhou;
    @ViewInject(R.id.iTxShengZhen)
    private TextView txShengZhen;
    @ViewInject(R.id.iTxHangZhou)
    private TextView txHangZhou;
    @ViewInject(R.id.iTxChengDu)
    private TextView txChengDu;
    @ViewInject(R.id.iTxTrueCity)
    private TextView txTrueCity;
    @ViewInject(R.id.img_position)
    private ImageView imgPosition;
    @ViewInject(R.id.tv_all_position)
    private TextView txAllPosition;
    @ViewInject(R.id.filter_list)
    private MyListView filters;
    /**
     * Holds the province/city data; it also serves the filter and the name-to-code lookup for the
     * located city.
     */
    ExpandableListViewAdapter locationListAdapter;
    CommonLocationAdapter mAdapter;
    /**
     * Created on the first filter pass and then refreshed with setData.
     */
    LocationCityListAdapter locationCityListAdapter;
    /**
     * 定位
     */
    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        ViewNetUtils.inject(this);
        // Must precede startGetLoction, which uses the locationClient and locationOption created
        // here.
        initAdapter();
        setClick();
        initTitle();
        startGetLoction();

    }

    void initAdapter() {
        // The selected code arrives as a string and is parsed to int, so a non-numeric code would
        // throw NumberFormatException here.
        locationListAdapter = new ExpandableListViewAdapter(this, mExpandableListView, new ChooseLocationCallBack() {
            @Override
            public void getLocation(String provinceName, String provinceCode, String cityName, String addressCode) {
                Intent intent = new Intent();
                intent.putExtra("address", cityName);
                intent.putExtra("addressCode", Integer.parseInt(addressCode));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mExpandableListView.setAdapter(locationListAdapter);

        // Only onTextChanged acts; every edit, including clearing the text, rebuilds the filter
        // view.
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showFilterCity(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置定位监听
        locationClient.setLocationListener(this);
        // 只是需要一次定位
        locationOption.setOnceLocation(true);

        // When the caller passes the current "address", after one second the matching group is
        // expanded and the page is scrolled to 200dp plus 44dp per step of the index
        // expandChildView returns. Example: at density 2 with index 3, y = 400 + 88 × 3 = 664 px.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("address"))) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    scroll.scrollTo(0, Utils.dip2px(context, 200) + Utils.dip2px(context, 44) * locationListAdapter.expandChildView(getIntent().getStringExtra("address")));
                }

            }, 1000);
        }

    }

    void initTitle() {
        TitlebarHelper.defaultTitleBarInit(this, "筛选地区", true, new TitleTopCallBack() {
            @Override
            public void titleOp(int optype) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AMap client; both fields are cleared together.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    void setClick() {
        // Every clickable label shares this activity's onClick, which tells them apart by view id.
        txAllPosition.setOnClickListener(this);
        txTrueCity.setOnClickListener(this);
        imgPosition.setOnClickListener(this);
        txBeiJing.setOnClickListener(this);
        txShangHai.setOnClickListener(this);
        txGuangZhou.setOnClickListener(this);
        txShengZhen.setOnClickListener(this);
        txHangZhou.setOnClickListener(this);
        txChengDu.setOnClickListener(this);
    }

    /**
     * 设置定位参数
     */
    private void initOption() {
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        // 设置发送定位请求的时间间隔
        locationOption.setInterval(1000);

    }

    /**
     * 开始定位
     */
    void startGetLoction() {
        //设置定位参数
        initOption();
        // The option is reapplied on every start, so a re-locate tap uses the same settings; with
        // once-location set, one fix is delivered per start.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    void stopGetLocation() {
        locationClient.stopLocation();
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every branch; only branches that call setResult use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_all_position:

                // The "all" choice is sent with code 0.
                intent.putExtra("addressCode", 0);
                intent.putExtra("address", "不限");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.img_position:
                // Re-runs a one-shot location; the label updates when onLocationChanged fires.
                startGetLoction();
                break;
            case R.id.iTxTrueCity:
                // Before a city is located the label holds "定位中..." or "定位失败", which match no
                // city, so the tap does nothing.
                String trueCityCode = locationListAdapter.getCityCodeByCityName(txTrueCity.getText().toString());
                // An empty code means the label text matched no city in the adapter, so nothing is
                // returned.
                if (!TextUtils.isEmpty(trueCityCode)) {
                    intent.putExtra("addressCode", Integer.parseInt(trueCityCode));
                    intent.putExtra("address", txTrueCity.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.iTxBeiJing:
                // Each hot-city branch returns a fixed name and code pair without consulting the
                // adapter.
                intent.putExtra("addressCode", 110000);
                intent.putExtra("address", "北京");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iTxShangHai:
                intent.putExtra("addressCode", 310000);
                intent.putExtra("address", "上海");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iTxGuangZhou:
                intent.putExtra("addressCode", 440100);
                intent.putExtra("address", "广州");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iTxShengZhen:
                intent.putExtra("addressCode", 440300);
                intent.putExtra("address", "深圳");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iTxHangZhou:
                intent.putExtra("addressCode", 330100);
                intent.putExtra("address", "杭州");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iTxChengDu:
                intent.putExtra("addressCode", 510100);
                intent.putExtra("address", "成都");
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;

        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // Stops after the first non-null result. An empty city name shows the failure label,
            // which matches no city code when tapped.
            stopGetLocation();
            String city = location.getCity();
           
            if (!TextUtils.isEmpty(city)) {
                txTrueCity.setText(city);

            } else {
                txTrueCity.setText("定位失败");
            }
        }
    }

    /**
     * Orders "@" before everything and "#" after everything, with other names compared by
     * String.compareTo; it does not implement Comparator, so it must be called directly.
     */
    public class mPinginComparator {
        public int compare(LocationBean o1, LocationBean o2) {
            if (o1.getmCityName().equals("@") || o2.getmCityName().equals("#")) {
                return -1;
            } else if (o1.getmCityName().equals("#") || o2.getmCityName().equals("@")) {
                return 1;
            } else {
                return o1.getmCityName().compareTo(o2.getmCityName());
            }
        }
    }


    /**
     * 模糊匹配，地区
     */
    public void showFilterCity(String filterStr) {
        // A non-empty filter swaps the flat match list in for the expandable list; an empty filter
        // swaps them back.
        if (filterStr.length() > 0) {
            filters.setVisibility(View.VISIBLE);
            mExpandableListView.setVisibility(View.GONE);
        } else {
            filters.setVisibility(View.GONE);
            mExpandableListView.setVisibility(View.VISIBLE);
        }
        // Each entry is "name?id"; the split escapes '?' because split takes a regex. Example:
        // "abc?42" gives city "abc" and id "42".
        List<String> cityWithId = locationListAdapter.filterCityData(filterStr);
        final String[] ids = new String[cityWithId.size()];
        final String[] cities = new String[cityWithId.size()];
        String[] citiyWithId = new String[cityWithId.size()];

        for (int i = 0; i < cityWithId.size(); i++) {

            // An entry without '?' has no arr[1] and throws ArrayIndexOutOfBoundsException.
            String[] arr = cityWithId.get(i).split("\\?");
            ids[i] = arr[1];
            cities[i] = arr[0];
            citiyWithId[i] = cityWithId.get(i);
        }

        if (locationCityListAdapter == null) {
            locationCityListAdapter = new LocationCityListAdapter(this, citiyWithId);
            filters.setAdapter(locationCityListAdapter);
        } else {
            locationCityListAdapter.setData(citiyWithId);
        }
        // Set again on each pass so the click uses this pass's ids and cities arrays, whose
        // positions match the array handed to the adapter.
        filters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("address", cities[position]);
                intent.putExtra("addressCode", Integer.parseInt(ids[position]));
                setResult(RESULT_OK, intent);
                finish();

            }
        });


    }
}
