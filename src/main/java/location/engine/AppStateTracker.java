package location.engine;

import android.app.ActivityManager;

/** Whether the app runs in the foreground, read from the process importance and cached for 1 s. */
public class AppStateTracker {
    public enum AppState {
        FOREGROUND, BACKGROUND
    }

    public static volatile AppState state;
    public static volatile long readTime;

    public static AppState getState() {
        if (state == null || System.currentTimeMillis() - readTime > 1000L) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            state = info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? AppState.FOREGROUND : AppState.BACKGROUND;
            readTime = System.currentTimeMillis();
        }
        return state;
    }

    /** Drops the cached state, so the next getState reads it afresh. */
    public static void flush() {
        state = null;
    }
}
