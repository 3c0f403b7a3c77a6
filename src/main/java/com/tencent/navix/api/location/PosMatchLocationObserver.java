package com.tencent.navix.api.location;

/**
 * A location observer registered with its own config, e.g. for route matching while cruising.
 */
public class PosMatchLocationObserver extends GeoLocationObserver {
}
