/*
 * Untyped reply envelope that keeps data as a raw Gson tree for later parsing.
 */
package com.taltanix.daijia.consumer.nanhangyueche.params;

import com.google.gson.JsonElement;

/**
 * 接口返回 {"code":0,"message":"…","data":…}
 */
public class ApiResult {
    public int code;
    public String message;
    public JsonElement data;
}
