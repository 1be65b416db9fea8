/*
 * Holds one page of a paged reply and keeps its items as raw JSON until getContent converts each
 * one with Gson to the class the caller asks for.
 */
package com.taltanix.daijia.consumer.nanhangyueche.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据，content 按需要的类型取出
 */
public class Page {
    public boolean first;
    public boolean last;
    public JsonArray content;

    public <T> List<T> getContent(Class<T> type) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement element : content) {
            list.add(gson.fromJson(element, type));
        }
        return list;
    }
}
