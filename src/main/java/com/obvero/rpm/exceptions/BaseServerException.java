/*
 * Gson fills message from the body's JSON, and getMessage returns that field in place of the
 * Throwable's own message.
 */
package com.obvero.rpm.exceptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An error the server reported in its response body, read from that JSON by Gson; its message is
 * the body's "message".
 */
public class BaseServerException extends Exception {
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null when the body had no message.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
