/** Stand-in for OkGo 3.x (not served by any registry): written from this app's calls; form fields (null values are left out). */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    public final Map<String, String> values = new LinkedHashMap<>();

    /**
     * isReplace is ignored here, unlike OkGo.
     */
    public void put(String key, String value, boolean... isReplace) {
        if (value != null) {
            values.put(key, value);
        }
    }

    public void put(String key, int value, boolean... isReplace) {
        values.put(key, String.valueOf(value));
    }
}
