// Stand-in for the gaya framework's business context: a registry of SDK components by type.
package com.tencent.gaya.framework;

import java.util.HashMap;
import java.util.Map;

public class BizContext {
    private final Map<Class<?>, Object> components = new HashMap<>();

    public <T> BizContext putComponent(Class<T> type, T component) {
        components.put(type, component);
        return this;
    }

    public <T> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }
}
