/*
 * Represents one titled row of products that travels inside Model through Android's Parcelable
 * mechanism.
 */
package com.renrira.emart.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Slider implements Parcelable {

    private String title;
    private Item[] products;

    /**
     * Reads the title, then the product array through Item's CREATOR, matching the order
     * writeToParcel uses; a null array written by writeTypedArray comes back as null.
     */
    protected Slider(Parcel in) {
        title = in.readString();
        products = in.createTypedArray(Item.CREATOR);
    }

    public static final Creator<Slider> CREATOR = new Creator<Slider>() {
        @Override
        public Slider createFromParcel(Parcel in) {
            return new Slider(in);
        }

        @Override
        public Slider[] newArray(int size) {
            return new Slider[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Item[] getProducts() {
        return products;
    }

    public void setProducts(Item[] products) {
        this.products = products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedArray(products, flags);
    }
}
