// Stand-in for the AMap map controller (com.amap.api.maps.AMap): hands on the device's last known location
// (or, if there is none, the first one a provider reports) as the my-location fix, and reports camera moves.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * In AMap the my-location layer takes fixes from AMap's own location service; this stub reads
 * Android's LocationManager instead, taking the newest last known location or else the first
 * update from any enabled provider.
 */
public class AMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnCameraChangeListener cameraChangeListener;
    private MyLocationStyle myLocationStyle;
    private boolean locating;   // a fix is wanted and not yet handed on
    private boolean resumed;
    private boolean listening;

    // the three status methods are abstract before API 30
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stopListening();
            if (locating) {
                locating = false;
                reportLocation(location);
            }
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
    };

    AMap(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Turning my-location on locates once; the callers never turn it off. */
    public void setMyLocationEnabled(boolean enabled) {
        // A false argument is ignored here, while in AMap it turns the my-location layer off.
        if (!enabled || locating) {
            return;
        }
        locating = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!locating) {
                    return; // destroyed meanwhile
                }
                Location last = lastKnownLocation();
                if (last != null) {
                    locating = false;
                    reportLocation(last);
                } else if (resumed) {
                    startListening();
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        final CameraPosition position = update.getCameraPosition();
        // AMap animates the move and may report several onCameraChange calls along the way; here
        // each callback comes once, with the final position, on the next turn of the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                cameraChangeListener.onCameraChange(position);
                cameraChangeListener.onCameraChangeFinish(position);
            }
        });
    }

    /** The newest last known location over all providers, or null. */
    private Location lastKnownLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(false)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null; // no location permission
        }
        return best;
    }

    private void startListening() {
        if (listening) {
            return;
        }
        try {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, myLocationStyle.getInterval(), 0, locationListener,
                        Looper.getMainLooper());
                listening = true;
            }
        } catch (SecurityException e) {
            stopListening(); // no location permission
        }
    }

    private void stopListening() {
        if (listening) {
            locationManager.removeUpdates(locationListener);
            listening = false;
        }
    }

    void onResume() {
        resumed = true;
        if (locating) {
            startListening();
        }
    }

    void onPause() {
        resumed = false;
        stopListening();
    }

    void onDestroy() {
        onPause();
        locating = false;
    }

    /** AMap's fixes carry extras; the caller reads them. */
    private void reportLocation(Location location) {
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        myLocationChangeListener.onMyLocationChange(location);
    }
}
