/*
 * Mutable plan filled in through setters. Its routes are typed by R, so drive plans and non-motor
 * plans share this class.
 */
package com.tencent.navix.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A route plan: start, end, waypoints and the routes found.
 */
public class NavRoutePlan<R extends NavRoute> {
    private NavPoi startPoi;
    private NavPoi endPoi;
    /**
     * These start as empty lists, so the getters return an empty list rather than null until a
     * setter replaces them.
     */
    private List<NavSearchPoint> wayPoints = new ArrayList<>();
    private List<R> routes = new ArrayList<>();

    public void setStartPoi(NavPoi poi) { startPoi = poi; }
    public void setEndPoi(NavPoi poi) { endPoi = poi; }
    public void setWayPoints(List<NavSearchPoint> points) { wayPoints = points; }
    /**
     * Order matters: BaseNavigatorView.showRoutePlan draws index 0 as the main route and the rest
     * as backups.
     */
    public void setRoutes(List<R> routes) { this.routes = routes; }
    public void setRouteDatas(List<?> datas) { }
    public NavPoi getStartPoi() { return startPoi; }
    public NavPoi getEndPoi() { return endPoi; }
    public List<NavSearchPoint> getWayPoints() { return wayPoints; }
    public List<R> getRoutes() { return routes; }
}
