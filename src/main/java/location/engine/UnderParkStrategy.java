package location.engine;

/** The underground-parking scene strategy (SCENE_UNDERPARK). */
public class UnderParkStrategy extends SceneBase {
}
