package com.tencent.navix.api.model;

/**
 * Navigation data pushed to the UI on each update.
 */
public class NavRouteDataInfo {
}
