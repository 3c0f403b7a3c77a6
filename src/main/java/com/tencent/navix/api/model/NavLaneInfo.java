package com.tencent.navix.api.model;

/**
 * Lane guidance at the next junction.
 */
public class NavLaneInfo {
    public static class LaneItem {
        /** Icon name, e.g. "1" for navix_ui_lane_1.png. */
        public String name;
        public boolean recommend;

        public LaneItem(String name, boolean recommend) {
            this.name = name;
            this.recommend = recommend;
        }
    }
}
