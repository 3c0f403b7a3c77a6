/*
 * Runs the splash screen. It styles the system bars, then either shows the privacy-agreement
 * dialog (fetching agreement texts from the server in OEM builds) or skips it when the stored flag
 * says so. One second after that, it starts the update check and a token refresh side by side. The
 * update check chains two requests, version info and then the force-update flag, into check(),
 * which either shows an upgrade dialog or calls launchActivity(). Upgrading downloads the APK with
 * a progress dialog and hands it to the installer, falling back to opening the URL in a browser.
 * The requests share the tag javaClass and the delayed steps share mHandler, so onDestroy can
 * cancel both.
 */
package com.evsatro.runfast.ui.start

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gyf.immersionbar.ImmersionBar
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.databinding.StartActivityBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.model.Agreement
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.exception.NetErrorException
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.network.okhttpUtils.JSONCallBack
import com.evsatro.runfast.network.okhttpUtils.UrlConstants
import com.evsatro.runfast.storage.SharedPreferenceUtil
import com.evsatro.runfast.themeUI.ThemeUIManager
import com.evsatro.runfast.ui.login.LoginActivity
import com.evsatro.runfast.ui.main.MainActivity
import com.evsatro.runfast.utils.CommonUtils
import com.evsatro.runfast.utils.DialogUtils
import com.evsatro.runfast.utils.ThreadManager
import com.evsatro.runfast.utils.colorResources
import com.yanzhenjie.permission.AndPermission
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import okhttp3.Call

/**
 * APP开屏界面
 */
class StartActivity : BaseActivityNoP<StartActivityBinding>() {
    override fun getViewBinding(): StartActivityBinding {
        return StartActivityBinding.inflate(layoutInflater) //绑定布局
    }

    override fun initVariables() {}

    override fun initView() {
        // When isXiuXiuUI() is true the bar defaults are kept; otherwise both bars get white
        // backgrounds with dark icons, and fitsSystemWindows keeps the layout from sliding under
        // the status bar.
        if (ThemeUIManager.isXiuXiuUI()) {
            ImmersionBar.with(this).init()
        } else {
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init()
        }
    }

    override fun fetchData() {

        //判断是否显示隐私协议,如果显示,等待隐私协议点击确认之后再跳转, 否则一秒之后跳转


        showAgreementDialog()
    }

    private fun showAgreementDialog() {

        val isOem = resources.getString(R.string.oem) != "0"  //isOem == true 需要从服务器获取

        // The flag defaults to false, so without a stored value the agreement dialog is shown;
        // once true, the flow goes straight to the delayed update check and token refresh.
        if (!SharedPreferenceUtil.getBoolean("show_agreement", false)) {

            if (isOem) {
                oemAgreement()
            } else {


                //显示隐私协议弹窗
                DialogUtils.showAgreement(ArrayList<Agreement>(), this, false) {
                    // Both calls start 1000 ms later on the main-looper handler and do not wait
                    // for each other, so the token refresh may finish before or after the update
                    // flow navigates away.
                    mHandler.postDelayed({
                        getNewVersion()
                        refreshToken()
                    }, 1000)
                }
            }


        } else {
            mHandler.postDelayed({
                getNewVersion()
                refreshToken()
            }, 1000)
        }
    }


    private fun oemAgreement() {
        val params = HashMap<String, String>()
        params["type"] = "2"  //隐私协议类型 
        params["is_content"] = "1"  //是否需要协议内容 
        params["is_origin"] = "1" //是否需要原型文件
        params["is_login"] = "1" //是否需要登录


        // Tagged with javaClass so that cancelTag in onDestroy drops this request if the screen
        // closes before it answers.
        OkHttpUtils.get()
            .url(UrlConstants.GET_AGREEMENTS)
            .params(params)
            .tag(javaClass)
            .build()
            .execute(object : JSONCallBack() {
                override fun onResponse(response: JSONObject?, id: Int) {
                    // Without agreements from the server the built-in ones are shown.
                    var agreements: MutableList<Agreement> = ArrayList()
                    try {
                        //保存隐私协议

                        SharedPreferenceUtil.putString("agreements", response?.getString("data"))


                        agreements =
                            JSON.parseArray(
                                response?.getString("data"),
                                Agreement::class.java
                            )
                    } catch (e: Exception) {
                        // A parse failure or any other exception in the block leaves agreements as
                        // the empty list created above.
                        e.printStackTrace()
                    }
                    //显示隐私协议弹窗
                    DialogUtils.showAgreement(agreements, this@StartActivity, false) {
                        mHandler.postDelayed({
                            getNewVersion()
                            refreshToken()
                        }, 1000)
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // A network error reuses the success path with a null response, so the
                    // agreement dialog still appears and the start flow continues.
                    onResponse(null, id)
                }
            })
    }

    /**
     * 检查APP升级
     */
    private fun getNewVersion() {

        OkHttpUtils.get()
            .url(getString(R.string.url_updata))
            .tag(javaClass)
            .build()
            .execute(object : JSONCallBack() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // A failed version request goes straight to navigation, so the splash does not
                    // stall on a network error.
                    launchActivity()
                }

                override fun onResponse(response: JSONObject?, id: Int) {
                    if (response == null) {
                        launchActivity()
                        return
                    }
                    // Only a non-null version response reaches the second request; it is passed
                    // along unchanged so check() can read it once the force flag is known.
                    getIsForceUpdate(response)

                }
            })
    }

    /**
     * 判断是与否需要强制升级app
     */
    private fun getIsForceUpdate(versionResponse: JSONObject) {
        OkHttpUtils.get()
            .url(UrlConstants.CHECK_IS_FORCE_UPDATE_APP)
            .addParams("app_type", "3")
            .addParams("device_type", "1")  //设备类型1:Android
            .tag(javaClass)
            .build()
            .execute(object : JSONCallBack() {
                override fun onError(call: Call?, e: Exception?, id: Int) {

                    // A failed force-update lookup still lets an update prompt appear, only as an
                    // optional update.
                    check(versionResponse, false)

                }

                override fun onResponse(response: JSONObject?, id: Int) {

                    if (response == null) {
                        check(versionResponse, false)
                        return
                    }
                    try {

                        // Only the exact string "1" counts as forced; a missing data object throws
                        // and is treated as not forced in the catch below.
                        val isForceUpdate =
                            response.getJSONObject("data").getString("force_update") == "1"
                        check(versionResponse, isForceUpdate)

                    } catch (e: Exception) {
                        check(versionResponse, false)
                    }

                }
            })
    }

    private fun check(versionResponse: JSONObject?, isForceUpdate: Boolean) {

        var data: JSONObject? = versionResponse
        // In builds whose oem string is "0", the version fields sit under "data"; otherwise the
        // whole response is read directly. A missing "data" key gives null, which leads to
        // launchActivity().
        if (getString(R.string.oem) == "0") {
            data = versionResponse!!.getJSONObject("data")
        }

        if ((data != null)) {
            // Example: a server versionCode of 12 against a local 11 opens the update dialog,
            // while 11 or lower launches at once; getIntValue reads a missing key as 0.
            if (data.getIntValue("versionCode") > GlobalVariables.versionCode) {
                //弹框升级
                showUpdate(data, isForceUpdate)
            } else {
                launchActivity()
            }
        } else {
            launchActivity()
        }
    }

    /**
     * 刷新服务器Token
     */
    private fun refreshToken() {
        // Runs only when GlobalVariables.token is non-empty; both subscribe and observe on the IO
        // scheduler, so onNext runs off the main thread.
        if (!TextUtils.isEmpty(GlobalVariables.token)) {
            RetrofitWrap.getApi().refreshToken() //刷新Token
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : ApiSubscriber<JSONObject>() {
                    override fun onSuccess(res: JSONObject) {}
                    override fun onFail(error: NetErrorException) {}
                    override fun onNext(res: JSONObject) {
                        // The new value comes from the encrypt_str field and replaces
                        // GlobalVariables.token; onSuccess and onFail do nothing.
                        val token = res.getString("encrypt_str")
                        GlobalVariables.token = token
                    }
                })
        }
    }

    private fun showUpdate(data: JSONObject, isForceUpdate: Boolean) {
        val negBtnText: String

        // The negative button gets the exit label either when the description contains the fixed
        // notice text or when the update is forced. The click handler below compares against that
        // same literal, so the two strings must stay identical.
        if (!TextUtils.isEmpty(data.getString("description")) && (data.getString("description")
                .contains("您当前使用的版本过低，已停止维护，请更新到最新应用。"))
        ) {
            negBtnText = "退出应用"
        } else if (isForceUpdate) {
            //强制跟新
            negBtnText = "退出应用"
        } else {
            negBtnText = "取消"
        }

        // setCancelable(false) blocks the back key, so the cancel listener only runs if the dialog
        // is cancelled from code; it still mirrors the forced or optional choice.
        alertDialogBuilder =
            AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(if (isForceUpdate) "提示" else "检测到新版本")
                .setMessage(
                    if (isForceUpdate) "当前版本过低，为了确保您能正常使用已有功能，请升级到最新版本，感谢您的理解和支持。" else "更新内容如下:\n" + data.getString("description")
                )
                .setPositiveButton("立即升级") { _, _ ->
                    downApkInApp(data.getString("downUrl"))
                }
                .setNegativeButton(negBtnText) { _, _ ->
                    if (negBtnText == "退出应用") {
                        finish()
                    } else {
                        launchActivity()
                    }
                }
                .setOnCancelListener {
                    if (isForceUpdate) {
                        finish()
                    } else {
                        launchActivity()
                    }
                }
                .setCancelable(false)
        val alertDialog: AlertDialog = alertDialogBuilder!!.show()
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(colorResources(R.color.main))
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(colorResources(R.color.main))
        //修改标题字体对齐方式
        val window = alertDialog.window
        if (window != null) {
            // The title view is looked up through the framework's internal id name alertTitle; if
            // the lookup returns null, the title keeps its default alignment.
            val alertTitle: TextView? = alertDialog.findViewById(
                this.resources.getIdentifier("alertTitle", "id", "android")
            )
            if (alertTitle != null) {
                alertTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
            val params = window.attributes
            params.gravity = Gravity.CENTER //对齐方式
            //设置为屏幕宽度的90%
            val display = resources.displayMetrics
            // Example: a 1080 px wide screen gives a dialog 972 px wide.
            params.width = (display.widthPixels * 0.9).toInt()
            window.attributes = params //设置Dialog的宽度
        }
    }


    private fun downApkInApp(url: String) {
        createProgressDialog()
        // The APK is written as merchant.apk in the app's private files directory, which needs no
        // storage permission.
        val filePath: String = this.getFilesDir().getAbsolutePath()
        OkHttpUtils //
            .get() //
            .url(url) //
            .tag(javaClass)
            .build() //
            .execute(object : FileCallBack(filePath, "merchant.apk") {
                override fun inProgress(progress: Float, total: Long, id: Int) {
                    // progress is a fraction from 0 to 1, so 0.42 becomes 42 on the 0 to 100 bar
                    // set up in createProgressDialog.
                    progressDialog?.progress = (100 * progress).toInt()
                }

                // On a download failure the URL is opened through a view intent and the splash
                // finishes, so this path never reaches login or main.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    progressDialog?.dismiss()
                    CommonUtils.toast("下载失败")
                    val uri: Uri = Uri.parse(url)
                    val web = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(web)
                    this@StartActivity.finish()
                }

                override fun onResponse(response: File?, id: Int) {
                    progressDialog?.dismiss()
                    try {
                        // Installation is handed to AndPermission; any exception, including a null
                        // file from the !!, takes the same browser fallback as a download error.
                        AndPermission.with(this@StartActivity).install()
                            .file(response!!)
                            .start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CommonUtils.toast("安装失败")
                        val uri: Uri = Uri.parse(url)
                        val web = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(web)
                        this@StartActivity.finish()
                    }
                }
            }) //
    }

    /**
     * The dialog is kept in the progressDialog field so the download callbacks can update and
     * dismiss it; it is created before the request starts, so the first progress event finds it.
     */
    private fun createProgressDialog() {
        val progressDialog = ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
        progressDialog.max = 100
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setTitle("app升级下载")
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setIcon(R.mipmap.ic_launcher)
        progressDialog.setMessage("下载中，请稍后...")
        progressDialog.show()
        this.progressDialog = progressDialog

        val window = progressDialog.window
        if (window != null) {
            val params = window.attributes
            //设置为屏幕宽度的90%
            val display = resources.displayMetrics
            params.width = (display.widthPixels * 0.9).toInt()
            window.attributes = params //设置Dialog的宽度
        }
    }

    private fun launchActivity() {
        // Routing reads the persisted token, not GlobalVariables.token: an empty or missing value
        // goes to LoginActivity, anything else to MainActivity.
        val token: String? = SharedPreferenceUtil.getString("token")
        val intent: Intent = if (TextUtils.isEmpty(token)) {
            Intent(this@StartActivity, LoginActivity::class.java)
        } else {
            Intent(this@StartActivity, MainActivity::class.java)
        }
        startActivity(intent)
        // Drops any delayed callbacks still queued on mHandler so that none of them run after
        // finish().
        mHandler.removeCallbacksAndMessages(null)
        finish()
    }

    private var alertDialogBuilder: AlertDialog.Builder? = null
    private var progressDialog: android.app.ProgressDialog? = null
    /**
     * Bound to the main looper, so the delayed start steps run on the UI thread and can be cleared
     * together.
     */
    private val mHandler = Handler(Looper.getMainLooper())


    /**
     * Posts a count report with the code and error text from a pool thread, using the blocking
     * execute(); an IOException is only printed, and the caller gets no result back.
     */
    private fun adCount(code: Int, errorInfo: String) {
        val map: MutableMap<String, String> = HashMap()
        map["app_name"] = "快跑者商户端"
        map["code"] = code.toString()
        map["error_info"] = errorInfo


        ThreadManager.getThreadPoolProxy().execute {

            try {
                OkHttpUtils
                    .post()
                    .url(UrlConstants.UPLOAD_ADVERTISEMENT_COUNT)
                    .params(map)
                    .build()
                    .execute()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        // 取消当前页面的所有请求
        OkHttpUtils.getInstance().cancelTag(javaClass)
        // Clearing the handler keeps the one-second delayed update check and token refresh from
        // starting after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
