/*
 * Sends a destination to an installed third-party map app for riding or route planning.
 * showMapSelect shows a bottom sheet that lists only those apps from the three package constants
 * that are installed. Each row dismisses the sheet and calls the matching open method with zero
 * start coordinates. Each open method encodes the destination into that app's URI scheme and
 * launches an ACTION_VIEW intent pinned to its package, while missing apps lead to
 * KeloopMapUtils.getLatestAMapApp.
 */
package com.evsatro.runfast.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import com.example.core_map.entity.MLatLng
import com.example.core_map.util.KeloopMapUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evsatro.runfast.databinding.LayoutMapSelectBinding
import java.io.File
import java.net.URISyntaxException

/**
 * 地图相关工具类
 */
object MapUtil {

    const val PN_GAODE_MAP = "com.autonavi.minimap"//高德地图包名
    const val PN_BAIDU_MAP = "com.baidu.BaiduMap"//百度地图包名
    const val PN_TENCENT_MAP = "com.tencent.map"//腾讯地图包名

    /**
     * 判断是否安装高德地图
     *
     * @return true or false
     */
    fun isGdMapInstalled(): Boolean {
        return CommonUtils.isAvailable(PN_GAODE_MAP)
    }

    /**
     * 判断是否安装百度地图
     *
     * @return true or false
     */
    fun isBaiduMapInstalled(): Boolean {
        return CommonUtils.isAvailable(PN_BAIDU_MAP)
    }

    /**
     * 判断是否安装腾讯地图
     *
     * @return true or false
     */
    fun isTencentMapInstalled(): Boolean {
        return CommonUtils.isAvailable(PN_TENCENT_MAP)
    }

    private fun isInstallPackage(packagename: String): Boolean {
        val packageFile = File("/data/data/$packagename")
        return packageFile.exists()
    }

    /**
     * 选择导航软件
     * latLng 终点经纬度，address 终点名称
     *
     * @param context
     */
    fun showMapSelect(context: Context, latLng: MLatLng, address: String) {
        val bottomSheetDialog = BottomSheetDialog(context)
        val binding = LayoutMapSelectBinding.inflate(LayoutInflater.from(context))
        bottomSheetDialog.setContentView(binding.root)
        binding.tvAmap.visibility = if (isGdMapInstalled()) View.VISIBLE else View.GONE
        binding.tvBmap.visibility = if (isBaiduMapInstalled()) View.VISIBLE else View.GONE
        binding.tvTmap.visibility = if (isTencentMapInstalled()) View.VISIBLE else View.GONE

        binding.tvAmap.setOnClickListener {
            // The start point is passed as 0.0, 0.0 with an empty name; in openTencentMap a slat
            // of 0.0 drops the from and fromcoord parameters.
            bottomSheetDialog.dismiss()
            openGaoDeNavi(context, 0.0, 0.0, "", latLng.latitude, latLng.longitude, address)
        }
        binding.tvBmap.setOnClickListener {
            bottomSheetDialog.dismiss()
            openBaiDuNavi(context, 0.0, 0.0, "", latLng.latitude, latLng.longitude, address)
        }
        binding.tvTmap.setOnClickListener {
            bottomSheetDialog.dismiss()
            openTencentMap(context, 0.0, 0.0, "", latLng.latitude, latLng.longitude, address)
        }
        binding.tvCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        // This test runs after the sheet is built but before show, so with no map app installed
        // the sheet is never displayed and the fallback runs instead.
        if (!isGdMapInstalled() && !isBaiduMapInstalled() && !isTencentMapInstalled()) { //如果没有地图软件
            KeloopMapUtils.getLatestAMapApp(context)
            return
        }
        bottomSheetDialog.show()
    }

    /**
     * 打开高德地图导航功能
     * @param context
     * @param slat
     * @param slon
     * @param sname
     * @param dlat
     * @param dlon
     * @param dname
     */
    fun openGaoDeNavi(
        context: Context,
        slat: Double,
        slon: Double,
        sname: String?,
        dlat: Double,
        dlon: Double,
        dname: String?
    ) {
        var intent: Intent? = null
        try {
            // Only the destination goes into the URI; dname is percent-encoded so spaces,
            // ampersands or Chinese characters cannot split the query.
            var uriString = "amapuri://route/plan/?sourceApplication=runfastpeisong&dlat=" + dlat +
                    "&dlon=" + dlon +
                    "&dname=" + Uri.encode(dname) +
                    "&dev=0&t=3"
            // Intent.getIntent parses the string as an intent URI and is what can throw the
            // URISyntaxException caught below; action, category and package are then set on the
            // result.
            intent = Intent.getIntent(uriString)
            intent!!.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setPackage(PN_GAODE_MAP)
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, so a null
            // result means the Gaode package cannot take this request and the fallback runs.
            if (context.packageManager.resolveActivity(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                ) != null
            ) {
                try {
                    context.startActivity(intent)
                } catch (ignored: ActivityNotFoundException) {
                    KeloopMapUtils.getLatestAMapApp(context)
                    CommonUtils.toast("请下载最新版高德地图")
                }
            } else {
                KeloopMapUtils.getLatestAMapApp(context)
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            KeloopMapUtils.getLatestAMapApp(context)
        }
    }

    /**
     * 打开腾讯地图骑行路线规划
     *
     * @param context
     * @param dlat,dlon,dname 目的地纬经度，名称
     */
    fun openTencentMap(
        context: Context,
        slat: Double,
        slon: Double,
        sname: String?,
        dlat: Double,
        dlon: Double,
        dname: String?
    ) {
        val builder = StringBuilder()
        builder.append("qqmap://map/routeplan?type=bike&policy=0&referer=YOUR_REFERER")
        // A start latitude of exactly 0.0 counts as no start point. Example: slat 0.0, dname
        // "Store", dlat 30.5, dlon 114.3 appends only &to=Store&tocoord=30.5,114.3, with latitude
        // before longitude.
        if (slat != 0.0) {
            builder.append("&from=")
                .append(Uri.encode(sname))
                .append("&fromcoord=")
                .append(slat)
                .append(",")
                .append(slon)
        }
        builder.append("&to=")
            .append(Uri.encode(dname))
            .append("&tocoord=")
            .append(dlat)
            .append(",")
            .append(dlon)
        val loc = builder.toString()
        val intent = Intent("android.intent.action.VIEW")
        intent.setPackage(PN_TENCENT_MAP)
        intent.data = Uri.parse(loc)
        // No resolveActivity check or catch is made here, so an ActivityNotFoundException from
        // startActivity reaches the caller.
        context.startActivity(intent)
    }

    /**
     * 打开百度地图骑行导航
     *
     * @param context
     * @param dlat,dlon,dname 目的地纬经度，名称
     */
    fun openBaiDuNavi(
        context: Context,
        slat: Double,
        slon: Double,
        sname: String?,
        dlat: Double,
        dlon: Double,
        dname: String?
    ) {
        // The destination is written as latlng:lat,lon|name:encoded name; e.g. dlat 30.5, dlon
        // 114.3, dname "Store" gives destination=latlng:30.5,114.3|name:Store, and coord_type
        // tells Baidu the numbers are gcj02.
        val uri = ("baidumap://map/direction?"
                + "mode=riding&&destination=latlng:" + dlat + "," + dlon + "|name:"
                + Uri.encode(dname) + "&coord_type=" + "gcj02")
        // 百度坐标类型有 bd09ll（百度经纬度）、bd09mc（百度墨卡托）、gcj02（国测局加密的经纬）;
        // wgs84坐标(国际GPS经纬度直接调用导航第三方时会有偏差，请注意);
        val intent = Intent("android.intent.action.VIEW")
        intent.setPackage(PN_BAIDU_MAP)
        intent.data = Uri.parse(uri)
        context.startActivity(intent)
    }
}
