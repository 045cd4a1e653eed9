/*
 * Shows a map around the address passed in the "address" extra and marks nearby house counts on
 * it. onCreate sets zoom 16, registers this activity for GeoCoder results, starts location updates
 * and geocodes the address in the fixed city 上海. A geocode hit clears and centers the map and
 * requests house counts within 8000 of that point. The reply handler stores the entries in list,
 * draws one count marker per entry with zIndex equal to its list index, and sets a click listener
 * that maps a tapped marker back through that index to open NewHouseListFromMapActivity. Location
 * callbacks arrive about once a second, store the latest fix and start a reverse geocode whose
 * result is not handled.
 */
package com.fenrino.android_dting.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.google.gson.reflect.TypeToken;
import com.fenrino.android_dting.FApplication;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.bean.NewHouseLocationMapBean;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.TLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityDetailMapActivity extends Activity implements OnGetGeoCoderResultListener {

    /**
     * One GeoCoder serves both the address lookup and the reverse lookups from location updates;
     * both results come back to this activity's listener methods.
     */
    private GeoCoder mSearch = null;// 初始化搜索模块，注册事件监听
    private BaiduMap mBaiduMap = null;
    private MapView mMapView = null;
    private Button button;
    private EditText edit;
    // 定位相关
    private LocationClient mLocationClient;
    /**
     * Created with the activity but only receives fixes after initLocation registers it and starts
     * the client.
     */
    private BDLocationListener myListner = new MyLocationListenner();
    /**
     * The latest fix and its coordinates are overwritten on every location callback.
     */
    private BDLocation bdLocation;
    private double Latitude;//纬度
    private double Longitude;//经度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.map);
        mBaiduMap = mMapView.getMap();
        // Only the zoom is set here; the center comes later from the geocode result.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16f).build()));
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // The listener must be set before geocode is called so the result reaches
        // onGetGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);
        // 初始化定位模块
        initLocation();
        // A missing or empty address only shows a toast; no geocode runs, so no request is made
        // and no markers appear.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("address")))
            mSearch.geocode(new GeoCodeOption().city("上海").address(getIntent().getStringExtra("address")));
        else TLUtil.showToast(CommunityDetailMapActivity.this, "未知地址");
        // Gives list an empty value and hides the map's built-in controls after the geocode
        // request is queued.
        init();

    }

    private List<NewHouseLocationMapBean> list;

    void init() {
        list=new ArrayList<>();
        invisibleZoomControls();//隐藏缩放按钮

    }

    /**
     * Hides each direct child of the MapView that is an ImageView or ZoomControls; INVISIBLE keeps
     * their layout space.
     */
    public void invisibleZoomControls() {
        int childCount = mMapView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mLocationClient.stop();
        mMapView.onDestroy();
        mSearch.destroy();
        super.onDestroy();
    }

    /***
     * 初始化定位
     */
    public void initLocation() {

        mLocationClient = new LocationClient(this);// 声明LocationClient类
        mLocationClient.registerLocationListener(myListner); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        // GPS on, Baidu bd09ll latitude and longitude, and a 1000 ms scan span, so fixes keep
        // arriving about every second until onDestroy.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null or failed result shows a toast and leaves the map and any earlier markers
        // untouched.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //没有检索到结果
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Clearing first keeps markers from an earlier result from stacking with the new ones.
        mBaiduMap.clear();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));//设置中间点

        String strInfo = String.format("纬度：%f 经度：%f",
                result.getLocation().latitude,
                result.getLocation().longitude);
        //周边检索
        getAllMapList(result.getLocation().longitude,result.getLocation().latitude);


    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    /**
     * 向地图上添加多个覆盖物
     */
    public void initOverlay(List<NewHouseLocationMapBean> Lists) {
        String UserName = "";
        if (DemoHXSDKHelper.getInstance().isLogined()) {
            UserName = FApplication.getInstance().getUserName();
        }

        // Each entry becomes a marker whose zIndex is its list index i, which the click listener
        // relies on. Lat and lng are parsed with Double.parseDouble outside the try, so a
        // non-numeric or null value throws before addOverlay.
        for (int i = 0; i < Lists.size(); i++) {
            NewHouseLocationMapBean bean = Lists.get(i);
            LatLng llB = new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()));

            // The marker icon is an off-screen 60 by 60 pixel TextView showing the count in white
            // on the count background, turned into a bitmap.
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(bean.getCount()+"");
            textView.setWidth(60);
            textView.setHeight(60);
            textView.setBackgroundResource(R.drawable.new_house_of_map_count_bg);
            textView.setTextColor(getResources().getColor(android.R.color.white));
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(textView));


            OverlayOptions markerOptions = new MarkerOptions().position(llB).icon(bitmapDescriptor).zIndex(i).draggable(true);

            try {
                mBaiduMap.addOverlay(markerOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its own size; a TextView given setWidth(60)
     * and setHeight(60) measures 60 by 60, is laid out at that size, and the drawing cache is
     * enabled before getDrawingCache so it can render one.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.destroyDrawingCache();

        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);

        return view.getDrawingCache(true);

    }



    /**
     * Sends {lng, lat, "raidus": 8000} as the encoded "json" parameter to
     * getAppHouseCountforAround, passing "查询中..." to sendHttp. Only the encoding exception is
     * caught.
     */
    public void getAllMapList(double longitude,double latitude) {


        try {
            JSONObject jsonObject = new JSONObject();
            Map<String, Object> param = new HashMap<String,Object>();
            jsonObject.put("lng",longitude);
            jsonObject.put("lat", latitude);
            jsonObject.put("raidus", 8000);
            Log.e("json", jsonObject.toJSONString());
            param.put("json", URLEncoder.encode(jsonObject.toJSONString(), "utf-8"));
            HttpUtil.sendHttp(CommunityDetailMapActivity.this, handler,
                    "查询中...", param, "getAppHouseCountforAround");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * On a status of "1" the list is replaced, markers drawn and the click listener set; another
     * status or any other what does nothing visible.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if (HttpUtil.SUCCESS == msg.what) {
                JSONObject object = (JSONObject) msg.obj;
                if(object.getString("status").equals("1")){
                    String listJson = object.getString("houseCount");
                    // list is replaced before initOverlay so marker zIndex values and list indices
                    // match for the click lookup.
                    list = JsonUtil.jsonToList(listJson, new TypeToken<List<NewHouseLocationMapBean>>(){});

                    initOverlay(list);
                    setListner();//设置点机事件

                }

            }
        };
    };

    private void setListner() {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener(){

            @SuppressWarnings("null")
            @Override
            public boolean onMarkerClick(Marker mark) {

                NewHouseLocationMapBean bean =null;

                // The loop finds the entry whose index equals the marker's zIndex; a marker at
                // zIndex 2 opens list.get(2)'s lat and lng as the "lat" and "lon" extras, and a
                // zIndex outside the list opens nothing.
                int zIndexBean = mark.getZIndex();
                for (int i= 0;i<list.size();i++){
                    if(zIndexBean==i){
                        bean =list.get(i);
                        startActivity(new Intent(CommunityDetailMapActivity.this,NewHouseListFromMapActivity.class)
                                .putExtra("lat", bean.getLat()).putExtra("lon",bean.getLng()));
                    }
                }

                // Returning true marks the tap as handled.
                return true;
            }});
    }
    /**
     * 定位监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            final LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());


            //设置反问地址
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
            bdLocation = location;
            Latitude = location.getLatitude();
            Longitude = location.getLongitude();
        }

        /**
         * Empty; only onReceiveLocation does work.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
