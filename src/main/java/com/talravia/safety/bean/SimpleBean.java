/*
 * Wraps a result with a string code, a message and a typed data payload. isSuccess compares code
 * with "1". getDataListSize needs code set and data to be a List.
 */
package com.talravia.safety.bean;

import java.util.List;

public class SimpleBean<T>{
  private String code,  msg;
  private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /**
     * Returns 0 for null data; otherwise casts data to a List, so a non-list payload throws
     * ClassCastException.
     */
    public int getDataListSize() {
        return data==null ? 0 : ((List<T>)data).size();
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Calls equals on code, so code must be set first or a NullPointerException is thrown; only
     * "1" gives true.
     */
    public boolean isSuccess(){
        return code.equals("1");
    }
    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
