/*
 * A lazily created singleton that logs each activity result under the "AR" record tag.
 */
package location.engine;

import android.content.Context;

/** Writes each activity result to the record log as "time,subType,subConfidence". */
public class ArUpdateRecorder {
    public static volatile ArUpdateRecorder instance;

    /**
     * Double-checked locking on the volatile field means concurrent first calls still create only
     * one instance.
     */
    public static ArUpdateRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (ArUpdateRecorder.class) {
                if (instance == null) instance = new ArUpdateRecorder();
            }
        }
        return instance;
    }

    public void onArUpdate(ArResult s) {
        Logger.record("AR", s.getTime() + "," + s.getSubType() + "," + s.getSubConfidence());
    }
}
