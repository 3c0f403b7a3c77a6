/*
 * Collects start and end points through chained setters, then passes them with the way-point list
 * to a new route-plan requester.
 */
package com.tencent.navix.core.common.builders;

import android.os.Bundle;

import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.plan.RoutePlanRequester;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanRequesterBuilder implements RoutePlanRequester.Builder {
    private NavSearchPoint start;
    private NavSearchPoint end;
    private List<NavSearchPoint> wayPoints = new ArrayList<>();

    public RoutePlanRequesterBuilder(Bundle extras) {
    }

    @Override
    public RoutePlanRequester.Builder start(NavSearchPoint start) {
        // Returns this so calls can be chained; calling again replaces the earlier start point.
        this.start = start;
        return this;
    }

    @Override
    public RoutePlanRequester.Builder end(NavSearchPoint end) {
        // As with start, a later call overwrites the earlier end point.
        this.end = end;
        return this;
    }

    @Override
    public RoutePlanRequester build() {
        // A start or end that was never set is passed on as null.
        return new RoutePlanRequester(start, end, wayPoints);
    }
}
