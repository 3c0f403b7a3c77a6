/*
 * Categories of log events; EventTags builds a tag from each constant's name.
 */
package com.tencent.navix.core.common.jce.navcore;

public enum LogEvent {
    Navigator, EnlargedMap, TencentMap, NavMapManager, Location, User
}
