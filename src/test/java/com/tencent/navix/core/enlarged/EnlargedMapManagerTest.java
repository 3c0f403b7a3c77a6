/*
 * These tests cover when EnlargedMapManager passes enlarged maps to its observer, and how it
 * cleans its cache. A show is forwarded only when the feature is enabled, navigation has started,
 * an observer is registered and the file cached for the image URL exists. A hide is forwarded only
 * after a forwarded show. Constructing an enabled manager removes cache files older than 14 days
 * and keeps newer ones.
 */
package com.tencent.navix.core.enlarged;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Looper;

import com.tencent.navix.core.NavigatorContext;
import com.tencent.navix.core.common.jce.navcore.JCNavEnlargedMapInfo;
import com.tencent.navix.core.jni.FileFinderProviderJNI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnlargedMapManagerTest {
    /**
     * The list records observer callbacks in order, and the test compares it against the whole
     * expected sequence.
     */
    private final List<String> calls = new ArrayList<>();
    private final EnlargedMapObserver observer = new EnlargedMapObserver() {
        @Override public void onHideEnlargedMap() { calls.add("hide"); }
        @Override public void onShowEnlargedMap(JCNavEnlargedMapInfo info) { calls.add("show " + info.pattern_url_); }
    };

    @Before
    public void setUp() {
        NavigatorContext.share().init(RuntimeEnvironment.getApplication(), new NavigatorContext.Config("dev-1"));
    }

    /**
     * write() stores three bytes and returns the same file, so callers can create and name it in
     * one call.
     */
    private static File write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    private static JCNavEnlargedMapInfo info(String url) {
        JCNavEnlargedMapInfo info = new JCNavEnlargedMapInfo();
        info.pattern_url_ = url;
        return info;
    }

    @Test
    public void showsOnlyWithTheFeatureOnNavigationStartedAnObserverAndACachedFile() throws Exception {
        // The default config has the feature on, since the show below goes through;
        // setEnable(false) later turns it off.
        EnlargedMapManager.EnlargedMapConfig config = EnlargedMapManager.EnlargedMapConfig.newBuilder().build();
        EnlargedMapManager manager = new EnlargedMapManager(config);
        // The cache file is created before any show, so only the missing URL fails the cache
        // check.
        write(manager.resolveCacheFile("http://junction/1.png"));
        manager.onShowEnlargedMap(info("http://junction/1.png")); // not started
        manager.onDidStartNavigation();
        manager.onShowEnlargedMap(info("http://junction/1.png")); // no observer
        manager.registerObserver(observer, Looper.getMainLooper());
        manager.onShowEnlargedMap(info("http://junction/missing.png")); // not cached
        manager.onShowEnlargedMap(info("http://junction/1.png"));
        manager.onHideEnlargedMap(info("http://junction/1.png"));
        manager.onHideEnlargedMap(info("http://junction/1.png")); // nothing shown
        ((EnlargedMapConfigImpl) config).setEnable(false);
        manager.onShowEnlargedMap(info("http://junction/1.png"));
        assertEquals(List.of("show http://junction/1.png", "hide"), calls);
    }

    @Test
    public void theCachePolicyDropsFilesOlderThan14Days() throws Exception {
        // Files are placed in the directory returned by
        // FileFinderProviderJNI.InvokeGetDirectory(0), which is the directory the manager cleans.
        File dir = new File(FileFinderProviderJNI.InvokeGetDirectory(0));
        File old = write(new File(dir, "old"));
        // 15 days back is one day past the 14-day limit.
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15));
        File fresh = write(new File(dir, "fresh"));
        // Cleanup runs during construction, so the manager itself is not kept.
        new EnlargedMapManager(EnlargedMapManager.EnlargedMapConfig.newBuilder().setEnable(true).build());
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }
}
