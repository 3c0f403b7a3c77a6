package location.engine;

import android.content.SharedPreferences;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** The record modules' preferences and their log directories' clean-up. */
public class StorageHelper {
    public static SharedPreferences getPreferences() {
        return PrefUtil.prefs("LocationSDK_record");
    }

    /**
     * Deletes files in dir older than expireMs (all when 0), then the oldest ones while the rest
     * is larger than maxSize bytes.
     */
    public static void clearExpiredFiles(String dir, long expireMs, long maxSize) {
        File[] files = new File(dir).listFiles(File::isFile);
        if (files == null) return;
        long now = System.currentTimeMillis(), total = 0;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        for (File f : files) {
            if (expireMs == 0 || now - f.lastModified() > expireMs || total + f.length() > maxSize) f.delete();
            else total += f.length();
        }
    }
}
