/*
 * Carries the site's reply as two Strings, status and error, filled through the no-argument
 * constructor and setters; nothing in this class interprets either value.
 */
package com.dormevo.pos.bean;

/**
 * The online ordering site's reply.
 */
public class KooxlResult {

    private String status;
    private String error;

    public KooxlResult() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
