// Stand-in for the Baidu location SDK's LocationClient (a device stand-in). While started it reads a
// fix from the system property "stub.location" = "lat,lng,radius,city,district" (city and district
// may be empty) and hands it to the registered listeners on the main looper: once right after
// start(), then every scan span (a span under 1000 ms asks for one fix only). No property, no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = readFix();
            if (fix != null) {
                last = fix;
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(fix);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here, while the real LocationClient uses it to reach its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    public BDLocation getLastKnownLocation() {
        return last;
    }

    private static BDLocation readFix() {
        String value = System.getProperty("stub.location");
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] p = value.split(",", -1);
        BDLocation fix = new BDLocation();
        fix.latitude = Double.parseDouble(p[0].trim());
        fix.longitude = Double.parseDouble(p[1].trim());
        fix.radius = p.length > 2 && !p[2].trim().isEmpty() ? Float.parseFloat(p[2].trim()) : 0f;
        fix.city = p.length > 3 ? p[3].trim() : "";
        fix.district = p.length > 4 ? p[4].trim() : "";
        return fix;
    }
}
