package com.talravia.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request headers in the order they were put. */
public class HttpHeaders {
    public final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String name, String value) {
        headers.put(name, value);
    }
}
