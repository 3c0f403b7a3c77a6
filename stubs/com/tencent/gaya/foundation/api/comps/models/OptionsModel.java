// Stand-in for the gaya foundation's options-backed model base.
package com.tencent.gaya.foundation.api.comps.models;

public class OptionsModel {
    private final Options options = new Options();

    public Options asBundle() {
        return options;
    }
}
