/*
 * Plain data holder for a time slot: a numeric key, two separate pairs of start and end strings,
 * an order_upto string and two flags, each with a getter and setter that store or return the value
 * with no checks or conversion.
 */
package com.renrira.emart.data;

public class TimeSlot {
    private long pk;
    /**
     * start_time/end_time and start/end are kept independently, so setting one pair never changes
     * the other.
     */
    private String start_time;
    private String end_time;
    private String start;
    private String end;
    private String order_upto;
    /**
     * Until set, both flags read false, pk reads 0 and every string field reads null.
     */
    private boolean disabled;
    private boolean tomorrow_disabled;


    public long getPk() {
        return pk;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStart(String start) {
        this.start = start;
    }
    public String getOrder_upto() {
        return order_upto;
    }

    public void setOrder_upto(String order_upto) {
        this.order_upto = order_upto;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isTomorrow_disabled() {
        return tomorrow_disabled;
    }

    public void setTomorrow_disabled(boolean tomorrow_disabled) {
        this.tomorrow_disabled = tomorrow_disabled;
    }
}
