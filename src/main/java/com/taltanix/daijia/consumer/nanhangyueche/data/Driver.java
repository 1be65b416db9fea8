/*
 * Describes one driver and the car they drive, and can travel inside an Intent or Bundle as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 * Any field added, removed or reordered must change both together, or every later field is read
 * wrong.
 */
package com.taltanix.daijia.consumer.nanhangyueche.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 司机
 */
public class Driver implements Parcelable {
    public long driverId;
    public String driverName;
    public String driverHead;
    public int driverStatus;
    public int driverTimes;
    public double driverDistance;
    public int driverJialing;
    public Double driverStar;
    public long zhuan_carTypeId;
    public String zhuan_carName;
    public String zhuan_carTypeName;
    public String zhuan_carNumber;
    public boolean isChoose;

    public Driver() {
    }

    protected Driver(Parcel in) {
        driverId = in.readLong();
        driverName = in.readString();
        driverHead = in.readString();
        driverStatus = in.readInt();
        driverTimes = in.readInt();
        driverDistance = in.readDouble();
        driverJialing = in.readInt();
        // readValue pairs with writeValue and restores a null rating as null, which readDouble
        // could not do.
        driverStar = (Double) in.readValue(Double.class.getClassLoader());
        zhuan_carTypeId = in.readLong();
        zhuan_carName = in.readString();
        zhuan_carTypeName = in.readString();
        zhuan_carNumber = in.readString();
        // Booleans travel as one byte: 1 for true, 0 for false.
        isChoose = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(driverId);
        dest.writeString(driverName);
        dest.writeString(driverHead);
        dest.writeInt(driverStatus);
        dest.writeInt(driverTimes);
        dest.writeDouble(driverDistance);
        dest.writeInt(driverJialing);
        dest.writeValue(driverStar);
        dest.writeLong(zhuan_carTypeId);
        dest.writeString(zhuan_carName);
        dest.writeString(zhuan_carTypeName);
        dest.writeString(zhuan_carNumber);
        dest.writeByte((byte) (isChoose ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are inside, so no special contents flag is set.
        return 0;
    }

    public static final Creator<Driver> CREATOR = new Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel in) {
            return new Driver(in);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };
}
