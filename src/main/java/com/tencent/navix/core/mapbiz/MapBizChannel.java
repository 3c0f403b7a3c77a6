package com.tencent.navix.core.mapbiz;

import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.core.common.ReferenceCleaner;
import com.tencent.navix.core.common.jce.navcore.EventLevel;
import com.tencent.navix.core.common.jce.navcore.JCDriveRouteStyleConfig;
import com.tencent.navix.core.common.jce.navcore.JCEnlargedOverlayUiStyle;
import com.tencent.navix.core.common.jce.navcore.JCExtraPointsOfOverviewParams;
import com.tencent.navix.core.common.jce.navcore.JCMapAutoScaleConfig;
import com.tencent.navix.core.common.jce.navcore.JCNavMapDrawResource;
import com.tencent.navix.core.common.jce.navcore.JCRouteElementConfig;
import com.tencent.navix.core.common.jce.navcore.JCRoutesHiddenParams;
import com.tencent.navix.core.jni.NativeChannel;
import com.tencent.navix.core.util.NavLog;

/**
 * JNI bridge to the native MapBiz module.
 *
 */
public class MapBizChannel {
    private static final String TAG = "NativeChannel::MapBiz";

    /**
     * One channel is shared by every instance. Instances are told apart only by nativeHandle.
     */
    private static final NativeChannel nativeChannel = new NativeChannel();

    private final long nativeHandle;

    private MapBizCallback callback;

    public MapBizChannel() {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI constructor ");
        // The native object lives as long as this wrapper. The cleaner calls destroyCallback with
        // just the handle when this object is collected. That callback is static, so it holds no
        // reference back here that would keep this object reachable.
        nativeHandle = nativeChannel.nativeCreate(0);
        ReferenceCleaner.track(this, nativeHandle, destroyCallback);
    }

    /**
     * Mirror image of bind: the event handler is removed before the native unbind, so no events
     * arrive for a map being detached.
     */
    public void unbind(long qmap, long locator) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI unbind mapHandle: " + qmap);
        nativeChannel.unregisterEventHandler(nativeHandle);
        // The third argument is the command index within module 0 and must match the native side.
        // Indexes: 0 bind, 1 unbind, 2 resume, 3 pause, 4 followed, 5 nav mode, 6 night mode, 7
        // clear, 8 element hidden, 9 element config, 10 auto scale, 11 backup routes, 12 visible
        // rect, 13 overview points, 14 route style, 15 enlarged overlay, 16 padding, 17 screen, 18
        // center offset.
        nativeChannel.call(0, nativeHandle, 1, new Object[]{qmap, locator});
    }

    public void onPause() {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI onPause");
        // Pause sends 3 and resume sends 2; the indexes are not in call order.
        nativeChannel.call(0, nativeHandle, 3, new Object[0]);
    }

    public void onResume() {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI onResume");
        nativeChannel.call(0, nativeHandle, 2, new Object[0]);
    }

    public void bind(long qmap, long locator) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI bind mapHandle: " + qmap);
        nativeChannel.call(0, nativeHandle, 0, new Object[]{qmap, locator});
        // The handler is registered only after the native bind, so events are delivered only while
        // a map is bound.
        nativeChannel.registerEventHandler(nativeHandle, eventHandler);
    }

    /**
     * Set if route elements hidden
     *
     * @param isHidden true if yes
     */
    public void setRouteElementHidden(boolean isHidden) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setRouteElementHidden " + isHidden);
        nativeChannel.call(0, nativeHandle, 8, new Object[]{isHidden});
    }

    /**
     * Set if night mode was enable
     *
     * @param isNightMode true if yes
     */
    public void setNightMode(boolean isNightMode) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setNightMode: " + isNightMode);
        nativeChannel.call(0, nativeHandle, 6, new Object[]{isNightMode});
    }

    /**
     * Set the current NavMode.
     *
     * @param navMode The current NavMode.
     */
    public void setNavMode(NavMode navMode) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setNavMode: " + navMode);
        // A null navMode throws here before anything reaches native code.
        nativeChannel.call(0, nativeHandle, 5, new Object[]{navMode.asValue()});
    }

    /**
     * Delete all route datum in map.
     */
    public void clearRouteData() {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI clearRouteData");
        nativeChannel.call(0, nativeHandle, 7, new Object[]{});
    }

    /**
     * Set if map navigating followed.
     *
     * @param followed true if yes
     */
    public void setFollowed(boolean followed) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setFollowed: " + followed);
        nativeChannel.call(0, nativeHandle, 4, new Object[]{followed});
    }

    /**
     * Set visible map area params.
     *
     * @param left The left coord
     * @param top The top coord
     * @param right The right coord
     * @param bottom The bottom coord
     */
    public void setVisibleRect(float left, float top, float right, float bottom) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setVisibleRect " + left + " " + top + " " + right + " " + bottom);
        // Values are boxed and sent in the order left, top, right, bottom; the native side reads
        // them by position.
        nativeChannel.call(0, nativeHandle, 12, new Object[]{left, top, right, bottom});
    }

    /**
     * Set config if route element(e.g. navigation arrow) enabled or not
     *
     * @param config config
     */
    public void setRouteElementConfig(JCRouteElementConfig config) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setRouteElementConfig " + config);
        nativeChannel.call(0, nativeHandle, 9, new Object[]{config});
    }

    /**
     * Set the map auto scale config.
     *
     * @param config config
     */
    public void setAutoScaleConfig(JCMapAutoScaleConfig config) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setAutoScaleConfig " + config);
        nativeChannel.call(0, nativeHandle, 10, new Object[]{config});
    }

    /**
     * Set if backup routes hidden
     *
     * @param config config
     */
    public void setBackupRoutesHidden(JCRoutesHiddenParams config){
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setBackupRoutesHidden "+config);
        nativeChannel.call(0, nativeHandle, 11, new Object[]{config});
    }

    public void setExtraPointsOfOverview(JCExtraPointsOfOverviewParams config){
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setExtraPointsOfOverview "+config);
        nativeChannel.call(0, nativeHandle, 13, new Object[]{config});
    }

    /**
     * Set config of the route style
     *
     * @param config config
     */
    public void setRouteStyleConfig(JCDriveRouteStyleConfig config) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setRouteStyleConfig "+config);
        nativeChannel.call(0, nativeHandle, 14, new Object[]{config});
    }

    /**
     * Set config of the enlarged overlay ui style
     *
     * @param config config
     */
    public void setEnlargeOverlayUiStyle(JCEnlargedOverlayUiStyle config) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setEnlargeOverlayUiStyle "+config);
        nativeChannel.call(0, nativeHandle, 15, new Object[]{config});
    }

    /**
     * Set padding for nav
     *
     * @param left left padding
     * @param top top padding
     * @param right right padding
     * @param bottom bottom padding
     */
    public void setPaddingForNav(float left, float top, float right, float bottom) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setPaddingForNav "+left+" "+top+" "+right+" "+bottom);
        nativeChannel.call(0, nativeHandle, 16, new Object[]{left, top, right, bottom});
    }

    /**
     * Set screen density config.
     * @param logicalDensity logical density
     * @param physicalDensity physical density
     * @param ratio density ratio
     */
    public void setScreenConfig(float logicalDensity, float physicalDensity, float ratio) {
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setScreenConfig "+ logicalDensity+" "+ physicalDensity+" "+ ratio);
        nativeChannel.call(0, nativeHandle, 17, new Object[]{logicalDensity, physicalDensity, ratio});
    }

    /**
     * Set center offset; the scales are passed to native as percentages.
     * @param xScale xScale
     * @param yScale yScale
     */
    public void setCenterOffset(float xScale, float yScale){
        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI setCenterOffset "+ xScale+" "+ yScale);
        // Native code takes percentages, so a scale of 0.5 is sent as 50.
        nativeChannel.call(0, nativeHandle, 18, new Object[]{xScale * 100, yScale * 100});
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public void setCallback(MapBizCallback callback) {
        this.callback = callback;
    }

    /**
     * Handles events from native code. With no callback set, every event returns null, including
     * resource loads.
     */
    private final NativeChannel.EventHandler eventHandler =
            (module, event, arg) -> {
                if (callback == null) {
                    return null;
                }
                // MapBiz index is 0.
                if (module == 0) {
                    // MapBiz::OnLoadResource event.
                    if (event == 0) {
                        // arg[0] must be an Integer, or the cast throws inside the native
                        // callback.
                        int bubbleType = (int) arg[0];
                        Object info = arg[1];
                        NavLog.recordLog(
                                EventLevel.Debug,
                                TAG,
                                "MapBizJNI _OnLoadResource: bubble_type_= "
                                        + bubbleType);
                        // Only the resource event returns a value to native code; every other
                        // event returns null.
                        return callback.loadBubbleResource(bubbleType, info);
                    } else if (event == 1){
                        // MapBiz::OnClickRoute event.
                        NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI _OnClickRoute: routeId=" + arg[0]);
                        // arg[0] must be a String or null, or the cast throws.
                        callback.onRouteClicked((String) arg[0]);
                    }
                }
                return null;
            };

    public static NativeChannel getNativeChannel() {
        return nativeChannel;
    }

    /**
     * This field is static and mutable. Replacing it only affects instances constructed
     * afterwards, because each constructor registers the current value.
     */
    public static ReferenceCleaner.ReleaseListener destroyCallback = new ReferenceCleaner.ReleaseListener() {
        @Override
        public void onRelease(long nativeHandle) {
            NavLog.recordLog(EventLevel.Debug, TAG, "MapBizJNI destructor " + nativeHandle);
            getNativeChannel().nativeDelete(0, nativeHandle);
        }
    };

    /**
     * Receives native MapBiz events on the channel's handler. Set through setCallback.
     */
    public interface MapBizCallback {
        /**
         * Called when user clicked route.
         * @param routeId clicked routeId.
         */
        void onRouteClicked(String routeId);

        /**
         * Returns the draw resource for the given bubble type. The value, null included, is handed
         * straight back to native code.
         */
        JCNavMapDrawResource loadBubbleResource(int bubbleType, Object info);

    }
}
