/*
 * Runs a Baidu LocationClient and forwards each fix to a LocationChangeListener on the main
 * thread. The SDK callback stores the fix in lastLocation and in LocationData, then posts an empty
 * message. The handler for that message hands lastLocation to the listener. start configures the
 * client on first use and starts it, stop halts updates, and onDestroy stops the client and clears
 * the handler and both listeners.
 */
package com.braritor.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.braritor.ARoadTourismApp;
import com.braritor.data.LocationData;

public class LocationHelper{

    private LocationClient locationClient;
    private LocationClientOption locationOption;
    private LocationChangeListener locationChangeListener;
    private BDLocation lastLocation;          //最新一个GPS点的信息

    private Handler handler;

    /**
     * lastLocation is read when the message is handled, so if several fixes arrive before the main
     * thread runs, each message delivers the newest one.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (locationChangeListener != null){
                locationChangeListener.onLocationChanged(lastLocation);
            }
            return true;
        }
    };

    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            lastLocation = location;
            LocationData.getInstance().setMyLocation(location);
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onConnectHotSpotMessage(String string, int errcode) {

        }

    };

    public LocationHelper(LocationChangeListener locationChangeListener) {
        this.locationChangeListener = locationChangeListener;
        // Binding to the main looper makes the listener run on the UI thread, whichever thread
        // constructs the helper.
        handler = new Handler(Looper.getMainLooper(), handlerCallback);
    }


    /**
     * 开始定位
     */
    public void start() {
        // Options are applied only when the client is first created; later starts reuse them.
        // Fixes are requested every 2000 ms in bd09ll coordinates.
        if(locationClient == null){
            locationClient = new LocationClient(ARoadTourismApp.getInstance());
            locationClient.registerLocationListener(bdLocationListener);
            locationOption = new LocationClientOption();
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
            locationOption.setOpenGps(true); // 开启GPS
            locationOption.setCoorType("bd09ll"); // 设置返回的定位结果坐标系，获取百度坐标系
            locationOption.setScanSpan(2000);   // 定位间隔时间(ms)
            locationOption.setNeedDeviceDirect(true);     // 获取设备方向
            locationOption.setIsNeedAddress(true);   //反地理编码
            locationOption.setIsNeedLocationPoiList(true);  //获取附近信息
            locationOption.setIsNeedLocationDescribe(true); // 获取位置描述信息

            locationClient.setLocOption(locationOption);
        }
        locationClient.start();
    }

    /**
     *停止开启定位
     */
    public void stop() {
        if(locationClient != null){
            locationClient.stop();
        }
    }

    /**
     * 清空资源
     */
    public void onDestroy() {
        if(locationClient != null){
            locationClient.stop();
            locationClient.unRegisterLocationListener(bdLocationListener);
            locationClient = null;
            locationOption = null;
        }
        if(handler != null) {
            // Dropping pending message 0 stops a queued fix from reaching the listener after
            // destruction.
            handler.removeMessages(0);
            handler = null;
        }
        bdLocationListener = null;
        locationChangeListener = null;
    }

    /**
     * Returns null before start or after onDestroy, while getLocation requires the client to
     * exist.
     */
    public BDLocation getLastKnownLocation() {
        return locationClient != null ? locationClient.getLastKnownLocation() : null;
    }

    public BDLocation getLocation(){
        return locationClient.getLastKnownLocation();
    }

    public interface LocationChangeListener {
        void onLocationChanged(BDLocation event);
    }
}
