// Stand-in for the gaya foundation's key/value options bundle.
package com.tencent.gaya.foundation.api.comps.models;

import java.util.HashMap;
import java.util.Map;

public class Options {
    private final Map<String, Object> values = new HashMap<>();

    public Options set(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object v = values.get(key);
        return v == null ? defaultValue : (T) v;
    }
}
