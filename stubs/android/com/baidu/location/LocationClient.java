package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's LocationClient: start takes the newest last known fix from Android's
 * LocationManager and, when the option asks for an address, its city from Android's Geocoder,
 * then calls the registered listeners on the main thread, unless stopped before. With no fix, or
 * no address, they get a location without a city.
 */
public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    BDLocation location = locate();
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location fix = AMapLocationClient.lastFix(context);
        if (fix != null && option.needAddress) {
            result.city = AMapLocationClient.city(context, fix);
        }
        return result;
    }
}
