/*
 * Shared base for the non-motor modes. It builds routes with milestones, plans tagged with the
 * travel mode, and data info that lists every stored route with the main one marked. It announces
 * new plans only to internal non-motor observers.
 */
package com.tencent.navix.core;

import com.tencent.navix.api.Navigator;
import com.tencent.navix.api.model.NavNonMotorDataInfo;
import com.tencent.navix.api.model.NavNonMotorMilestone;
import com.tencent.navix.api.model.NavNonMotorRoute;
import com.tencent.navix.api.model.NavNonMotorRouteData;
import com.tencent.navix.api.model.NavNonMotorRoutePlan;
import com.tencent.navix.api.model.NavPoi;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.observer.BaseNavigatorObserver;
import com.tencent.navix.internal.NavigatorObserver;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Riding or walking: routes carry a milestone at every whole kilometre from the start.
 */
abstract class NonMotorNavigatorImpl<N extends Navigator>
        extends NavigatorX<N, NavNonMotorRoute, NavNonMotorRoutePlan, NavNonMotorDataInfo> {
    private static final int MILESTONE_METRES = 1000;
    /**
     * The base class keeps its own private copy of the mode; this copy is used by newPlan.
     */
    private final NavRouteReqParam.TravelMode travelMode;

    NonMotorNavigatorImpl(NavRouteReqParam.TravelMode travelMode) {
        super(travelMode);
        this.travelMode = travelMode;
    }

    @Override
    protected NavNonMotorRoute newRoute(String id, List<LatLng> points, NavPoi start, NavPoi end, int distance,
            int time, List<NavSearchPoint> wayPoints) {
        List<NavNonMotorMilestone> milestones = new ArrayList<>();
        // Running length of all segments before the current one.
        double walked = 0;
        float[] r = new float[1];
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1), b = points.get(i);
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, r);
            // The first mark is the next whole kilometre above walked, so walked 1800 gives 2000,
            // and a segment from 1800 to 4100 yields 2000, 3000 and 4000. A mark equal to walked
            // was already added by the previous segment, and no milestone is made at 0.
            for (int mark = (int) (walked / MILESTONE_METRES + 1) * MILESTONE_METRES; mark <= walked + r[0]; mark += MILESTONE_METRES) {
                // The fraction along this segment, for example mark 2000 on a 500 m segment
                // starting at 1800 gives 0.4. A zero-length segment never enters the loop, so r[0]
                // is not 0 here.
                double f = (mark - walked) / r[0];
                milestones.add(new NavNonMotorMilestone(mark, new LatLng(a.latitude + f * (b.latitude - a.latitude),
                        a.longitude + f * (b.longitude - a.longitude))));
            }
            walked += r[0];
        }
        return new NavNonMotorRoute(id, points, start, end, distance, time, milestones);
    }

    @Override
    protected NavNonMotorRoutePlan newPlan() {
        return new NavNonMotorRoutePlan(travelMode);
    }

    @Override
    protected NavNonMotorDataInfo newDataInfo(int speedKmh, int remainingDistance, int remainingTime) {
        List<NavNonMotorRouteData> datas = new ArrayList<>();
        NavNonMotorRouteData main = null;
        // Routes are matched by identity, so main stays null when mainRoute is not one of the
        // stored routes.
        for (NavNonMotorRoute r : routes) {
            NavNonMotorRouteData d = new NavNonMotorRouteData(r);
            datas.add(d);
            if (r == mainRoute) main = d;
        }
        return new NavNonMotorDataInfo(speedKmh, remainingDistance, remainingTime, datas, main);
    }

    @Override
    protected void notifyPlanned(NavNonMotorRoutePlan plan) {
        getObservers().notifyObservers(BaseNavigatorObserver.class, o -> {
            // Only internal non-motor observers receive the plan; others are skipped.
            if (o instanceof NavigatorObserver) ((NavigatorObserver) o).onRouteRequestDidSucceed(plan);
        });
    }
}
