/*
 * One shared instance listens to the GPS and network providers and sends the latitude and
 * longitude of each reported location to the server. requestUpdate sets the listener and starts
 * listening. stopUpdates stops listening and drops the listener, so a later server reply refreshes
 * nothing. handleLocationResponse calls the listener only on a result of 1.
 */
package com.priratec.glamcam.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.priratec.glamcam.act.ResponseDispatcher;
import com.priratec.glamcam.network.ApiManager;

import org.json.JSONObject;

/**
 * Sends the device's location to the server (USER_LOCATION_UPDATE), so that lists show distances;
 * the listener refreshes its content once the server has it.
 */
public class LocationService implements LocationListener {

    private static LocationService sInstance;
    private final LocationManager mLocationManager;
    private OnUpdateFinishListener mListener;

    private LocationService(Context context) {
        // Uses the application context, so the static instance holds on to no screen's context.
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore the
     * context they pass.
     */
    public static synchronized LocationService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationService(context);
        }
        return sInstance;
    }

    /** Sends the last known location now and each new one as it comes. Needs the location permission. */
    @SuppressLint("MissingPermission")
    public final void requestUpdate(OnUpdateFinishListener listener) {
        // A new call replaces the previous listener.
        mListener = listener;
        // Each enabled provider, GPS first, sends its last known fix at once, so up to two
        // locations go out before any new fix arrives.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (mLocationManager.isProviderEnabled(provider)) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                // New fixes are delivered on the main thread, with 60000 ms and 100 metres as the
                // minimum time and distance between updates.
                mLocationManager.requestLocationUpdates(provider, 60000L, 100f, this, Looper.getMainLooper());
            }
        }
    }

    public final void stopUpdates() {
        mLocationManager.removeUpdates(this);
        mListener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        ApiManager.getInstance().updateLocation(location.getLatitude(), location.getLongitude(), new ResponseDispatcher(4, this));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public static void handleLocationResponse(LocationService service, JSONObject json) {
        // A null reply, a result other than 1, or no listener means nothing is refreshed.
        if (json != null && json.optInt("result") == 1 && service.mListener != null) {
            service.mListener.refreshCurrentTab();
        }
    }

    public interface OnUpdateFinishListener {
        void refreshCurrentTab();
    }
}
