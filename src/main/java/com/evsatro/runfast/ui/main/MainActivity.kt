/*
 * Runs the home screen: it places one themed home fragment in the content container, starts push,
 * crash reporting, map and text-to-speech services, and saves a log event. Setup is split across
 * the base-class hooks initView, initVariables and fetchData, while onResume refreshes merchant
 * info, stores and tips through MainActivityViewModel. That view model's LiveData drive a loading
 * dialog, an agreement dialog and an update prompt. EventBus messages received on the main thread
 * forward tab index, order stats and refresh requests into the view model. Accepting the update
 * prompt downloads an APK with a progress dialog and hands it to the installer, falling back to
 * the browser on failure.
 */
package com.evsatro.runfast.ui.main

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.example.core_map.factroy.KeloopMapFactory
import com.gyf.immersionbar.ImmersionBar
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.databinding.MainActivityBinding
import com.evsatro.runfast.global.EventAction
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.model.LogEvent
import com.evsatro.runfast.model.MessageEvent
import com.evsatro.runfast.model.OrderStat
import com.evsatro.runfast.push.PushHelper
import com.evsatro.runfast.storage.SharedPreferenceUtil
import com.evsatro.runfast.themeUI.ThemeUIManager
import com.evsatro.runfast.utils.CommonUtils
import com.evsatro.runfast.utils.DialogUtils
import com.evsatro.runfast.utils.TTSSpeaker
import com.evsatro.runfast.utils.colorResources
import com.evsatro.runfast.utils.stringResources
import com.tencent.bugly.crashreport.CrashReport
import com.yanzhenjie.permission.AndPermission
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import com.zhy.http.okhttp.request.RequestCall
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.constructPermissionsRequest
import java.io.File

class MainActivity : BaseActivityNoP<MainActivityBinding>() {
  /**
   * Time in milliseconds of the last back press that showed the exit toast. Starting at zero means
   * the first press always shows the toast.
   */
  private var exitTime: Long = 0
  private val viewModel: MainActivityViewModel by viewModels()
  /**
   * Built by createProgressDialog; the download callbacks read it with !!, so it must exist before
   * a download starts.
   */
  private var progressDialog: AlertDialog? = null
  /**
   * Fragment last placed in flContent; it stays null until showFragment first adds one.
   */
  private var currentFragment: Fragment? = null
  override fun getViewBinding(): MainActivityBinding =
    MainActivityBinding.inflate(layoutInflater)

  override fun initView() {
    ImmersionBar.with(this)
      .statusBarDarkFont(ThemeUIManager.isXiuXiuUI())
      .statusBarColor(if (ThemeUIManager.isXiuXiuUI()) R.color.white else R.color.main)
      .navigationBarDarkIcon(true)
      .navigationBarColor(R.color.white)
      .fitsSystemWindows(true)
      .init()
    viewModel.initHomeHelper(this)
    showFragment()
  }

  /**
   * The first call adds the themed fragment. Later calls pass the old fragment to safeSwitch only
   * when its class differs from the new one, and pass null when the classes match.
   */
  private fun showFragment() {
    val checkedFragment = ThemeUIManager.currentHomeFragment
    if (currentFragment == null) {
      supportFragmentManager.beginTransaction()
        .add(
          binding.flContent.id,
          checkedFragment
        )
        .commitAllowingStateLoss()
      currentFragment = checkedFragment
    } else {
      supportFragmentManager.beginTransaction().safeSwitch(
        binding.flContent.id,
        currentFragment.takeIf {
          // Safe here because this branch runs only when currentFragment is non-null.
          it!!.javaClass !== checkedFragment.javaClass
        },
        checkedFragment
      )
        .commitAllowingStateLoss()
      currentFragment = checkedFragment
    }
  }

  override fun initVariables() {
    // EventBus throws if the same subscriber is registered twice, so registration is guarded.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    // 启动推送服务
    PushHelper.startPush(true)
    initBugly()
    initSdk()
    TTSSpeaker.init(applicationContext)
    // Records phone version, app info, merchant phone, push alias and time, then calls save().
    LogEvent().apply {
      phoneVersion = CommonUtils.getPhoneVersion()
      appInfo = CommonUtils.getAppInfo()
      userTel = GlobalVariables.merchant?.tel
      topics = GlobalVariables.alias
      event = "KeloopMerchant MainActivity onCreate"
      time = CommonUtils.getTime()
      date = CommonUtils.getDate()
      save()
    }

    with(viewModel) {
      loadingLiveData.observe(this@MainActivity) { isLoading ->
        if (isLoading) {
          showProgressDialog()
        } else {
          dismissProgressDialog()
        }
      }

      // When the agreement callback fires, the update_time of every shown agreement is stored
      // comma-joined under "agreementTime"; two items with times a and b give "a,b".
      isShowAgreementDiaLog().observe(this@MainActivity) {
        DialogUtils.showAgreement(it, this@MainActivity) {
          SharedPreferenceUtil.putString(
            "agreementTime",
            it.joinToString(",") { it.update_time }
          )
        }
      }
      isBatch().postValue(false)
      initNotificationPermission()
      grayStrategy.observe(this@MainActivity) {
        // The prompt appears only when the strategy carries a non-empty download URL.
        if (it.url.isNotEmpty()) {
          val builder = android.app.AlertDialog.Builder(
            this@MainActivity,
            android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
          )
          builder.setTitle("检测到新版本")
          if (!TextUtils.isEmpty(it.info)) {
            builder.setMessage("更新内容如下:\n" + it.info)
          }
          builder.setPositiveButton("升级") { dialog: DialogInterface?, which: Int
            ->
            downApkInApp(it.url)
          }
          builder.setNegativeButton("取消") { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()
          }
          builder.setOnCancelListener { dialog: DialogInterface? ->
            dialog?.dismiss()
          }
          // The dialog cannot be dismissed with back or an outside touch, so the user must choose
          // upgrade or cancel.
          builder.setCancelable(false)
          val dialog = builder.show()
          dialog.setCanceledOnTouchOutside(false)
          // AlertDialog buttons exist only after show(), so their colors are set afterwards.
          dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(colorResources(R.color.main))
          dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(colorResources(R.color.main))
        }
      }
    }
  }

  private fun initNotificationPermission() {
    // POST_NOTIFICATIONS is a runtime permission only from API 33 onward, so older versions skip
    // the request. Granting needs no action, because requiresPermission is empty.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      constructPermissionsRequest(
        Manifest.permission.POST_NOTIFICATIONS,
        onShowRationale = { request: PermissionRequest ->
          AlertDialog.Builder(this)
            .setMessage("需要通知权限,否则通知栏无法显示消息")
            .setPositiveButton("确定") { dialog, which -> request.proceed() }
            .setNegativeButton("取消") { dialog, which -> request.cancel() }
            .show()
        },
        onPermissionDenied = { toast("通知权限被拒绝") },
        onNeverAskAgain = { toast("请前往设置打开通知权限") },
        requiresPermission = { }
      ).launch()
    }
  }

  override fun fetchData() {
    with(viewModel) {
      // The handle observer is bound to the lifecycle before the data requests that follow.
      bindHandleObserver(lifecycle)
      getArea()
      getNoReadMsgCount()
      saveDeviceInfo()
      getAgreement()
      // The update check runs only when the oem string resource is "0".
      if (stringResources(R.string.oem) == "0") {
        checkIsInGrayStrategy()
      }
    }
  }

  fun initSdk() {
    KeloopMapFactory.initMap(true, getString(R.string.tencent_apikey), applicationContext, "deviceId")
  }

  private fun initBugly() {
    val processName = CommonUtils.getProcessName(android.os.Process.myPid())
    val strategy = CrashReport.UserStrategy(this)
    // Crash reports upload only from the main process, meaning the process name equals the package
    // name, or when that name cannot be resolved.
    strategy.setUploadProcess(processName == null || processName == packageName)

    // An OEM value of "0" selects one Bugly app id, and any other value selects the second.
    if (GlobalVariables.OEM == "0") {
      CrashReport.initCrashReport(
        this,
        "YOUR_BUGLY_APP_ID",
        false, strategy
      )
    } else {
      CrashReport.initCrashReport(
        this,
        "YOUR_BUGLY_OEM_APP_ID",
        false, strategy
      )
    }
    CrashReport.setUserId(this, GlobalVariables.merchant?.tel)
  }

  private fun getInfo() {
    // When "from_login" is true, the fetch is skipped and a flag is set instead. The extra stays
    // on the intent, so this holds on every resume.
    if (!intent.getBooleanExtra("from_login", false)) {
      viewModel.getMerchantInfo()
    } else {
      viewModel.loadMerchantInfo = true
    }
  }

  override fun onResume() {
    super.onResume()
    getInfo()
    viewModel.getStores()
    viewModel.checkIndexTips()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun checkOverTimeOrder(event: MessageEvent<Any>) {
    if (event.action == EventAction.CHECK_OVER_TIME_ORDER) {
      viewModel.mainHandleObserver.checkOverTimeOrder()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun getMerchantInfo(event: MessageEvent<Any>) {
    if (EventAction.GET_MERCHANT_INFO == event.action) {
      viewModel.getMerchantInfo()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun updateTableIndex(event: MessageEvent<Int>) {
    if (event.action == EventAction.UPDATE_TAB_INDEX) {
      // A null value falls back to tab 0.
      viewModel.tabIndex = event.value ?: 0
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun updateOrderStat(event: MessageEvent<OrderStat>) {
    if (event.action == EventAction.UPDATE_ORDER_STAT) {
      viewModel.orderStat = event.value
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
      // A press at t=10000 with exitTime 0 shows the toast and sets exitTime to 10000. A press at
      // 11500 is only 1500 ms later, so the activity finishes and the event still reaches super.
      if (System.currentTimeMillis() - exitTime > 2000) {
        toast("再按一次退出程序")
        exitTime = System.currentTimeMillis()
        return true
      } else {
        finish()
      }
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    // Disposes view-model subscriptions and drops pending handler messages, so no queued work
    // reaches the destroyed activity.
    viewModel.compositeDisposable.dispose()
    viewModel.handler.removeCallbacksAndMessages(null)
    PushHelper.stopCheck()
    LogEvent().apply {
      phoneVersion = CommonUtils.getPhoneVersion()
      appInfo = CommonUtils.getAppInfo()
      userTel = GlobalVariables.merchant?.tel
      topics = GlobalVariables.alias
      event = "MainActivity onDestroy"
      time = CommonUtils.getTime()
      date = CommonUtils.getDate()
      save()
    }
    super.onDestroy()
  }

  // 下载
  private fun downApkInApp(url: String) {
    // The dialog must exist before execute, because inProgress dereferences progressDialog with
    // !!.
    createProgressDialog()
    val requestCall: RequestCall = OkHttpUtils
      .get()
      .url(url)
      .tag(MainActivity::class.java)
      .build()
    // The APK is written to the app's private files directory as distributor.apk, replacing any
    // earlier file of that name.
    requestCall.execute(object : FileCallBack(this.filesDir.absolutePath, "distributor.apk") {
      override fun inProgress(progress: Float, total: Long, id: Int) {
        val textView: TextView? = progressDialog!!.findViewById(R.id.textView)
        val progressBar: ProgressBar? = progressDialog!!.findViewById(R.id.progressBar)
        if (textView != null) {
          // progress is a fraction between 0 and 1; for example, 0.374 becomes 37 and shows "37%".
          textView.text = String.format("%d%%", (progress * 100).toInt())
        }
        if (progressBar != null) {
          progressBar.progress = (progress * 100).toInt()
        }
      }

      // On a failed download, the URL is opened in a browser and the activity finishes.
      override fun onError(call: Call, e: java.lang.Exception, id: Int) {
        progressDialog?.dismiss()
        CommonUtils.toast("下载失败")
        val uri: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
        finish()
      }

      override fun onResponse(response: File, id: Int) {
        progressDialog?.dismiss()
        // If handing the file to the installer throws, the same browser fallback runs.
        try {
          AndPermission.with(this@MainActivity)
            .install()
            .file(response)
            .start()
        } catch (e: Exception) {
          e.printStackTrace()
          CommonUtils.toast("安装失败")
          val uri: Uri = Uri.parse(url)
          val intent = Intent(Intent.ACTION_VIEW, uri)
          startActivity(intent)
          finish()
        }
      }
    })
  }

  private fun createProgressDialog() {
    val builder = AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
    val view: View = layoutInflater.inflate(R.layout.dialog_progress, null)
    val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
    builder.setTitle("app升级下载")
      .setIcon(R.mipmap.ic_launcher)
      .setMessage("下载中，请稍后...")
      .setView(view)
      .setCancelable(false)
    progressDialog = builder.create()
    progressDialog?.setCanceledOnTouchOutside(false)
    progressDialog?.show()
    // The range 0 to 100 matches the whole-percent values set in inProgress.
    progressBar.progress = 0
    progressBar.max = 100
  }
}
