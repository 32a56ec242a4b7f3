/*
 * Takes a one-shot location reading from Android's LocationManager when constructed, and again on
 * each updateLocation call. The network provider is tried first. GPS is queried only when network
 * is disabled or gave no last-known fix. Updates are requested but removed in the finally block
 * before returning, so each reading is a cached last-known location and may be null. The class
 * extends Service but is constructed directly with a Context, and binding returns null.
 */
package com.velnedor.meetchat.dating.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class GPSTracker extends Service implements LocationListener{
    /**
     * Used for getSystemService because a directly constructed Service has no base context of its
     * own.
     */
    private final Context context;
    boolean isGpsEnabled = false;
    boolean isNetworkEnabled = false;
    /**
     * Becomes true when a provider is enabled and is cleared only by an exception. A later call
     * with both providers off therefore leaves an earlier true in place.
     */
    boolean canGetLocation = false;

    Location lastLocation;
    /**
     * These keep their previous values, 0.0 at first, whenever no fix is found.
     */
    double latitude;
    double longitude;

    protected LocationManager locationManager;

    public GPSTracker(Context context) {
        this.context = context;
        updateLocation();
    }

    /**
     * With both providers off, nothing is read and the fix from a previous call, or null, is
     * returned. When an exception occurs, the previous lastLocation is still returned.
     */
    public Location updateLocation() {
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);
            isGpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGpsEnabled && !isNetworkEnabled) {

            } else {
                this.canGetLocation = true;
                if (isNetworkEnabled) {

                    // Arguments are a minimum of 60,000 ms and 1000 m between updates.
                    // Registration only lasts until the finally block below.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60*1000, 1000, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
                if (isGpsEnabled) {
                    // Example: network on with a cached fix skips GPS. Network off, or on with no
                    // fix, queries GPS and overwrites lastLocation, possibly with null.
                    if (!isNetworkEnabled || lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60*1000,
                                1000, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any failure, including the SecurityException raised when location permission is
            // missing, clears canGetLocation.
            e.printStackTrace();
            this.canGetLocation = false;
        } finally {
            if (locationManager != null) {
                // Deregisters this listener, so no updates stay registered after the method
                // returns.
                locationManager.removeUpdates(this);
            }
        }

        return lastLocation;
    }

    /**
     * Refreshes from lastLocation when present; otherwise returns the last stored value.
     */
    public double getLatitude(){
        if(lastLocation != null){
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    /**
     * Same rule as getLatitude, for longitude.
     */
    public double getLongitude(){
        if(lastLocation != null){
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }



}
