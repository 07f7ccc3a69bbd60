package com.talravia.http.model;

/** The reply envelope {"code":…,"msg":…,"data":…}; code 1 is success, as everywhere in the app. */
public class ApiResult<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isOk() {
        return code == 1;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
