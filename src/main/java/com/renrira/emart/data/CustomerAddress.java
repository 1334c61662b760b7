/*
 * Describes one saved delivery address of a customer: the name and phone number, the address text,
 * city and landmark, and whether it is the active one.
 */
package com.renrira.emart.data;

public class CustomerAddress {

    /**
     * Ids and phone number are boxed, so a missing value stays null instead of 0 and unboxing it
     * needs a null check.
     */
    private Integer pk;
    private Long phone_no;
    private String name;
    private Integer customer_pk;
    /**
     * Free-text address body, kept separate from name and landmark.
     */
    private String address;
    private Integer city_pk;
    private String landmark;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean active;

    public Integer getPk() {
        return pk;
    }

    public void setPk(Integer pk) {
        this.pk = pk;
    }

    public Long getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(Long phone_no) {
        this.phone_no = phone_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCustomer_pk() {
        return customer_pk;
    }

    public void setCustomer_pk(Integer customer_pk) {
        this.customer_pk = customer_pk;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getCity_pk() {
        return city_pk;
    }

    public void setCity_pk(Integer city_pk) {
        this.city_pk = city_pk;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
