package com.taltanix.daijia.consumer.nanhangyueche.app;

import com.taltanix.daijia.consumer.nanhangyueche.params.ApiResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit 接口
 */
public interface ApiService {
    //公务用车登录
    @FormUrlEncoded
    @POST("/api/member/loginPublic")
    void loginPublic(@Field("jobNumber") String jobNumber, @Field("phone") String phone, Callback<ApiResult> callback);
}
