/*
 * Lets the user pick a point on a map: the first location fix centres the map, a marker is pinned
 * to that screen centre, and each finished pan or zoom records the map centre under the marker.
 * Fixes reach MyLocationListenner from the LocationClient; on the first fix it zooms to 21, works
 * out the centre's screen pixel and adds the fixed-position marker that later gestures bounce.
 * onMapStatusChangeFinish writes lat and lng, and the confirm button posts them in a MessageEvent
 * tagged Constant.ACTION_edit_lat_lng through EventBus. The location client starts in onResume,
 * and the map, the client and the icon bitmap are released in onDestroy.
 */
package com.app.lmaq.view;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.common.Constant;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 地图选点界面：定位后拖动地图选取位置，确认时通过 EventBus 发送所选坐标
 */
@ContentView(R.layout.activity_baidumap_loc)
public class Activity_baidumap_loc_move extends BaseActivity implements
        SensorEventListener {

    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;

    @ViewInject(R.id.bmapView)
    MapView mMapView;

    BaiduMap mBaiduMap;

    // 定位相关
    LocationClient mLocClient;
    /**
     * Icon shared by the location layer and the centre marker; it is recycled in onDestroy, so
     * nothing may use it after that.
     */
    BitmapDescriptor bd_myself = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);


    @ViewInject(R.id.txt_title)  TextView txt_title;


    /**
     * 定位SDK监听函数
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    private MyLocationConfiguration.LocationMode mCurrentMode;

    // 方向传感器
    private SensorManager mSensorManager;
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    /**
     * Latest fix, overwritten on every callback, while the map itself moves only on the first fix.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;


    /**
     * Cleared by the first fix, so only that fix recentres the map and adds the marker; later
     * fixes leave the user's chosen position alone.
     */
    boolean isFirstLoc = true;// 是否首次定位

    /**
     * Map centre after the last finished gesture, and the pair the confirm button sends; both stay
     * 0 until onMapStatusChangeFinish runs with the marker in place.
     */
    double lng=0,lat=0;




    private float direction;
    private MyLocationData locData;
    private float mCurrentAccracy;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initView reads mMapView and txt_title.
        x.view().inject(this);
        initView();

    }


    @Override
    public void initView() {
        txt_title.setText(getResources().getString(R.string.txt_map_loc));

        // Map handle used by every later map call, including the teardown in onDestroy.
        mBaiduMap = mMapView.getMap();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 定位图层显示方式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        MyLocationConfiguration config = new MyLocationConfiguration(
                mCurrentMode, true, null);

        mBaiduMap.setMyLocationConfiguration(config);

        config = new MyLocationConfiguration(mCurrentMode, true,
                bd_myself);
        // Location layer in NORMAL mode with direction shown and bd_myself as its icon.
        mBaiduMap.setMyLocationConfiguration(config);



        // 设置地图的倾角
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));

        // 定位初始化
        mLocClient = new LocationClient(this);
        // Fixes go to myListener; the client is only started in onResume, not here.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Fixes come as bd09ll latitude/longitude, which the listener hands to the map without
        // conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);

        // Requests a fix every 5000 ms; the listener only moves the map on the first one.
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);



        // Each finished pan or zoom turns the new map centre into the chosen point.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 地图状态发生变化
             */
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            /**
             * 地图状态即将发生变化
             */
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            /**
             * 地图状态发生变化后触发
             */
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Map changes before the first fix has added the marker are ignored, so lat and
                // lng keep their previous values.
                if (mMarker_myself == null) {
                    return;
                }
                Logger.i(" 11 lat:"+mapStatus.target.latitude);
                // The marker is pinned to the screen centre, so the map target is the spot under
                // the marker.
                lng=mapStatus.target.longitude;
                lat=mapStatus.target.latitude;


                // Animation设置
                mMarker_myself.setAnimation(getTransformationPoint());
                // 开始动画
                mMarker_myself.startAnimation();

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });

    }



    /**
     * Screen pixel of the map centre at the first fix; both the marker's fixed position and the
     * bounce animation use it.
     */
    private Point mScreenCenterPoint;
    /**
     * Builds a 500 ms bounce from the centre pixel to 100 pixels above it and back, played with
     * one restart; returns null while the centre is unknown. For a centre of (540, 900) the path
     * is (540, 900), (540, 800), (540, 900).
     */
    private Animation getTransformationPoint() {
        if (mScreenCenterPoint != null) {
            Point point = new Point(mScreenCenterPoint.x, mScreenCenterPoint.y - 100);
            // 初始化Transformation
            Transformation transformation = new Transformation(mScreenCenterPoint, point, mScreenCenterPoint);
            transformation.setDuration(500);// 设置动画时间
            transformation.setRepeatMode(Animation.RepeatMode.RESTART);// 设置动画模式
            transformation.setRepeatCount(1);// 设置动画循环次数
            transformation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationRepeat() {
                }

                @Override
                public void onAnimationEnd() {
                }

                @Override
                public void onAnimationCancel() {
                }
            });
            return transformation;
        }
        return null;
    }




    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {


    }

    @Override
    public void onSensorChanged(SensorEvent event) {


    }



    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner extends BDAbstractLocationListener {


        /**
         * Runs for every fix; a null fix, or one that arrives after onDestroy has nulled mMapView,
         * is dropped.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();

            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng cenpt = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(cenpt,21);
                try{
                    Logger.e("lat = "+cenpt.latitude);
                    // The map status has to be applied before target and projection are read
                    // below, so that both the centre and its pixel come from this fix.
                    mBaiduMap.setMapStatus(u);
                    // 获取一开始地图的中心点坐标  即地图中心点是定位的初始点
                    LatLng latLng = mBaiduMap.getMapStatus().target;
                    // 地图中心点的屏幕坐标
                    mScreenCenterPoint = mBaiduMap.getProjection().toScreenLocation(latLng);
                    // fixedScreenPosition holds the marker at that pixel while the map moves
                    // beneath it, which is why the map centre is the chosen point.
                    MarkerOptions ooA = new MarkerOptions().position(latLng).icon(bd_myself).perspective(true)
                            .fixedScreenPosition(mScreenCenterPoint);
                    // Kept for the change listener, for the bounce, and for removal in onDestroy.
                    mMarker_myself =(Marker) mBaiduMap.addOverlay(ooA);



                }catch (Exception e){
                    // 出错时关闭并重新打开本界面
                    closeActivity();
                    e.printStackTrace();

                    // On any exception in the block above, this screen closes and starts a new
                    // copy of itself with a DATA bundle holding isLookforPwd true; isFirstLoc is
                    // already false, so this instance does not try again.
                    Intent intent = new Intent();
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("isLookforPwd", true);
                    intent.putExtra("DATA", bundle1);
                    intent.setClass(context, Activity_baidumap_loc_move.class);
                    startActivity(intent);
                }



            }


        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Event({R.id.toback,R.id.toSure})
    private void getEvent(View v){
        switch (v.getId()){
            case R.id.toback:
                closeActivity();
                break;

            case R.id.toSure:
                closeActivity();
                // The screen is closed first, then the centre from the last finished gesture is
                // sent as lat followed by lng; if no gesture finished with the marker in place,
                // both are 0.
                EventBus.getDefault().post(new MessageEvent(Constant.ACTION_edit_lat_lng,lat,lng));
                break;

        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
        // 为系统的方向传感器注册监听器
        mSensorManager.registerListener(this,
                mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);

        // Location updates start each time the screen comes to the front; isFirstLoc keeps these
        // later starts from recentring the map.
        mLocClient.start();
    }

    @Override
    protected void onStop() {
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops any bounce still running before the map view is destroyed.
        if(mMarker_myself!=null) {
            mMarker_myself.cancelAnimation();
        }
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulled so the listener's mMapView check drops any fix that arrives after destruction.
        mMapView = null;
        markerRemove();
        super.onDestroy();
        // 回收 bitmap 资源
        bd_myself.recycle();


    }


    private Marker mMarker_myself;

    /**
     * Does nothing when no fix ever created the marker.
     */
    public void markerRemove(){
        if(mMarker_myself!=null) {
            mMarker_myself.remove();
        }
    }

    @Override
    public void initData() {

    }


}
