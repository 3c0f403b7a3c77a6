// Stand-in for a gaya cloud-control config section: typed reads over the values it was given.
package com.tencent.gaya.foundation.api.comps.tools;

import java.util.HashMap;
import java.util.Map;

public class Config {
    private final Map<String, Object> values = new HashMap<>();

    public Config put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : v != null ? Boolean.parseBoolean(v.toString()) : def;
    }

    public int getInt(String key, int def) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : v != null ? Integer.parseInt(v.toString()) : def;
    }
}
