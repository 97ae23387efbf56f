package com.belribex.pins;

/**
 * The backend's JSON envelope: {"code": "...", "msg": "...", "data": {...}}. What a code means
 * depends on the call ("0" or "1" for success, "4" for an expired token).
 */
public class ApiResponse<T> {
    public String code;
    public String msg;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
