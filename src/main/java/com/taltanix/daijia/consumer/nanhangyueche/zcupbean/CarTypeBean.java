/*
 * One car type offered for a trip, carried between screens as a Parcelable. services maps a
 * service code to its price rule id and service type id, which are read through getpriceId and
 * getServiceTypeId. The price fields share names with EstimatedCostResult, and employIds matches
 * ZcCarType. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zcupbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.consumer.nanhangyueche.app.Api;

import java.util.ArrayList;

/**
 * 车型。services holds, per service code (tangzu, jieji, songji, jiezhan, songzhan, banrizu, rizu),
 * the price rule and the service type id of this car type.
 */
public class CarTypeBean implements Parcelable {
    public long typeId;
    public String typeName;
    /**
     * Null and empty stay distinct through a parcel round trip.
     */
    public ArrayList<Service> services;
    public int carNumber;
    public int couponType;
    public double couponDiscount;
    public double couponMoney;
    public long couponId;
    public double money;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public String pay_detail;
    public long newAreaId;
    public int time;
    public double mileage;
    /**
     * 指定司机的 id，逗号分隔
     */
    public String employIds;

    public static class Service {
        public String code;
        public long priceId;
        public long serviceTypeId;
    }

    /**
     * Returns 0 when services is null or no entry has this code; getServiceTypeId behaves the same
     * way.
     */
    public long getpriceId(String queryStr) {
        Service service = getService(queryStr);
        return service == null ? 0 : service.priceId;
    }

    public long getServiceTypeId(String queryStr) {
        Service service = getService(queryStr);
        return service == null ? 0 : service.serviceTypeId;
    }

    /**
     * Linear search that returns the first entry whose code equals queryStr, so with duplicate
     * codes the later entries are never found.
     */
    private Service getService(String queryStr) {
        if (services != null) {
            for (Service service : services) {
                if (service.code.equals(queryStr)) {
                    return service;
                }
            }
        }
        return null;
    }

    /**
     * 估价
     */
    public void queryPrice(long priceId, int travelTime, double mileage, String passengerPhone, String serviceType,
                           Api.ApiCallbackJson1 callback) {
        Api.getInstance().zcEstimate(priceId, travelTime, mileage, passengerPhone, serviceType, callback);
    }

    public CarTypeBean() {
    }

    protected CarTypeBean(Parcel in) {
        typeId = in.readLong();
        typeName = in.readString();
        // A size of -1 marks a null list, so -1 leaves services null while 0 gives an empty list.
        int size = in.readInt();
        if (size >= 0) {
            services = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Service service = new Service();
                service.code = in.readString();
                service.priceId = in.readLong();
                service.serviceTypeId = in.readLong();
                services.add(service);
            }
        }
        // Must follow the same order as writeToParcel; a field added to one and not the other
        // shifts every later read.
        carNumber = in.readInt();
        couponType = in.readInt();
        couponDiscount = in.readDouble();
        couponMoney = in.readDouble();
        couponId = in.readLong();
        money = in.readDouble();
        startPrice = in.readDouble();
        mileagePrice = in.readDouble();
        travelTimePrice = in.readDouble();
        pay_detail = in.readString();
        newAreaId = in.readLong();
        time = in.readInt();
        mileage = in.readDouble();
        employIds = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(typeId);
        dest.writeString(typeName);
        // Writes -1 for a null list, then one code, priceId and serviceTypeId triple per entry.
        // For example, two services write 2 followed by six values.
        dest.writeInt(services == null ? -1 : services.size());
        if (services != null) {
            for (Service service : services) {
                dest.writeString(service.code);
                dest.writeLong(service.priceId);
                dest.writeLong(service.serviceTypeId);
            }
        }
        dest.writeInt(carNumber);
        dest.writeInt(couponType);
        dest.writeDouble(couponDiscount);
        dest.writeDouble(couponMoney);
        dest.writeLong(couponId);
        dest.writeDouble(money);
        dest.writeDouble(startPrice);
        dest.writeDouble(mileagePrice);
        dest.writeDouble(travelTimePrice);
        dest.writeString(pay_detail);
        dest.writeLong(newAreaId);
        dest.writeInt(time);
        dest.writeDouble(mileage);
        dest.writeString(employIds);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Required by Parcelable so that the receiving side can rebuild the bean, for example from
     * intent extras.
     */
    public static final Creator<CarTypeBean> CREATOR = new Creator<CarTypeBean>() {
        @Override
        public CarTypeBean createFromParcel(Parcel in) {
            return new CarTypeBean(in);
        }

        @Override
        public CarTypeBean[] newArray(int size) {
            return new CarTypeBean[size];
        }
    };
}
