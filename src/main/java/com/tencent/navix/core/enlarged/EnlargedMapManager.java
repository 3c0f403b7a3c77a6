/*
 * Receives enlarged-map show and hide events from the navigation core, filters them, and forwards
 * them to registered observers. The navigation lifecycle callbacks set a started flag, and
 * onShowEnlargedMap requires it. A show is dispatched only when the image for the pattern URL is
 * already cached as a non-empty file named by the URL's MD5. That show sets shown, which
 * onHideEnlargedMap requires before it dispatches a hide. The constructor copies the configured
 * style into directory 1 and attaches an overflow policy to directory 0 that keeps the shown image
 * from being evicted.
 */
package com.tencent.navix.core.enlarged;

import android.os.Looper;

import com.tencent.gaya.foundation.api.comps.models.IKVOptionsModel;
import com.tencent.gaya.foundation.api.comps.tools.SDKFileFinder;
import com.tencent.gaya.foundation.api.comps.tools.files.FileDesc;
import com.tencent.gaya.foundation.api.comps.tools.files.FileFinder;
import com.tencent.gaya.framework.interfaces.IBuilder;
import com.tencent.gaya.framework.tools.FileUtil;
import com.tencent.gaya.framework.tools.MD5Tool;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.navix.core.NavigatorContext;
import com.tencent.navix.core.common.NavigatorFactory;
import com.tencent.navix.core.common.jce.navcore.JCNavEnlargedMapInfo;
import com.tencent.navix.core.common.jce.navcore.JCStartNavigationFailError;
import com.tencent.navix.core.common.jce.navcore.LogEvent;
import com.tencent.navix.core.common.observers.ObserverList;
import com.tencent.navix.core.common.observers.ObserverRegistry;
import com.tencent.navix.core.jni.FileFinderProviderJNI;
import com.tencent.navix.core.jni.NavCoreListener;
import com.tencent.navix.core.util.FileCopyUtil;
import com.tencent.navix.core.util.NavLog;
import com.tencent.navix.core.util.NightModeUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EnlargedMapManager implements NavCoreListener, EnlargedMapCallback {

    private boolean started;
    private boolean shown;
    private File cacheFile;

    final private EnlargedMapConfig config;
    final private ObserverRegistry<EnlargedMapObserver> observers;

    public EnlargedMapManager(EnlargedMapConfig config) {
        this.observers = new ObserverList<>();
        this.config = config;

        // copy the style resource to the internal directory.
        String filePath = config.getStylePath();
        // The copy result is only logged, so construction goes on and the overflow policy is still
        // attached when the copy fails.
        boolean result = FileCopyUtil.copy(NavigatorContext.share().getApplicationContext(), filePath, FileFinderProviderJNI.InvokeGetDirectory(1));
        NavLog.info(String.format("拷贝JunctionStyle %s 资源到目录 %s : %b", filePath, FileFinderProviderJNI.InvokeGetDirectory(1), result), LogEvent.NavMapManager);
        SDKFileFinder fileFinder = NavigatorContext.share().getBizContext().getComponent(SDKFileFinder.class);
        // overflowPolicy is initialised by a field initializer, which runs before the constructor
        // body, so it is already non-null here.
        fileFinder.asDirectoryDesc(
                FileFinderProviderJNI.InvokeGetDirectory(0))
                .setOverflow(this.overflowPolicy);
    }

    // 保留当前正在显示的放大图
    final private FileFinder.FileDescOverflowPolicy overflowPolicy = new FileFinder.FileDescOverflowPolicy() {
        @Override
        public void onOverFlow(List<FileDesc.FileData> overflowData) {
            // The filter tests shown first, so it reads cacheFile only after a show has assigned
            // it. When nothing is shown, nothing matches and every candidate stays in the list to
            // be deleted.
            FileDesc.FileData result = Streams.singleWhere(overflowData, new Streams.FindFilter<FileDesc.FileData>() {
                @Override
                public boolean find(FileDesc.FileData element) {
                    return shown
                            && element.id().equals(cacheFile.getAbsolutePath());
                }
            });
            // Taking the shown image out of the overflow list is what keeps it from being deleted
            // while it is on screen.
            if (result != null) {
                overflowData.remove(result);
            }
        }

        @Override
        public boolean hasOverflow(FileDesc.FileData fileData, long max) {
            // A file overflows when its own length reaches max, or when NightModeUtil.isExpired
            // reports that its last-modified time is past a 14-day span. For example, with the 10
            // MiB cap a 12 MB file overflows whatever its age.
            return max <= fileData.length() || NightModeUtil.isExpired(fileData.lastModifyTime(), 14L, TimeUnit.DAYS);
        }

        @Override
        public void overflow(FileDesc.FileData overflow) {
            // The entry id is treated as a file path, the same value that onOverFlow compares with
            // cacheFile's absolute path.
            FileUtil.delete(new File(overflow.id()));
        }

        @Override
        public long maxCapacity() {
            // This is 10 * 1024 * 1024 = 10,485,760 bytes. The L on the last factor makes the
            // final product a long.
            return 10 * 1024 * 1024L;
        }
    };

    /**
     * A start failure leaves both started and shown unchanged.
     */
    @Override
    public void onStartNavigationFail(String path, JCStartNavigationFailError error) {

    }

    @Override
    public void onDidStartNavigation() {
        this.started = true;
        NavLog.info("OnDidStartNavigation", LogEvent.EnlargedMap);
    }

    @Override
    public void onWillArriveDestination() {
        // Clearing started here drops any show that arrives near the destination. Hides still
        // pass, because onHideEnlargedMap checks shown and not started.
        this.started = false;
        NavLog.info("OnWillArriveDestination", LogEvent.EnlargedMap);
    }

    @Override
    public void onDidStopNavigation() {
        this.started = false;
        NavLog.info("OnDidStopNavigation", LogEvent.EnlargedMap);
    }

    public File resolveCacheFile(String url) {
        // The same URL always resolves to the same cached file in directory 0. No file is created
        // or checked here.
        return new File(FileFinderProviderJNI.InvokeGetDirectory(0) + "/" + MD5Tool.md5(url));
    }

    @Override
    public void onHideEnlargedMap(JCNavEnlargedMapInfo info) {
        NavLog.info("OnHideEnlargedMap : " + info.pattern_url_, LogEvent.EnlargedMap);
        if (!this.config.isEnabled()) {
            NavLog.warn("导航关闭放大图显示", LogEvent.EnlargedMap);
            return;
        }
        if (!shown) {
            NavLog.warn("当前没有放大图，不需要隐藏", LogEvent.EnlargedMap);
            return;
        }
        // Returning here leaves shown true, so a later hide can still be dispatched once an
        // observer registers.
        if (observers.size() == 0) {
            NavLog.warn("没有注册页面回调，不需要隐藏", LogEvent.EnlargedMap);
            return;
        }
        observers.dispatch(EnlargedMapObserver.class, EnlargedMapObserver::onHideEnlargedMap);
        // shown is cleared only after a hide is dispatched. Clearing it also lets the overflow
        // policy evict the image.
        shown = false;
    }

    @Override
    public void onShowEnlargedMap(JCNavEnlargedMapInfo info) {
        NavLog.info("OnShowEnlargedMap : " + info.pattern_url_, LogEvent.EnlargedMap);
        if (!this.config.isEnabled()) {
            NavLog.warn("导航关闭放大图显示", LogEvent.EnlargedMap);
            return;
        }
        if (!started) {
            NavLog.warn("导航未开始，不显示放大图", LogEvent.EnlargedMap);
            return;
        }
        if (observers.size() == 0) {
            NavLog.warn("没有注册页面回调，不显示放大图", LogEvent.EnlargedMap);
            return;
        }
        // The image must already be in the cache, because nothing here fetches it. cacheFile is
        // also the value the overflow policy protects.
        cacheFile = resolveCacheFile(info.pattern_url_);
        // When the file is missing, is a directory, or is empty, only a warning is logged and
        // shown keeps its previous value.
        if (cacheFile != null
                && cacheFile.exists()
                && cacheFile.isFile()
                && cacheFile.length() > 0) {
            observers.dispatch(EnlargedMapObserver.class, observer -> observer.onShowEnlargedMap(info));
            shown = true;
        } else {
            NavLog.warn("缓存不存在或文件无效", LogEvent.EnlargedMap);
        }
    }

    public <O extends EnlargedMapObserver> void registerObserver(O observer, Looper thread) {
        NavLog.info("registerEnlargedMapViewObserver ", LogEvent.EnlargedMap);
        observers.register(observer, thread);
    }

    public <O extends EnlargedMapObserver> void unregisterObserver(O observer) {
        NavLog.info("unregisterEnlargedMapViewObserver ", LogEvent.EnlargedMap);
        observers.unregister(observer);
    }

    /**
     * Each key is prefixed with the interface's class name so that it does not clash with other
     * keys in a shared options bundle.
     */
    public static interface EnlargedMapConfig extends IKVOptionsModel {

        String STYLE_PATH_KEY = EnlargedMapConfig.class.getName() + ":KEY_STYLE_PATH";

        String ENABLE_KEY = EnlargedMapConfig.class.getName() + ":KEY_IS_ENABLE";

        String getStylePath();

        boolean isEnabled();

        static EnlargedMapConfigBuilder newBuilder() {
            return NavigatorFactory.create(EnlargedMapConfigBuilder.class);
        }

        static interface EnlargedMapConfigBuilder extends IBuilder<EnlargedMapConfig> {
            EnlargedMapConfigBuilder setStylePath(String path);

            EnlargedMapConfigBuilder setEnable(boolean enable);
        }

    }

}
