package com.renrira.emart.data;

/**
 * A store the customer can pick an order up from; the pk doubles as the id of its radio button.
 */
public class Store {

    private int pk;
    private String name;

    public int getPk() {
        return pk;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Store 3 named Central prints as 3:Central.
        return pk + ":" + name;
    }
}
