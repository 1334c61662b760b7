/*
 * Bundles the payload that the category fetch calls return: categories, offers, sliders, the
 * customer's registered flag and store profile, and the latest app version number. It implements
 * Parcelable so it can travel between Android components, with writeToParcel and the Parcel
 * constructor keeping the same field order.
 */
package com.renrira.emart.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Model implements Parcelable {

    private Category[] categories;
    private Offer[] offers;
    private boolean registered_customer;
    private Customer.StoreCustomer store_customer;
    private Slider[] sliders;
    private int latest_app_version;

    /**
     * Reads in exactly the order writeToParcel writes (flag byte, categories, offers, sliders,
     * version), and reordering either side misreads every later field. store_customer is not in
     * the parcel, so a copy rebuilt from one has it null.
     */
    protected Model(Parcel in) {
        registered_customer = in.readByte() != 0;
        categories = in.createTypedArray(Category.CREATOR);
        offers = in.createTypedArray(Offer.CREATOR);
        sliders = in.createTypedArray(Slider.CREATOR);
        latest_app_version = in.readInt();
    }

    public Category[] getCategories() {
        return categories;
    }

    public void setCategories(Category[] categories) {
        this.categories = categories;
    }

    public Offer[] getOffers() {
        return offers;
    }

    public void setOffers(Offer[] offers) {
        this.offers = offers;
    }

    public boolean isRegistered_customer() {
        return registered_customer;
    }

    public void setRegistered_customer(boolean registered_customer) {
        this.registered_customer = registered_customer;
    }

    public Customer.StoreCustomer getStore_customer() {
        return store_customer;
    }

    public void setStore_customer(Customer.StoreCustomer store_customer) {
        this.store_customer = store_customer;
    }

    public static final Creator<Model> CREATOR = new Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel in) {
            return new Model(in);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };

    public Slider[] getSliders() {
        return sliders;
    }

    public void setSliders(Slider[] sliders) {
        this.sliders = sliders;
    }

    public int getLatest_app_version() {
        return latest_app_version;
    }

    public void setLatest_app_version(int latest_app_version) {
        this.latest_app_version = latest_app_version;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
        // value.
        dest.writeByte((byte) (registered_customer ? 1 : 0));
        dest.writeTypedArray(categories, flags);
        dest.writeTypedArray(offers, flags);
        dest.writeTypedArray(sliders, flags);
        dest.writeInt(latest_app_version);
    }
}
