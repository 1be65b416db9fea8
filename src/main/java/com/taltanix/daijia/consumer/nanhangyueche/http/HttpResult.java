/*
 * Generic reply envelope; RxSchedulers passes data on only when code is 0.
 */
package com.taltanix.daijia.consumer.nanhangyueche.http;

/**
 * 接口返回 {"code":0,"message":"…","data":…}
 */
public class HttpResult<T> {
    public int code;
    public String message;
    public T data;
}
