// Stand-in for the Tencent route matcher's matching config (com.tencent.map.geolocation.routematch.bean.init): handed through, opaque here.
package com.tencent.map.geolocation.routematch.bean.init;

public class RouteMatchConfig {
}
