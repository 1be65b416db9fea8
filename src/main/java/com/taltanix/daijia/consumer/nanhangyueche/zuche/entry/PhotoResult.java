/*
 * Maps the whole upload reply directly, because uploadFile's result is not wrapped in HttpResult.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 照片上传结果，data 为照片地址
 */
public class PhotoResult {
    public int code;
    public String message;
    public String data;
}
