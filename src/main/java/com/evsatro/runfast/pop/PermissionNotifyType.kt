/*
 * Lists the permission groups the banner handles; each value is the preference key for that group.
 */
package com.evsatro.runfast.pop

enum class PermissionNotifyType(val value: String) {
    LOCATION("location_permission"),
    CAMERA("camera_permission"),
    STORAGE("storage_permission"),
    CAMERA_STORAGE("camera_storage_permission"),

    //图片权限
    READ_MEDIA_IMAGES("READ_MEDIA_IMAGES"),
}
