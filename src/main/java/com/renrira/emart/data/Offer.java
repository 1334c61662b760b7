/*
 * Carries an offer banner between screens as a Parcelable: its image plus the category and
 * subcategory pks. The constructor reads the image string and then the two longs, in the same
 * order writeToParcel writes them.
 */
package com.renrira.emart.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Offer banner; a pk above zero points at the category or subcategory it opens.
 */
public class Offer implements Parcelable {

    private String image;
    private long category_pk;
    private long subcategory_pk;

    protected Offer(Parcel in) {
        image = in.readString();
        category_pk = in.readLong();
        // Read after category_pk, matching the write order, so the two longs are not swapped.
        subcategory_pk = in.readLong();
    }

    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    public String getImage() {
        return image;
    }

    public long getCategory_pk() {
        return category_pk;
    }

    public long getSubcategory_pk() {
        return subcategory_pk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeLong(category_pk);
        dest.writeLong(subcategory_pk);
    }
}
