// Stand-in for the Tencent route matcher's feedback observer (com.tencent.map.geolocation.routematch.api); registered and kept only.
package com.tencent.map.geolocation.routematch.api;

public interface MapMatchFeedbackObserver {
}
