package location.engine;

/** The tunnel scene strategy (SCENE_TUNEL). */
public class TunnelStrategy extends SceneBase {
}
