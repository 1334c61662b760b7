package com.renrira.emart.data;

/**
 * Delivery address as the address screens and checkout use it; field names match the server JSON
 * keys. The phone number is text, so it can be shown and sent in the order JSON as typed.
 */
public class Address {

    /**
     * Boxed, so a pk that was never set reads null rather than 0.
     */
    private Long pk;
    private Long customer_pk;
    private String name;
    private String address;
    private String landmark;
    private String phone_no;
    /**
     * Choosing an address for an order marks it active in the stored addresses.
     */
    private boolean active;

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public void setCustomer_pk(Long customer_pk) {
        this.customer_pk = customer_pk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
