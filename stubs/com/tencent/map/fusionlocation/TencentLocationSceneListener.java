// Stand-in for the Tencent fusion-location SDK's scene listener (com.tencent.map.fusionlocation).
package com.tencent.map.fusionlocation;

import com.tencent.map.fusionlocation.model.TencentLocationScene;

public interface TencentLocationSceneListener {
    void onLocationSceneChanged(TencentLocationScene scene);
}
