package location.engine;

import com.tencent.map.fusionlocation.model.TencentLocationScene;

/** A scene strategy: reports scenes to SceneProvider; reset when the provider starts or stops. */
public abstract class SceneBase {
    /** A scene SceneProvider accepts: set and with a known id (1-7). */
    public boolean isValidScene(TencentLocationScene scene) {
        return scene != null && scene.getLocationScene() >= 1 && scene.getLocationScene() <= 7;
    }

    public void reset() {
    }
}
