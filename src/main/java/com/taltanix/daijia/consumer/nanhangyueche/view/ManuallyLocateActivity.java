/*
 * Lets the user pick a place by typing a keyword. Each text change runs a Baidu POI search within
 * one city, the results fill a two-line list, and tapping a row returns that place's name,
 * address, coordinates and city to the caller with RESULT_OK. The city comes from the caller's
 * extra or, when that is empty, from stored preferences. An optional keyword extra fills the box
 * and starts a search at once.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.consumer.nanhangyueche.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手动选择地点：按关键字在城市里搜索，返回选中的地点 (business、detail、lat、lng、city)
 */
public class ManuallyLocateActivity extends BaseActivity {
    private PoiSearch poiSearch;
    private String city;
    /**
     * Kept index-aligned with rows: every entry added to or cleared from one list is added to or
     * cleared from the other, so a clicked list position maps straight to its PoiInfo.
     */
    private List<PoiInfo> places = new ArrayList<>();
    private List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manually_locate);
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        // A missing or empty extra falls back to the stored city, which can itself be empty.
        if (TextUtils.isEmpty(city)) {
            city = getMyPreferences().getString("city", "");
        }
        ListView placeList = (ListView) findViewById(R.id.place_list);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2});
        placeList.setAdapter(adapter);
        placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiInfo poi = places.get(position);
                Intent data = new Intent();
                data.putExtra("business", poi.name);
                data.putExtra("detail", poi.address);
                // Coordinates are stored as double extras; the caller reads them with
                // getDoubleExtra.
                data.putExtra("lat", poi.location.latitude);
                data.putExtra("lng", poi.location.longitude);
                data.putExtra("city", poi.city);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Old results are cleared first, so a null or failed search leaves an empty list
                // rather than stale places.
                places.clear();
                rows.clear();
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    for (PoiInfo poi : result.getAllPoi()) {
                        // Results with no location are skipped, because the click handler reads
                        // location and the caller needs coordinates.
                        if (poi.location != null) {
                            Map<String, String> row = new HashMap<>();
                            row.put("name", poi.name);
                            row.put("address", poi.address);
                            places.add(poi);
                            rows.add(row);
                        }
                    }
                }
                // The adapter is notified after every result, failed ones included, so the cleared
                // list is redrawn.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });

        EditText etKeyword = (EditText) findViewById(R.id.keyword);
        etKeyword.setHint(intent.getStringExtra("hint"));
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // A blank or whitespace-only keyword clears the list locally and sends no search.
                if (keyword.isEmpty()) {
                    places.clear();
                    rows.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // A new search is sent on every edit and asks only for the first page of up to
                    // 20 results; the listener above handles each reply.
                    poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(0).pageCapacity(20));
                }
            }
        });
        // 车站、机场预填关键字并立即搜索
        String keywordStr = intent.getStringExtra("keywordStr");
        if (!TextUtils.isEmpty(keywordStr)) {
            // setText triggers afterTextChanged, so the prefilled keyword is searched at once;
            // this works only because the watcher is attached above.
            etKeyword.setText(keywordStr);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the search instance created in onCreate.
        poiSearch.destroy();
        super.onDestroy();
    }
}
