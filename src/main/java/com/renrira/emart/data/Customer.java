/*
 * Models a customer as the register call returns it: pk, phone number, saved addresses, activation
 * code, a registered flag and an optional store-side profile. Its inner StoreCustomer type is
 * reused by Model.
 */
package com.renrira.emart.data;

public class Customer {

    private long pk;
    private long phone_no;
    private CustomerAddress[] addresses;
    private String activation_code;
    private boolean registered_customer;
    /**
     * Public as well as exposed through its accessors, so code can change it without going through
     * the setter.
     */
    public StoreCustomer store_customer;

    public long getPk() {
        return pk;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public long getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(long phone_no) {
        this.phone_no = phone_no;
    }

    public CustomerAddress[] getAddresses() {
        return addresses;
    }

    public void setAddresses(CustomerAddress[] addresses) {
        this.addresses = addresses;
    }

    public String getActivation_code() {
        return activation_code;
    }

    public void setActivation_code(String activation_code) {
        this.activation_code = activation_code;
    }

    public boolean isRegistered_customer() {
        return registered_customer;
    }

    public void setRegistered_customer(boolean registered_customer) {
        this.registered_customer = registered_customer;
    }

    public StoreCustomer getStore_customer() {
        return store_customer;
    }

    public void setStore_customer(StoreCustomer store_customer) {
        this.store_customer = store_customer;
    }

    /**
     * An inner rather than static nested class, so creating one with new from Java needs an
     * enclosing Customer instance; its fields are package-visible.
     */
    public class StoreCustomer {
        String id;
        String name;
        String phone_no;
        /**
         * Points are a whole number, and this phone_no is text, unlike the outer class's long
         * phone_no.
         */
        int point;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public void setPhone_no(String phone_no) {
            this.phone_no = phone_no;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }
}
