/*
 * Key names for values kept through SharedPreferenceUtil, such as the TOKEN, ALIAS, STORE_ID and
 * MERCHANT entries that GlobalVariables reads and writes. Going by their comments, the FIRST_*
 * keys concern permission requests.
 */
package com.evsatro.runfast.global

object SPConst {
    const val TOKEN = "token"
    const val ALIAS = "alias"
    const val STORE_ID = "store_id"
    const val DEVICE_ID = "deviceId"
    const val FIRST_LOCATION_PERMISSION = "location_permission"//首次申请定位权限
    const val FIRST_STORAGE_PERMISSION = "storage_permission"//首次申请存储权限
    const val FIRST_CAMERA_PERMISSION = "camera_permission"//申请摄像头权限
    const val FIRST_CAMERA_STORAGE_PERMISSION = "camera_storage_permission"//申请摄像头/存储权限
    const val FIRST_READ_MEDIA_IMAGES = "READ_MEDIA_IMAGES"//申请读取图片权限

    const val SHOW_AGREEMENT = "show_agreement"
    const val SERVICE_PHONE = "000-00000000"

    const val MERCHANT = "merchant"

    const val GREY_LEVEL_FLG = "CanaryKeloopApp"

}
