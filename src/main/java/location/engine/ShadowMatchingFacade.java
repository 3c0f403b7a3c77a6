/*
 * A single process-wide entry point that stores the context in ContextHolder and forwards every
 * call unchanged to one MatchingHelper.
 */
package location.engine;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;

/**
 * Thread-Safe Singleton
 */
public class ShadowMatchingFacade {

    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance.
     */
    public static volatile ShadowMatchingFacade instance;
    public MatchingHelper helper;

    public ShadowMatchingFacade(Context context) {
        ContextHolder.setContext(context);
        helper = new MatchingHelper(context);
    }

    /**
     * The context is checked and used only on the first successful call; later calls return the
     * existing instance whatever they pass, even null.
     */
    public static ShadowMatchingFacade getInstance(Context context) {
        if (instance == null) {
            synchronized (ShadowMatchingFacade.class) {
                if (instance == null) {
                    if (context == null) {
                        throw new NullPointerException("context is null");
                    }
                    instance = new ShadowMatchingFacade(context);
                }
            }
        }
        return instance;
    }

    public int startDr() {
        return helper.startDr();
    }

    public void release() {
        helper.release();
    }

    public int getState() {
        return helper.getState();
    }

    public void clear() {
        helper.clear();
    }

    public void feedLocation(Location location) {
        helper.feedLocation(location);
    }

    public void setSamples(int mode, ArrayList<DrSample> list) {
        helper.setSamples(mode, list);
    }

    public boolean isReady() {
        return helper.isReady();
    }

    public void setListener(NaviDrManager.DrResultCallback listener) {
        helper.setListener(listener);
    }
}
