/*
 * Carries one row between screens through a Parcel. It writes the name, the package and the used
 * time as three strings, and reads them back in that same order. Either constructor leaves the
 * used time null until setTime_Using sets it.
 */
package com.albetor.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored app: its name, its package and its used time in seconds as a string. Sent between
 * activities under the key Utils.SEND_INTENT.
 */
public class AppItem implements Parcelable {

    private String name;
    private String name_Package;
    private String time_Using;

    /**
     * Used where the fields are filled in afterwards through the setters.
     */
    public AppItem() {
    }

    public AppItem(String name, String name_package) {
        this.name = name;
        this.name_Package = name_package;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering one side without the other swaps
     * the fields.
     */
    protected AppItem(Parcel in) {
        name = in.readString();
        name_Package = in.readString();
        time_Using = in.readString();
    }

    /**
     * The Parcelable contract requires this static field to rebuild objects. MainScreenTest uses
     * it when it reads the AppItem from the timeline intent.
     */
    public static final Creator<AppItem> CREATOR = new Creator<AppItem>() {
        @Override
        public AppItem createFromParcel(Parcel in) {
            return new AppItem(in);
        }

        @Override
        public AppItem[] newArray(int size) {
            return new AppItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(name_Package);
        dest.writeString(time_Using);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_Package() {
        return name_Package;
    }

    public void setName_Package(String name_Package) {
        this.name_Package = name_Package;
    }

    public String getTime_Using() {
        return time_Using;
    }

    public void setTime_Using(String time_Using) {
        this.time_Using = time_Using;
    }
}
