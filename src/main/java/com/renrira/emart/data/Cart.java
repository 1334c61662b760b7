/*
 * Holds the cart that ShoppingCart loads, changes and saves: the chosen lines plus checkout
 * choices such as address, time slot, store and same-day delivery. Lines are matched to catalogue
 * items by item pk, and both totals are stored values that ShoppingCart recomputes rather than
 * values derived here.
 */
package com.renrira.emart.data;

import java.util.List;

public class Cart {

    private List<CartItem> selectedItems;
    /**
     * Boxed, so it is null until a total is first stored.
     */
    private Double totalAmount;

    private Address address;
    private TimeSlot timeSlot;
    private Double totalMrpAmount;
    private boolean deliverToday;
    private Store store;

    public List<CartItem> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<CartItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Double getTotalMrpAmount() {
        return totalMrpAmount;
    }

    public void setTotalMrpAmount(Double totalMrpAmount) {
        this.totalMrpAmount = totalMrpAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Linear scan by item pk that returns the first match, or null when the pk is absent, which
     * callers take as the cue to build a new line.
     */
    public CartItem getSelectedItem(long itemPk) {
        for (CartItem cartItem : selectedItems) {
            if (cartItem.getItemPk() == itemPk) {
                return cartItem;
            }
        }
        return null;
    }

    /**
     * Copies the item's current fields into a new line with quantity left at 0, and seeds the
     * updated price, MRP and discount from the sale price, MRP and discount. The line is not added
     * to selectedItems here.
     */
    public CartItem prepareItem(Item item) {

        CartItem cartItem = new CartItem();
        cartItem.setItemPk(item.getPk());
        cartItem.setTitle(item.getTitle());
        cartItem.setSubtitle(item.getSubtitle());
        cartItem.setImage(item.getImage());
        cartItem.setDiscount(item.getDiscount());
        cartItem.setMrp(item.getMrp());
        cartItem.setSale_price(item.getSale_price());
        cartItem.setProduct_type(item.getProduct_type());
        cartItem.setUpdatedPrice(item.getSale_price());
        cartItem.setUpdatedMrp(item.getMrp());
        cartItem.setUpdatedDiscount(item.getDiscount());
        cartItem.setPublished(true);
        cartItem.setDiscount_in_percentage(item.getDiscount_in_percentage());
        return cartItem;
    }

    /**
     * Removes the first line whose pk matches and reports whether one was found, so a different
     * Item object with the same pk also matches.
     */
    public boolean remove(Item item) {
        CartItem foundCartItem = null;
        for (CartItem cartItem : selectedItems) {
            if (cartItem.getItemPk() == item.getPk()) {
                foundCartItem = cartItem;
                break;
            }
        }
        if (foundCartItem != null) {
            selectedItems.remove(foundCartItem);
            return true;
        }
        return false;
    }


    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public TimeSlot getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(TimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    public boolean isDeliverToday() {
        return deliverToday;
    }

    public void setDeliverToday(boolean deliverToday) {
        this.deliverToday = deliverToday;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

}
