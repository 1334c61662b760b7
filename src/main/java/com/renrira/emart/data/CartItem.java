/*
 * Carries one cart line: the item's display fields and prices as copied when the line was built,
 * the chosen quantity, and a second set of price fields. Cart.prepareItem seeds the updated fields
 * from the sale price, MRP and discount, while ShoppingCart's totals read only sale_price, mrp and
 * selected_quantity.
 */
package com.renrira.emart.data;

public class CartItem {

    /**
     * Key matched against Item.getPk in Cart's lookup and removal.
     */
    private long itemPk;
    private String title;
    private String subtitle;
    private String image;
    /**
     * Per-unit MRP, multiplied by quantity for the cart's MRP total.
     */
    private double mrp;
    private double sale_price;
    private double discount;
    /**
     * Starts at 0 and ShoppingCart raises it on add, while on decrease a value of 1 or less
     * removes the line.
     */
    private int selected_quantity;
    /**
     * Not read by ShoppingCart's totals, so changing it leaves totalAmount as it is.
     */
    private double updatedPrice;
    private double updatedMrp;
    private double updatedDiscount;
    /**
     * Set to true for every line that Cart.prepareItem builds.
     */
    private boolean published;
    private String product_type;
    /**
     * Kept as text, unlike the numeric discount.
     */
    private String discount_in_percentage;


    public long getItemPk() {
        return itemPk;
    }

    public void setItemPk(long itemPk) {
        this.itemPk = itemPk;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getMrp() {
        return mrp;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getUpdatedPrice() {
        return updatedPrice;
    }

    public void setUpdatedPrice(double updatedPrice) {
        this.updatedPrice = updatedPrice;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public double getUpdatedMrp() {
        return updatedMrp;
    }

    public void setUpdatedMrp(double updatedMrp) {
        this.updatedMrp = updatedMrp;
    }

    public double getUpdatedDiscount() {
        return updatedDiscount;
    }

    public void setUpdatedDiscount(double updatedDiscount) {
        this.updatedDiscount = updatedDiscount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public double getSale_price() {
        return sale_price;
    }

    public void setSale_price(double sale_price) {
        this.sale_price = sale_price;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public int getSelected_quantity() {
        return selected_quantity;
    }

    public void setSelected_quantity(int selected_quantity) {
        this.selected_quantity = selected_quantity;
    }

    public String getDiscount_in_percentage() {
        return discount_in_percentage;
    }

    public void setDiscount_in_percentage(String discount_in_percentage) {
        this.discount_in_percentage = discount_in_percentage;
    }
}
