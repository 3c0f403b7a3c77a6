// Stand-in for the Tencent location SDK's location request (com.tencent.map.geolocation); the container only keeps it.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
}
