/*
 * Builds one Retrofit client for the rental backend and exposes three service interfaces generated
 * from it: rental queries and orders, payments, and photo upload. getInstance creates the client
 * on first use under a lock; later calls return the same object and its three public service
 * fields. Every method is a POST that returns an RxJava 1 Observable, which Gson fills from the
 * JSON reply. Each reply is wrapped in HttpResult except uploadFile's, which maps straight onto
 * PhotoResult. Every ZuCheService call carries an appKey form field; PayService and PhotoService
 * calls do not.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.api;

import com.taltanix.daijia.consumer.nanhangyueche.http.HttpResult;
import com.taltanix.daijia.consumer.nanhangyueche.http.Page;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.APay;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.PhotoResult;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.Rule;
import com.google.gson.JsonElement;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * 租车接口
 */
public class Api {
    private static final String BASE_URL = "http://api-a.example/api/rent/";
    /**
     * Null until the first getInstance call, which reads and writes it under the class lock.
     */
    private static Api instance;
    /**
     * Set once in the constructor from one Retrofit, so all three services share its base URL,
     * Gson converter and RxJava adapter.
     */
    public ZuCheService zuCheService;
    public PayService payService;
    public PhotoService photoService;

    private Api() {
        // Both factories must be added before build. GsonConverterFactory turns reply bodies into
        // the declared types, and RxJavaCallAdapterFactory allows the Observable return types.
        // Without the adapter, calling a service method fails because Retrofit finds no adapter
        // for Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.taltanix.daijia.consumer.nanhangyueche.app.Api.url(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        zuCheService = retrofit.create(ZuCheService.class);
        payService = retrofit.create(PayService.class);
        photoService = retrofit.create(PhotoService.class);
    }

    /**
     * synchronized makes concurrent first callers share one instance. The base URL is therefore
     * resolved once, when that instance is built, and later calls reuse it.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    public interface ZuCheService {
        @FormUrlEncoded
        @POST("queryRentCar")
        Observable<HttpResult<Page<RentCar>>> queryRentCar(@Field("carTypeId") Long carTypeId, @Field("brandId") Long brandId,
                                                          @Field("displacementId") Long displacementId,
                                                          @Field("transmissionId") Long transmissionId, @Field("money") Long money,
                                                          @Field("passengers") Long passengers, @Field("currentPage") int currentPage,
                                                          @Field("rows") int rows, @Field("shopId") Long shopId,
                                                          @Field("lat") Double lat, @Field("lng") Double lng,
                                                          @Field("appKey") String appKey);

        @FormUrlEncoded
        @POST("queryRealName")
        Observable<HttpResult<RealNameResult>> queryRealName(@Field("userPhone") String userPhone, @Field("appKey") String appKey);

        /**
         * RentParameter holds the same fields in the same order, all but appKey. Every number is
         * primitive and always sent, as 0 when unset. Because many doubles sit side by side, a
         * swapped pair such as startLng and startLat still compiles. The reply data is typed
         * Object, so Gson yields maps, lists, strings, booleans or Doubles.
         */
        @FormUrlEncoded
        @POST("createRentOrder")
        Observable<HttpResult<Object>> createRentOrder(@Field("takeCarWay") int takeCarWay, @Field("backCarWay") int backCarWay,
                                                       @Field("rentTime") int rentTime, @Field("shopId") long shopId,
                                                       @Field("shopName") String shopName, @Field("category") int category,
                                                       @Field("bookTime") long bookTime, @Field("passengerId") long passengerId,
                                                       @Field("passengerName") String passengerName,
                                                       @Field("passengerPhone") String passengerPhone,
                                                       @Field("passengerPhoneUse") String passengerPhoneUse,
                                                       @Field("companyId") long companyId, @Field("companyName") String companyName,
                                                       @Field("gasFee") double gasFee, @Field("noDeductible") double noDeductible,
                                                       @Field("driverFee") double driverFee, @Field("safetySeatFee") double safetySeatFee,
                                                       @Field("insurance") double insurance, @Field("remoteBackFee") double remoteBackFee,
                                                       @Field("gpsFee") double gpsFee, @Field("peccancyFee") double peccancyFee,
                                                       @Field("memo") String memo, @Field("rentFee") double rentFee,
                                                       @Field("totalFee") double totalFee, @Field("startLng") double startLng,
                                                       @Field("startLat") double startLat, @Field("endLng") double endLng,
                                                       @Field("endLat") double endLat, @Field("startAddress") String startAddress,
                                                       @Field("endAddress") String endAddress, @Field("vehicle") long vehicle,
                                                       @Field("takeCarFee") double takeCarFee, @Field("backCarFee") double backCarFee,
                                                       @Field("takeCarDis") double takeCarDis, @Field("backCarDis") double backCarDis,
                                                       @Field("counterFee") double counterFee, @Field("payType") String payType,
                                                       @Field("appKey") String appKey);

        @FormUrlEncoded
        @POST("getRentConfig")
        Observable<HttpResult<RentConfig>> getRentConfig(@Field("appKey") String appKey);

        /**
         * Returns a single nearby store, while queryRentShops returns a Page. This call names its
         * field cityName; queryRentShops names it city.
         */
        @FormUrlEncoded
        @POST("queryNearShop")
        Observable<HttpResult<RentStore>> queryNearShop(@Field("lat") double lat, @Field("lng") double lng,
                                                        @Field("cityName") String cityName, @Field("appKey") String appKey);

        @FormUrlEncoded
        @POST("cancelRentOrder")
        Observable<HttpResult<Object>> cancelRentOrder(@Field("zuOrderId") long zuOrderId, @Field("appKey") String appKey);

        @FormUrlEncoded
        @POST("queryPhone")
        Observable<HttpResult<RentStore>> queryPhone(@Field("id") long id, @Field("appKey") String appKey);

        /**
         * Pages with the field name page, where queryRentCar uses currentPage.
         */
        @FormUrlEncoded
        @POST("queryRentOrders")
        Observable<HttpResult<Page<RentOrder>>> queryRentOrders(@Field("phone") String phone, @Field("passengerId") long passengerId,
                                                                @Field("page") int page, @Field("rows") int rows,
                                                                @Field("appKey") String appKey);

        /**
         * appKey comes first here and in queryRegulationsRecords and queryRentScreen. Form names
         * come from the annotations, so only Java callers need to mind the order.
         */
        @FormUrlEncoded
        @POST("queryRentOrderById")
        Observable<HttpResult<RentOrder>> queryRentOrderById(@Field("appKey") String appKey, @Field("zuOrderId") long zuOrderId);

        /**
         * The three url fields take photo addresses such as PhotoResult.data from
         * PhotoService.uploadFile.
         */
        @FormUrlEncoded
        @POST("insertInforMation")
        Observable<HttpResult<Object>> insertInforMation(@Field("phone") String phone, @Field("name") String name,
                                                         @Field("idCard") String idCard, @Field("numbers") String numbers,
                                                         @Field("urlCardFrontal") String urlCardFrontal,
                                                         @Field("urlCardOpposite") String urlCardOpposite,
                                                         @Field("urlScale") String urlScale, @Field("appKey") String appKey);

        @FormUrlEncoded
        @POST("queryRegulationsRecords")
        Observable<HttpResult<List<RentRecord>>> queryRegulationsRecords(@Field("appKey") String appKey,
                                                                         @Field("passengerId") long passengerId);

        @FormUrlEncoded
        @POST("rateRentOrder")
        Observable<HttpResult<Object>> rateRentOrder(@Field("zuOrderId") long zuOrderId, @Field("payed") double payed,
                                                     @Field("content") String content, @Field("appKey") String appKey);

        @FormUrlEncoded
        @POST("selectCategoryByPid")
        Observable<HttpResult<List<Rule>>> selectCategoryByPid(@Field("pid") int pid, @Field("appKey") String appKey);

        /**
         * Each RentProperty.id returned here is a propertyId for queryRentScreen.
         */
        @FormUrlEncoded
        @POST("queryAllProperty")
        Observable<HttpResult<List<RentProperty>>> queryAllProperty(@Field("appKey") String appKey);

        @FormUrlEncoded
        @POST("queryRentScreen")
        Observable<HttpResult<List<RentScreen>>> queryRentScreen(@Field("appKey") String appKey, @Field("propertyId") long propertyId);

        @FormUrlEncoded
        @POST("queryRentShops")
        Observable<HttpResult<Page<RentStore>>> queryRentShops(@Field("city") String city, @Field("lat") double lat,
                                                               @Field("lng") double lng, @Field("appKey") String appKey);
    }

    /**
     * These calls send no appKey. wxPay keeps the reply data as a Gson JsonElement tree rather
     * than a fixed class.
     */
    public interface PayService {
        @FormUrlEncoded
        @POST("pay/wxPay")
        Observable<HttpResult<JsonElement>> wxPay(@Field("zuOrderId") long zuOrderId, @Field("moneyUse") double moneyUse);

        @FormUrlEncoded
        @POST("pay/alipay")
        Observable<HttpResult<APay>> alipayPay(@Field("zuOrderId") long zuOrderId, @Field("moneyUse") double moneyUse);

        @FormUrlEncoded
        @POST("pay/prePay")
        Observable<HttpResult<Object>> prePay(@Field("zuOrderId") long zuOrderId, @Field("moneyUse") double moneyUse);
    }

    public interface PhotoService {
        @Multipart
        @POST("uploadFile")
        Observable<PhotoResult> uploadFile(@Part("key") RequestBody key, @Part MultipartBody.Part photo);
    }
}
