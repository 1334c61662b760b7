/*
 * Holds an order with its amounts, delivery details and ordered lines, exposing getters only.
 * Nothing in it computes or changes a value. The order totals are whole longs, while the nested
 * OrderLineItem holds each product line with its prices as doubles.
 */
package com.renrira.emart.data;

/**
 * An order as the order list and detail return it; order_date is epoch milliseconds and the
 * amounts are whole rupees.
 */
public class Order {

    private long pk;
    private String order_id;
    private long order_date;
    private String status;
    /**
     * The totals are stored as long, unlike the double prices of the line items.
     */
    private long total_amount;
    private long shipping_charges;
    private long payable_amount;
    private boolean self_pick;
    /**
     * Read as given; nothing here derives it from status.
     */
    private boolean cancelable;
    private String contact_name;
    private String address;
    private String landmark;
    private String phone_no;
    /**
     * getLine_items returns this same array rather than a copy, so any change to its elements is
     * seen by every holder of the order.
     */
    private OrderLineItem[] line_items;

    public long getPk() {
        return pk;
    }

    public String getOrder_id() {
        return order_id;
    }

    public long getOrder_date() {
        return order_date;
    }

    public String getStatus() {
        return status;
    }

    public long getTotal_amount() {
        return total_amount;
    }

    public long getShipping_charges() {
        return shipping_charges;
    }

    public long getPayable_amount() {
        return payable_amount;
    }

    public boolean isSelf_pick() {
        return self_pick;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getAddress() {
        return address;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public OrderLineItem[] getLine_items() {
        return line_items;
    }

    /**
     * One ordered product; quantity is the pack size text, which may be absent, and qty the count.
     */
    public static class OrderLineItem {
        private String title;
        private String sub_title;
        private String item_image;
        private String quantity;
        private int qty;
        private double mrp;
        private double net_amount;

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getItem_image() {
            return item_image;
        }

        public String getQuantity() {
            return quantity;
        }

        public int getQty() {
            return qty;
        }

        public double getMrp() {
            return mrp;
        }

        public double getNet_amount() {
            return net_amount;
        }
    }
}
