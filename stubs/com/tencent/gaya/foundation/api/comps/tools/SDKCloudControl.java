// Stand-in for the gaya cloud-control component: config sections by (module, scene, name), empty when never set.
package com.tencent.gaya.foundation.api.comps.tools;

import java.util.HashMap;
import java.util.Map;

public class SDKCloudControl {
    private final Map<String, Config> configs = new HashMap<>();

    public Config getConfig(String module, String scene, String name) {
        return configs.computeIfAbsent(module + "/" + scene + "/" + name, k -> new Config());
    }
}
