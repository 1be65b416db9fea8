/*
 * Declares the real-name model. uploadFile takes three images, while PhotoService.uploadFile sends
 * one part per request. realName matches ZuCheService.insertInforMation without appKey.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.contract;

import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.PhotoResult;

import java.io.File;

import rx.Observable;

public class RealNameContract {
    public interface RCModel {
        Observable<PhotoResult> uploadFile(File file1, File file2, File file3);

        Observable<Object> realName(String phone, String name, String idCard, String numbers, String urlCardFrontal,
                                    String urlCardOpposite, String urlScale);
    }
}
