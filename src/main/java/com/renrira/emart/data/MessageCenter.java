package com.renrira.emart.data;

/**
 * One notification of the message center.
 */
public class MessageCenter {

    /**
     * Both fields have only getters. An unset field reads null, which a TextView shows as empty
     * text.
     */
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
