/*
 * Stores the enlarged-map settings in the key-value bundle that OptionsModel supplies, and acts as
 * its own builder. The setters write into that bundle and return this, build() returns the same
 * object, and the getters read the values back with defaults of enabled and an empty style path.
 */
package com.tencent.navix.core.enlarged;

import com.tencent.gaya.foundation.api.comps.models.Options;
import com.tencent.gaya.foundation.api.comps.models.OptionsModel;
import com.tencent.navix.core.enlarged.EnlargedMapManager.EnlargedMapConfig;

public class EnlargedMapConfigImpl extends OptionsModel implements EnlargedMapConfig, EnlargedMapConfig.EnlargedMapConfigBuilder {

    private final Options options;

    public EnlargedMapConfigImpl() {
        super();
        this.options = asBundle();
    }

    @Override
    public EnlargedMapConfigBuilder setStylePath(String path) {
        this.options.set(STYLE_PATH_KEY, path);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return this.options.get(ENABLE_KEY, true);
    }

    @Override
    public EnlargedMapConfigBuilder setEnable(boolean enable) {
        this.options.set(ENABLE_KEY, enable);
        return this;
    }

    @Override
    public String getStylePath() {
        return this.options.get(STYLE_PATH_KEY, "");
    }

    @Override
    public EnlargedMapConfig build() {
        // No copy is made, so setter calls made after build() still change the returned config.
        return this;
    }
}
