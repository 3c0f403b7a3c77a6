package com.tencent.navix.api.model;

/**
 * A drive route plan.
 */
public class NavDriveRoutePlan extends NavRoutePlan<NavDriveRoute> {
}
