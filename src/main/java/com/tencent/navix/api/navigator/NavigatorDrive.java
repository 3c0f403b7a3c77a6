package com.tencent.navix.api.navigator;

/**
 * Drive navigator.
 */
public interface NavigatorDrive {
}
