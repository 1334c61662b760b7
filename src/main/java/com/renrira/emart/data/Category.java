/*
 * Carries a category tree between screens as a Parcelable, nested subcategories included. The
 * parcel constructor and writeToParcel must handle the same fields in the same order: pk, title,
 * image, category_type, then the subcategory array. Subcategories go through this same CREATOR, so
 * the tree is written and rebuilt recursively to any depth.
 */
package com.renrira.emart.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category with its subcategories. The category type ("MyList", "Offer" or another) chooses
 * which item list its subcategory tabs load.
 */
public class Category implements Parcelable {

    private int pk;
    private String title;
    private String image;
    private String category_type;
    private Category[] sub_categories;

    protected Category(Parcel in) {
        pk = in.readInt();
        title = in.readString();
        image = in.readString();
        category_type = in.readString();
        // createTypedArray builds each element with this class's CREATOR, and a null array written
        // by writeTypedArray comes back as null.
        sub_categories = in.createTypedArray(CREATOR);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * Intent extras hand typed arrays back as Parcelable[]; this copies them into a Category[].
     */
    public static Category[] toObjects(Parcelable[] parcelables) {
        // System.arraycopy checks each element's type at runtime, so an element that is not a
        // Category throws ArrayStoreException, and a null input array throws NullPointerException.
        Category[] categories = new Category[parcelables.length];
        System.arraycopy(parcelables, 0, categories, 0, parcelables.length);
        return categories;
    }

    public int getPk() {
        return pk;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCategory_type() {
        return category_type;
    }

    public Category[] getSub_categories() {
        return sub_categories;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pk);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(category_type);
        dest.writeTypedArray(sub_categories, flags);
    }
}
