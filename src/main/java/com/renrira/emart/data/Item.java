/*
 * Carries a product between screens as a Parcelable. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them: pk, title, subtitle, image, the three prices, the
 * percentage text, product_type and selected_quantity. A change to one side has to be mirrored on
 * the other, or later fields are read from the wrong bytes. selected_quantity is the only field
 * with a setter, so it is the only value that changes after the item is built.
 */
package com.renrira.emart.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product as the catalogue, search and sliders return it; selected_quantity mirrors the cart
 * line for the same pk while the item is on screen.
 */
public class Item implements Parcelable {

    private long pk;
    private String title;
    private String subtitle;
    private String image;
    private double mrp;
    private double sale_price;
    private double discount;
    private String discount_in_percentage;
    private String product_type;
    /**
     * Written into the parcel with its current value, so the receiving screen starts from the same
     * quantity.
     */
    private int selected_quantity;

    protected Item(Parcel in) {
        pk = in.readLong();
        title = in.readString();
        subtitle = in.readString();
        image = in.readString();
        mrp = in.readDouble();
        sale_price = in.readDouble();
        discount = in.readDouble();
        discount_in_percentage = in.readString();
        product_type = in.readString();
        // Read last, to match the last write in writeToParcel.
        selected_quantity = in.readInt();
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public long getPk() {
        return pk;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }

    public double getMrp() {
        return mrp;
    }

    public double getSale_price() {
        return sale_price;
    }

    public double getDiscount() {
        return discount;
    }

    public String getDiscount_in_percentage() {
        return discount_in_percentage;
    }

    public String getProduct_type() {
        return product_type;
    }

    public int getSelected_quantity() {
        return selected_quantity;
    }

    /**
     * Changes only this object; another Item instance with the same pk keeps its own value until
     * it is set too.
     */
    public void setSelected_quantity(int selected_quantity) {
        this.selected_quantity = selected_quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pk);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(image);
        dest.writeDouble(mrp);
        dest.writeDouble(sale_price);
        dest.writeDouble(discount);
        dest.writeString(discount_in_percentage);
        dest.writeString(product_type);
        dest.writeInt(selected_quantity);
    }
}
