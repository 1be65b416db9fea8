/*
 * Uploads identity photos and submits real-name details. The three-photo upload runs three
 * single-file multipart requests one after another, and the resulting URLs can then be passed to
 * realName. Uploads skip the shared RxSchedulers transformer, while realName uses it.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import com.taltanix.daijia.consumer.nanhangyueche.http.RxSchedulers;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.api.Api;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.PhotoResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealNameModel implements RealNameContract.RCModel {

    /**
     * Builds one multipart request with two parts: a key text part and the image file under form
     * field photo, named after the file.
     */
    private Observable<PhotoResult> uploadFile(File photo) {
        RequestBody key = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");

        // The file is declared as image/jpg no matter what its real format is.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), photo);
        MultipartBody.Part photoPart =
                MultipartBody.Part.createFormData("photo", photo.getName(), requestFile);
        return Api.getInstance().photoService.uploadFile(key,photoPart);
    }

    @Override
    public Observable<PhotoResult> uploadFile(File file1, File file2, File file3) {
        // All three request Observables are built at this point, so a null file fails here with an
        // exception rather than through onError.
        Observable<PhotoResult> result1 = uploadFile(file1);
        Observable<PhotoResult> result2 = uploadFile(file2);
        Observable<PhotoResult> result3 = uploadFile(file3);
        // concat subscribes to each upload only after the previous one completes, so results
        // arrive in the order file1, file2, file3, and an error in any upload stops the later
        // ones.
        return Observable.concat(result1, result2, result3).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> realName(String phone, String name, String idCard, String numbers,
                                       String urlCardFrontal, String urlCardOpposite, String urlScale) {
        // The three URL arguments carry the uploaded photo locations, so this call depends on the
        // uploads having finished first.
        return Api.getInstance().zuCheService.insertInforMation(phone,name,idCard,numbers,
                urlCardFrontal,urlCardOpposite,urlScale,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
