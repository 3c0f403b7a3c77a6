/*
 * Collects enlarged-map overlay settings in an EnlargedMapState and pushes them to the map's
 * business layer through the map view's GL message queue. Each setter changes the state and marks
 * it dirty when a value differs. postStyle then copies the state into a snapshot, posts a message
 * that builds a JCEnlargedOverlayUiStyle from that snapshot, and clears the dirty flag. Setters
 * have no visible effect until postStyle is called.
 */
package com.tencent.navix.core.enlarged;

import android.graphics.Rect;

import com.tencent.navix.core.common.jce.navcore.JCEnlargedOverlayUiStyle;
import com.tencent.navix.core.common.jce.navcore.JCNavEnlargedMapInfo;
import com.tencent.navix.core.map.GLMapView;
import com.tencent.navix.core.mapbiz.MapBizLayer;

import java.util.ArrayList;

public class EnlargedMapPresenter {

    private final EnlargedMapState state;
    private final GLMapView mapView;
    private final MapBizLayer mapBizComponent;

    public EnlargedMapPresenter(GLMapView mapView) {
        this.mapView = mapView;
        this.mapBizComponent = mapView.getMapBiz();
        this.state = new EnlargedMapState();
    }

    public void setCornersEnabled(boolean corners) {
        state.setCornersEnabled(corners);
    }

    public void setVisible(boolean show) {
        state.setVisible(show);
    }

    public void setBounds(Rect bounds) {
        state.updateBounds(bounds);
    }

    public void setDarkMode(boolean darkMode) {
        state.setDarkMode(darkMode);
    }

    public void setCorners(int left, int top, int right, int bottom) {
        state.updateCorners(left, top, right, bottom);
    }

    /**
     * Unlike the other setters this does not mark the state dirty, so a new map info on its own is
     * not posted until some other value changes.
     */
    public void setMapInfo(JCNavEnlargedMapInfo info) {
        this.state.setMapInfo(info);
    }

    public void postStyle() {
        // Nothing is posted unless a value changed since the last post. For example,
        // setVisible(true) on a fresh state leaves dirty false, because visible starts out true.
        if (mapView != null && EnlargedMapState.isDirty(state)) {
            // The snapshot is taken now because the Runnable runs later, and reading state at that
            // point would pick up setter calls made after this one.
            final EnlargedMapState snapshot = new EnlargedMapState();
            try {
                snapshot.copyFrom(state);
                mapView.postGLMessage(new Runnable() {
                    @Override
                    public void run() {
                        JCEnlargedOverlayUiStyle style = new JCEnlargedOverlayUiStyle();
                        Rect bounds = EnlargedMapState.getBounds(snapshot);
                        // Bounds are sent as four ints in the order left, top, right, bottom.
                        style.bounds_ = new ArrayList<>();
                        style.bounds_.add(bounds.left);
                        style.bounds_.add(bounds.top);
                        style.bounds_.add(bounds.right);
                        style.bounds_.add(bounds.bottom);
                        // corners_ is always a list. It stays empty while corners are disabled,
                        // and the four values are added only when corners are enabled.
                        style.corners_ = new ArrayList<>();
                        if (EnlargedMapState.isCornersEnabled(snapshot)) {
                            Rect corners = EnlargedMapState.getCorners(snapshot);
                            style.corners_.add(corners.left);
                            style.corners_.add(corners.top);
                            style.corners_.add(corners.right);
                            style.corners_.add(corners.bottom);
                        }
                        style.dark_mode_ = EnlargedMapState.isDarkMode(snapshot);
                        style.visible = EnlargedMapState.isVisible(snapshot);
                        // The snapshot holds the same info object as state, because copyFrom
                        // copies the reference.
                        style.data_info = EnlargedMapState.getMapInfo(snapshot);
                        if (getMapBizComponent() != null) {
                            getMapBizComponent().setEnlargeOverlayUiStyle(style);
                        }
                    }
                });
            } finally {
                // The finally block clears dirty even if the copy or the post throws. A failed
                // post is therefore not retried until some value changes again.
                EnlargedMapState.setDirty(state, false);
            }
        }
    }

    private MapBizLayer getMapBizComponent() {
        return mapBizComponent;
    }

    /**
     * Holds the overlay values together with a dirty flag. Each instance setter ORs its change
     * test into dirty, so the flag stays set until setDirty clears it. The static accessors let
     * the presenter read a snapshot's fields.
     */
    public static class EnlargedMapState {

        /**
         * 是否处理更新状态
         */
        private boolean dirty;

        /**
         * 是否显示
         */
        private boolean visible;
        /**
         * 是否为夜间模式
         */
        private boolean darkMode;
        private final Rect corners;
        private final Rect bounds;

        private boolean cornersEnabled;
        private JCNavEnlargedMapInfo mapInfo;

        /**
         * The defaults are visible, not dark, corners disabled, empty rects, no map info and not
         * dirty.
         */
        public EnlargedMapState() {
            this.bounds = new Rect();
            this.visible = true;
            this.darkMode = false;
            this.cornersEnabled = false;
            this.corners = new Rect();
        }

        static boolean isDirty(EnlargedMapState state) {
            return state.dirty;
        }

        static Rect getBounds(EnlargedMapState state) {
            return state.bounds;
        }

        static boolean isCornersEnabled(EnlargedMapState state) {
            return state.cornersEnabled;
        }

        static Rect getCorners(EnlargedMapState state) {
            return state.corners;
        }

        static boolean isDarkMode(EnlargedMapState state) {
            return state.darkMode;
        }

        static boolean isVisible(EnlargedMapState state) {
            return state.visible;
        }

        static JCNavEnlargedMapInfo getMapInfo(EnlargedMapState state) {
            return state.mapInfo;
        }

        /**
         * dirty is deliberately left out. Rect.set copies the coordinates, so the snapshot's rects
         * do not follow later changes to the source, while mapInfo is shared by reference.
         */
        public void copyFrom(EnlargedMapState state) {
            this.visible = state.visible;
            this.darkMode = state.darkMode;
            this.corners.set(state.corners);
            this.bounds.set(state.bounds);
            this.cornersEnabled = state.cornersEnabled;
            this.mapInfo = state.mapInfo;
        }

        static boolean setDirty(EnlargedMapState state, boolean dirty) {
            return state.dirty = dirty;
        }

        public void setCornersEnabled(boolean corners) {
            // With |=, a change that is later undone still counts. For example, enabling and then
            // disabling corners before postStyle leaves dirty true.
            this.dirty |= (this.cornersEnabled != corners);
            this.cornersEnabled = corners;
        }

        public void setVisible(boolean show) {
            this.dirty |= (this.visible != show);
            this.visible = show;
        }

        /**
         * bounds must not be null, because its fields are read directly.
         */
        public void updateBounds(Rect bounds) {
            this.dirty |= (this.bounds.left != bounds.left
                    || this.bounds.top != bounds.top
                    || this.bounds.right != bounds.right
                    || this.bounds.bottom != bounds.bottom);
            this.bounds.set(bounds);
        }

        public void setDarkMode(boolean darkMode) {
            this.dirty |= (this.darkMode != darkMode);
            this.darkMode = darkMode;
        }

        public void updateCorners(int left, int top, int right, int bottom) {
            // tmp only carries the four ints into corners.set. The change test uses the parameters
            // directly.
            Rect tmp = new Rect();
            tmp.left = left;
            tmp.top = top;
            tmp.bottom = bottom;
            tmp.right = right;
            this.dirty |= (this.corners.left != left || this.corners.top != top || this.corners.right != right || this.corners.bottom != bottom);
            this.corners.set(tmp);
        }

        public void setMapInfo(JCNavEnlargedMapInfo info) {
            this.mapInfo = info;
        }
    }

}
