/*
 * Sets up process-wide state at startup: the local database, the static instance, OEM theming,
 * preference and global-variable stores, HTTP and Retrofit clients on pool threads, a delayed
 * notification channel, activity tracking and one router entry. instance has to be set before
 * init(), because GlobalVariables reads KeloopApplication.instance while it initializes. Resumed
 * activities are tracked in curActivities so that showDialog can attach its dialog to the newest
 * one still in the foreground.
 */
package com.evsatro.runfast.application

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.keloop.device.UtilsApp
import com.kongzue.dialog.util.DialogSettings
import com.evsatro.runfast.R
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.interceptors.HeaderInterceptor
import com.evsatro.runfast.network.interceptors.LogoutInterceptor
import com.evsatro.runfast.network.okhttpUtils.ReloginInterceptor
import com.evsatro.runfast.storage.SharedPreferenceUtil
import com.evsatro.runfast.themeUI.ThemeUIManager
import com.evsatro.runfast.ui.dialog.SimpleDialog
import com.evsatro.runfast.ui.webPage.WebPageActivity
import com.evsatro.runfast.utils.URLs
import com.evsatro.runfast.utils.CommonUtils
import com.evsatro.runfast.utils.LogUtil
import com.evsatro.runfast.utils.ThreadManager
import com.evsatro.runfast.utils.stringResources
import com.zhy.http.okhttp.OkHttpUtils
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.litepal.LitePal

class KeloopApplication : Application() {

    /**
     * Holds each AppCompatActivity between its resume and pause, so the last element is the most
     * recently resumed activity not yet paused.
     */
    private val curActivities = LinkedList<AppCompatActivity>()

    override fun onCreate() {
        super.onCreate()

        LitePal.initialize(this)

        // Must come before init(): touching GlobalVariables evaluates isUseBaiduMap, which calls
        // getString on this lateinit instance and would throw UninitializedPropertyAccessException
        // if it were still unset.
        instance = this

        ThemeUIManager.setOem(stringResources(R.string.oem))

        init()

        // Handler() binds to the main looper here, so the notification channel is created on the
        // main thread about one second after onCreate.
        Handler().postDelayed({ initPush() }, 1000)


        val builder = StrictMode.VmPolicy.Builder()

        StrictMode.setVmPolicy(builder.build())

        builder.detectFileUriExposure()

        //关闭反射隐藏API时的警告弹窗
        closeAndroidPDialog()

        registerCurActivity()

        UtilsApp.init(this)

        // The web page's route, as its @Route table would register it.
        ARouter.init(this)
        // Registers a group keyed by URLs.keloop.WEB_PAGE, so that ARouter navigation to that path
        // opens WebPageActivity as an activity route in group keloop.
        ARouter.getInstance().addRouteGroup { it[URLs.keloop.WEB_PAGE] = RouteMeta.build(RouteType.ACTIVITY,
            WebPageActivity::class.java, URLs.keloop.WEB_PAGE, "keloop", null, -1, Int.MIN_VALUE) }
    }

    private fun closeAndroidPDialog() {
        try {
            val aClass = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor =
                aClass.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Each reflective block catches its own exception, so a failure in the first does not skip
        // setting mHiddenApiWarningShown on the current ActivityThread.
        try {
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod: Method =
                cls.getDeclaredMethod(
                    "currentActivityThread"
                )
            declaredMethod.isAccessible = true
            val activityThread = declaredMethod.invoke(null)
            val mHiddenApiWarningShown: Field = cls.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * SharedPreferenceUtil is initialized before GlobalVariables.init() because that call reads
     * the stored merchant from it. The OkHttp and dialog setup and the logger and Retrofit setup
     * run as two separate pool tasks with no ordering between them, so work done right after
     * onCreate may start before they finish.
     */
    private fun init() {
        // 初始化公共工具包
        CommonUtils.init(applicationContext)
        // 初始化SharedPreference工具包
        SharedPreferenceUtil.init(applicationContext)
        // 初始化全局变量
        GlobalVariables.init()
        // 初始化OKHTTP网络请求
        ThreadManager.getThreadPoolProxy().execute {
            // Uses 20-second connect and read timeouts, and the application interceptors run in
            // the order they are added: header, relogin, logout.
            val httpBuilder = OkHttpClient.Builder()
            httpBuilder.connectTimeout(20, TimeUnit.SECONDS)
            httpBuilder.readTimeout(20, TimeUnit.SECONDS)
            httpBuilder.addInterceptor(HeaderInterceptor())
            httpBuilder.addInterceptor(ReloginInterceptor())
            httpBuilder.addInterceptor(LogoutInterceptor())
            httpBuilder.retryOnConnectionFailure(true)
            OkHttpUtils.initClient(httpBuilder.build())

            DialogSettings.style = DialogSettings.STYLE.STYLE_KONGZUE
            DialogSettings.init()
        }
        // 初始化日志输出工具包
        ThreadManager.getThreadPoolProxy().execute {
            LogUtil.init(false)
            // 初始化Retrofit接口工具包
            RetrofitWrap.init(getString(R.string.base_url))
        }

    }

    private fun initPush() {
        // Android 8.0以上需要设置Notification Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val name = resources.getString(R.string.app_name)
            val descriptionText = resources.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH

            val mChannel = NotificationChannel("1", name, importance)
            mChannel.description = descriptionText
            //开启通知指示灯
            mChannel.enableLights(true)
            //指示灯颜色
            mChannel.lightColor = Color.RED
            //设置通知出现时的震动（若手机支持）
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400) //震动的模式（毫秒）

            notificationManager.createNotificationChannel(mChannel)
        }
    }

    private fun registerCurActivity() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks{
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            // currentActivity keeps the last resumed activity and, unlike curActivities, is not
            // cleared on pause or destroy.
            override fun onActivityResumed(activity: Activity) {
                if (activity is AppCompatActivity) {
                    curActivities.add(activity)
                    currentActivity = activity
                }
            }
            override fun onActivityPaused(activity: Activity) {
                if (activity is AppCompatActivity) {
                    curActivities.remove(activity)
                }
            }
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Shows a one-button SimpleDialog over the newest resumed activity, and the button only
     * dismisses it. If no AppCompatActivity is currently resumed, nothing is shown.
     */
    fun showDialog(title: String?, message: String?) {
        if (curActivities.isEmpty()) {
            return
        }
        val builder = SimpleDialog.Builder()
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("知道了"){
            it.dismiss()
        }
        builder.show(curActivities.last)
    }

    /**
     * Both fields can be read anywhere, but instance is written only in onCreate and
     * currentActivity only in the resume callback.
     */
    companion object {
        lateinit var instance: KeloopApplication
            private set

        var currentActivity: AppCompatActivity? = null
            private set
    }
}
