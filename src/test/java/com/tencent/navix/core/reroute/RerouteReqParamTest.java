/*
 * Checks the reroute request builders. checkValid needs each builder's own fields, getReasonEnum
 * maps the stored reason code to a RequestReason, and the destination-and-waypoint builder copies
 * its points into the JCE data object.
 */
package com.tencent.navix.core.reroute;

import static org.junit.Assert.*;

import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam.RequestReason;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.core.common.jce.navcore.JCDestAndWaypointRerouteParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RerouteReqParamTest {
    /**
     * The destination and the waypoint have different coordinates, so the test can see which one
     * fills each field.
     */
    private final NavSearchPoint dest = new NavSearchPoint(39.9, 116.4);
    private final List<NavSearchPoint> via = Collections.singletonList(new NavSearchPoint(39.8, 116.3));

    @Test
    public void destAndWaypointNeedsBoth() {
        NavRerouteReqParam p = new DestAndWaypointRerouteReqParam.DestAndWaypointRouteParamBuilder().dest(dest).waypoint(via).build();
        assertTrue(p.checkValid());
        assertEquals(RequestReason.DEST_AND_WAYPOINT, p.getReasonEnum());
        JCDestAndWaypointRerouteParam data = (JCDestAndWaypointRerouteParam) p.getData();
        assertEquals(39.9, data.dest_.pos_.lat_, 0);
        // The longitude 116.3 comes from the waypoint, not from the destination.
        assertEquals(116.3, data.waypoints_.get(0).pos_.lon_, 0);
        // An empty waypoint list fails as surely as a missing destination does.
        assertFalse(new DestAndWaypointRerouteReqParam.DestAndWaypointRouteParamBuilder().dest(dest)
                .waypoint(Collections.emptyList()).build().checkValid());
        assertFalse(new DestAndWaypointRerouteReqParam.DestAndWaypointRouteParamBuilder().waypoint(via).build().checkValid());
    }

    @Test
    public void singleFieldRequests() {
        assertTrue(new DestinationRerouteReqParam.DestinationRouteParamBuilder().dest(dest).build().checkValid());
        assertFalse(new DestinationRerouteReqParam.DestinationRouteParamBuilder().build().checkValid());
        // The reason is set even on a build with no fields, one that fails checkValid.
        assertEquals(RequestReason.DESTINATION, new DestinationRerouteReqParam.DestinationRouteParamBuilder().build().getReasonEnum());
        assertTrue(new WaypointRerouteReqParam.WaypointRouteParamBuilder().waypoint(via).build().checkValid());
        assertFalse(new WaypointRerouteReqParam.WaypointRouteParamBuilder().build().checkValid());
        // A restore request is valid with a route id and a web-service request id and no
        // destination.
        NavRerouteReqParam restore = new RestoreRouteRerouteReqParam.RestoreRouteParamBuilder().routeId("r1").webServiceRequestId("ws").build();
        assertTrue(restore.checkValid());
        assertEquals(RequestReason.RESTORE_ROUTE, restore.getReasonEnum());
        // An empty web-service request id makes it invalid even when a destination is given.
        assertFalse(new RestoreRouteRerouteReqParam.RestoreRouteParamBuilder().dest(dest).routeId("r1").webServiceRequestId("").build().checkValid());
    }

    @Test
    public void unknownReasonCodeGivesNull() {
        DestinationRerouteReqParam p = (DestinationRerouteReqParam) new DestinationRerouteReqParam.DestinationRouteParamBuilder().build();
        // A reason code that maps to no RequestReason makes getReasonEnum return null instead of
        // throwing.
        p.rerouteParam.reroute_reason_ = 99;
        assertNull(p.getReasonEnum());
    }
}
