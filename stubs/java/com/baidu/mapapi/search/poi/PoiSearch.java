/*
 * Stand-in for the Baidu map SDK's PoiSearch: looks keywords up in a small list of well-known
 * places (places.txt beside this class, one "city|name|address|latitude|longitude" a line) and
 * delivers the result later on the main looper.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static List<PoiInfo> places;

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed) {
            throw new IllegalStateException("PoiSearch is destroyed");
        }
        String city = option.city == null ? "" : option.city.trim();
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo place : places()) {
            boolean cityMatches = city.isEmpty() || city.equals(place.city);
            if (cityMatches && (place.name.contains(keyword) || place.address.contains(keyword))) {
                found.add(place);
            }
        }
        int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
        int start = Math.max(0, option.pageNum) * capacity;
        List<PoiInfo> page = new ArrayList<PoiInfo>();
        for (int i = start; i < found.size() && i < start + capacity; i++) {
            page.add(found.get(i));
        }
        SearchResult.ERRORNO error = page.isEmpty()
                ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        final PoiResult result = new PoiResult(error, page);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static synchronized List<PoiInfo> places() {
        if (places != null) {
            return places;
        }
        List<PoiInfo> list = new ArrayList<PoiInfo>();
        InputStream in = PoiSearch.class.getResourceAsStream("places.txt");
        if (in != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\|");
                    if (parts.length != 5 || line.startsWith("#")) {
                        continue;
                    }
                    PoiInfo place = new PoiInfo();
                    place.city = parts[0];
                    place.name = parts[1];
                    place.address = parts[2];
                    place.location = new LatLng(Double.parseDouble(parts[3]), Double.parseDouble(parts[4]));
                    list.add(place);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        places = list;
        return places;
    }
}
