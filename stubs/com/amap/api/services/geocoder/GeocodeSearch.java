// Stand-in for the AMap geocoder (com.amap.api.services.geocoder.GeocodeSearch): reverse-geocodes through
// android.location.Geocoder on a background thread and reports on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    /** AMap's result codes for a found address and for a failed search. */
    private static final int CODE_OK = 1000;
    private static final int CODE_FAILED = 1900;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                try {
                    LatLonPoint point = query.getPoint();
                    // Takes only the first address from the platform geocoder, where AMap asks its
                    // own online service; a null or empty list, or an IOException, ends as a null
                    // result with CODE_FAILED.
                    List<Address> list = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address address = list.get(0);
                        String city = address.getLocality() != null ? address.getLocality()
                                : address.getSubAdminArea();
                        result = new RegeocodeResult(new RegeocodeAddress(orEmpty(address.getAdminArea()),
                                orEmpty(city), orEmpty(address.getSubLocality())));
                    }
                } catch (IOException e) {
                    // no service: reported as a failed search
                }
                final RegeocodeResult found = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRegeocodeSearched(found, found != null ? CODE_OK : CODE_FAILED);
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    private static String orEmpty(String s) {
        return s != null ? s : "";
    }
}
