/*
 * Stand-in for the Baidu map SDK's RoutePlanSearch: plans a driving route offline. The route is
 * the great-circle distance times 1.3 (roads are not straight), driven at an average 30 km/h; the
 * result is delivered later on the main looper.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final double ROAD_FACTOR = 1.3;
    private static final double METRES_PER_SECOND = 30000.0 / 3600;

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed) {
            throw new IllegalStateException("RoutePlanSearch is destroyed");
        }
        if (option == null || option.from == null || option.to == null
                || option.from.location == null || option.to.location == null) {
            throw new IllegalArgumentException("option, from and to must be set with locations");
        }
        int distance = (int) Math.round(haversine(option.from.location, option.to.location) * ROAD_FACTOR);
        int duration = (int) Math.round(distance / METRES_PER_SECOND);
        List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
        lines.add(new DrivingRouteLine(distance, duration));
        final DrivingRouteResult result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static double haversine(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
