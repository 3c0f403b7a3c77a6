/*
 * Shows a top banner explaining why a permission group is needed, at most once per group. show()
 * first reads a stored flag keyed by the type's value, then checks the group's permissions; if
 * they are already granted it sets that flag and returns without showing anything. Otherwise it
 * builds a popup whose title, text and icon depend on the type. The one held popup reference is
 * shared by show() and dismiss(), so only one banner is kept at a time.
 */
package com.evsatro.runfast.pop

import android.content.Context
import android.widget.FrameLayout

import com.evsatro.runfast.R
import com.evsatro.runfast.databinding.PopPermissionNotifyBinding
import com.evsatro.runfast.storage.SharedPreferenceUtil
import com.evsatro.runfast.utils.DisplayUtils
import com.evsatro.runfast.utils.dp2px
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.yanzhenjie.permission.AndPermission

object PermissionNotifyPop {
    /**
     * The popup from the latest show(); show() replaces it and dismiss() clears it.
     */
    private var xpopView: BasePopupView? = null

    /**
     * Does nothing when no popup is held, so it can be called any number of times.
     */
    fun dismiss() {
        if (xpopView != null) {
            // The reference is cleared whether or not the popup is still showing, so a popup
            // closed another way is not kept.
            if (xpopView!!.isShow) {
                xpopView!!.dismiss()
            }
            xpopView = null
        }
    }

    fun show(context: Context, type: PermissionNotifyType) {
        // The flag is set below only once the permissions are found granted; after that, calls for
        // this type return here without checking permissions again.
        if (SharedPreferenceUtil.getBoolean(type.value, false)) {
            return
        }

        //检测是否已经获取到权限，如果已得到，不再提醒
        when (type) {
            PermissionNotifyType.LOCATION -> {
                // Both location permissions are checked in one call, so the banner shows unless
                // the check passes for the pair.
                if (AndPermission.hasPermissions(
                        context, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
                )
                ) {
                    SharedPreferenceUtil.putBoolean(type.value, true)
                    return
                }
            }

            PermissionNotifyType.CAMERA -> {
                if (AndPermission.hasPermissions(
                        context, "android.permission.CAMERA"
                    )
                ) {
                    SharedPreferenceUtil.putBoolean(type.value, true)
                    return
                }
            }

            PermissionNotifyType.STORAGE -> {
                if (AndPermission.hasPermissions(
                        context, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                ) {
                    SharedPreferenceUtil.putBoolean(type.value, true)
                    return
                }
            }

            // The camera and both storage permissions are checked together, so having camera alone
            // still shows the banner.
            PermissionNotifyType.CAMERA_STORAGE -> {
                if (AndPermission.hasPermissions(
                        context,
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                ) {
                    SharedPreferenceUtil.putBoolean(type.value, true)
                    return
                }
            }

            // Only the image permission is checked, but the banner below reuses the storage text
            // and icon.
            PermissionNotifyType.READ_MEDIA_IMAGES -> {
                if (AndPermission.hasPermissions(
                        context, "android.permission.READ_MEDIA_IMAGES"
                    )
                ) {
                    SharedPreferenceUtil.putBoolean(type.value, true)
                    return
                }
            }
        }


        // Touching outside does not close it, so it stays until dismiss() is called; a popup
        // still held from an earlier show() is dismissed before the new one replaces it.
        dismiss()
        // Shadow and drag are off, and the view is destroyed on dismiss, since each show() builds
        // a new one.
        xpopView = XPopup.Builder(context).dismissOnTouchOutside(false).hasShadowBg(false)
            .enableDrag(false).isDestroyOnDismiss(true).isCenterHorizontal(true)
            .popupAnimation(PopupAnimation.TranslateFromTop).asCustom(object : PositionPopupView(
                context
            ) {
                // The popup inflates this layout, and onCreate() binds to it.
                override fun getImplLayoutId(): Int {
                    return R.layout.pop_permission_notify
                }

                // Runs once the layout is inflated; it reads the type captured from show() to fill
                // the text.
                override fun onCreate() {
                    val mBinding = PopPermissionNotifyBinding.bind(popupImplView)
                    //指定宽度
                    val mParams: FrameLayout.LayoutParams =
                        mBinding.root.layoutParams as FrameLayout.LayoutParams
                    // For example, on a 1080 px wide screen where dp2px(30) gives 90 px, the
                    // banner is 990 px wide, centred with 45 px on each side.
                    mParams.width = DisplayUtils.screenWidth - dp2px(30)
                    mBinding.root.layoutParams = mParams

                    when (type) {
                        PermissionNotifyType.LOCATION -> {
                            mBinding.tvTitle.text = "位置权限使用说明"
                            mBinding.tvContent.text = "访问商户位置主要用于添加取货地址、送达地址、添加门店地址、订单详情"
                            mBinding.ivIcon.setImageResource(R.mipmap.icon_permission_location)
                        }

                        PermissionNotifyType.CAMERA -> {
                            mBinding.tvTitle.text = "相机权限使用说明"
                            mBinding.tvContent.text = "访问商户相机主要用于手动录单、拍照发单、修改商户头像、添加打印机"
                            mBinding.ivIcon.setImageResource(R.mipmap.icon_permission_camera)
                        }

                        // Both types share one title, text and icon.
                        PermissionNotifyType.STORAGE, PermissionNotifyType.READ_MEDIA_IMAGES -> {
                            mBinding.tvTitle.text = "存储权限使用说明"
                            mBinding.tvContent.text = "访问商户储存权限主要用于手动录单、拍照发单、修改商户头像"
                            mBinding.ivIcon.setImageResource(R.mipmap.icon_permission_storage)
                        }

                        PermissionNotifyType.CAMERA_STORAGE -> {
                            mBinding.tvTitle.text = "相机、存储权限使用说明"
                            mBinding.tvContent.text = "访问商户相机权限、存储权限主要用于实名认证、更换头像"
                            // The storage icon is reused here, as no separate icon is set for this
                            // case.
                            mBinding.ivIcon.setImageResource(R.mipmap.icon_permission_storage)
                        }
                    }
                }
            }).show()
    }
}
