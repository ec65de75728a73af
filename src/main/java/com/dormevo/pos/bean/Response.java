/*
 * Wraps a server reply that gson decodes into a code, a message and a payload of the caller's
 * chosen type, with success testing the code.
 */
package com.dormevo.pos.bean;

/**
 * The JSON envelope of the cloud and delivery servers, read by gson: a result code, a message and
 * the payload. Callers read the fields directly.
 */
public class Response<T> {

    public String code;
    public String msg;
    public T data;

    /**
     * Code "1" is success, as in the callers that test the code themselves.
     */
    public boolean success() {
        // The constant comes first, so a missing code gives false instead of throwing.
        return "1".equals(code);
    }
}
