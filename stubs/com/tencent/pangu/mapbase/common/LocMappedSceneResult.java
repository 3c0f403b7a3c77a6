// Stand-in for the Tencent map base library's map-matched scene result (com.tencent.pangu.mapbase.common): keeps what it is given.
package com.tencent.pangu.mapbase.common;

import java.util.List;

public class LocMappedSceneResult {
    public List<Integer> sceneTypes;
    public List<Integer> errorCodes;

    public void setSceneTypes(List<Integer> v) {
        sceneTypes = v;
    }

    public void setErrorCodes(List<Integer> v) {
        errorCodes = v;
    }
}
