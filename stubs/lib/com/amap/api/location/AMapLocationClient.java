// Stand-in for the AMap location SDK (com.amap.api.location), which is not served.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/** One fix from the platform LocationManager (GPS when enabled, else network), reported on the main thread. */
public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener update;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, 0, 0));
            return;
        }
        try {
            update = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!option.mockEnable && location.isFromMockProvider()) {
                        report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_SIMULATION_LOCATION, 0, 0));
                    } else {
                        // These are the platform's raw coordinates. The AMap SDK reports positions
                        // in China in its GCJ-02 system, so fixes here can be offset from the
                        // library's.
                        report(new AMapLocation(0, location.getLatitude(), location.getLongitude()));
                    }
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            };
            manager.requestSingleUpdate(provider, update, Looper.getMainLooper());
        } catch (SecurityException e) {
            report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, 0, 0));
        }
    }

    public void stopLocation() {
        if (update != null) manager.removeUpdates(update);
        update = null;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(AMapLocation location) {
        if (listener != null) listener.onLocationChanged(location);
    }
}
