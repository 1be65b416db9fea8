/*
 * Holds one order with its drivers and can be passed between screens as a Parcelable; the drivers
 * list is written with Driver's own parcel code. The constructor that reads a Parcel must keep
 * writeToParcel's field order, with type last.
 */
package com.taltanix.daijia.consumer.nanhangyueche.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情；type 为订单类型 (0 代驾 1 专车 2 货运 3 跑腿 4 专线)。Parcelable, since its drivers are.
 */
public class ShenBuOrder implements Parcelable {
    public long orderId;
    public String orderNumber;
    public String status;
    public String startAddress;
    public String endAddress;
    public long serverTime;
    public double realCash;
    /**
     * Starts empty, so a new order has a list to add drivers to.
     */
    public List<Driver> drivers = new ArrayList<>();
    /**
     * Kept private behind setType and getType, and written to the parcel like the public fields.
     */
    private int type;

    public ShenBuOrder() {
    }

    protected ShenBuOrder(Parcel in) {
        orderId = in.readLong();
        orderNumber = in.readString();
        status = in.readString();
        startAddress = in.readString();
        endAddress = in.readString();
        serverTime = in.readLong();
        realCash = in.readDouble();
        // Builds a new list through Driver.CREATOR, matching writeTypedList below.
        drivers = in.createTypedArrayList(Driver.CREATOR);
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeString(orderNumber);
        dest.writeString(status);
        dest.writeString(startAddress);
        dest.writeString(endAddress);
        dest.writeLong(serverTime);
        dest.writeDouble(realCash);
        dest.writeTypedList(drivers);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShenBuOrder> CREATOR = new Creator<ShenBuOrder>() {
        @Override
        public ShenBuOrder createFromParcel(Parcel in) {
            return new ShenBuOrder(in);
        }

        @Override
        public ShenBuOrder[] newArray(int size) {
            return new ShenBuOrder[size];
        }
    };

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
