package com.tencent.navix.api.map;

/**
 * Public map operations of the navigation map view.
 */
public interface MapApi {
}
