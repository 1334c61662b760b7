/*
 * Holds the reply of the pre-checkout call: the active address, the delivery time slots and stores
 * to choose from, and the profile kept as raw JSON for the caller to read.
 */
package com.renrira.emart.data;

import com.google.gson.JsonObject;

public class PreCheckoutItems {

    private Address active_address;
    private TimeSlot[] time_slots;
    private Store[] stores;
    /**
     * Left untyped, so its keys are read by name wherever it is used.
     */
    private JsonObject profile;

    public Address getActive_address() {
        return active_address;
    }

    public void setActive_address(Address active_address) {
        this.active_address = active_address;
    }

    public TimeSlot[] getTime_slots() {
        return time_slots;
    }

    public void setTime_slots(TimeSlot[] time_slots) {
        this.time_slots = time_slots;
    }

    public Store[] getStores() {
        return stores;
    }

    public void setStores(Store[] stores) {
        this.stores = stores;
    }

    public JsonObject getProfile() {
        return profile;
    }

    public void setProfile(JsonObject profile) {
        this.profile = profile;
    }
}
