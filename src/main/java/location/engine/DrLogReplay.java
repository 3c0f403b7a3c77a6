package location.engine;

/** Replay of a recorded DR log: replayFlag 1 while replaying, forceFlag 1 forces shadow matching on. */
public class DrLogReplay {
    public static volatile int replayFlag;
    public static volatile int forceFlag;
}
