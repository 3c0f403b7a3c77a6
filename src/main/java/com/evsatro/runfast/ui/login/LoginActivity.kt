/*
 * Drives the login screen, where a user signs in with a phone number plus either a password or an
 * SMS code, and sometimes an image captcha as well. The mode is held in loginType. setLoginType
 * rebuilds the visible fields from it and from the rule ids fetched at startup. checkButtonState
 * keeps the login button enabled only while the inputs that mode needs are filled. Requests run as
 * RxJava subscriptions observed on the main thread, plus one OkHttpUtils call for agreements. A
 * login reply either stores the session globally and opens MainActivity, sends the user to
 * ChooseTeamActivity, or reveals and refreshes the captcha. The agreement checkbox gates every
 * login attempt.
 */
package com.evsatro.runfast.ui.login

import android.content.Intent
import android.content.res.ColorStateList
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.databinding.LoginActivityBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.image.Base64BitmapUtil
import com.evsatro.runfast.model.Agreement
import com.evsatro.runfast.model.AppRuleIds
import com.evsatro.runfast.model.LoginBean
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.exception.NetErrorException
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.network.okhttpUtils.JSONCallBack
import com.evsatro.runfast.network.okhttpUtils.UrlConstants
import com.evsatro.runfast.storage.SharedPreferenceUtil
import com.evsatro.runfast.ui.agreement.AgreementActivity
import com.evsatro.runfast.ui.chooseTeam.ChooseTeamActivity
import com.evsatro.runfast.ui.main.MainActivity
import com.evsatro.runfast.ui.webPage.WebPageActivity
import com.evsatro.runfast.utils.CountDownTimer
import com.evsatro.runfast.utils.DialogUtils
import com.evsatro.runfast.utils.colorResources
import com.evsatro.runfast.utils.md5
import com.evsatro.runfast.utils.setColorForText
import com.zhy.http.okhttp.OkHttpUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlin.math.ceil
import okhttp3.Call

/**
 * Acts as the one click listener for the views registered in initView; onClick picks the action by
 * view id.
 */
class LoginActivity : BaseActivityNoP<LoginActivityBinding>(), View.OnClickListener {

    /**
     * Any value other than 0 is treated as SMS-code login by setLoginType, checkButtonState and
     * onClick.
     */
    private var loginType: Int = 0//0密码登录，１手机登录
    /**
     * Must be assigned by initVariables before sendCode's success callback or onDestroy uses it,
     * otherwise the lateinit access throws.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Toggled by the agreement row; while false, btn_login only shows the reminder instead of
     * logging in.
     */
    private var selectedAgreement: Boolean = false
    /**
     * Starts empty and is passed to parseAgreements and to the agreement dialog, so those calls
     * get the default two-agreement text.
     */
    private val agreements: MutableList<Agreement> = mutableListOf()

    /**
     * Captcha id returned with the latest image; sent as vid next to image_code on both logins and
     * reset to empty by setLoginType.
     */
    private var vid: String = ""

    /**
     * Empty until getAppRuleIds succeeds, so register entries that depend on merchant_register
     * stay hidden on the first layout.
     */
    private var ruleIds: List<String> = listOf()
    /**
     * When true, setLoginType hides the generic register button and tip, and only xiuxiuRegister
     * can appear.
     */
    private var isXiuxiu: Boolean = false
    override fun getViewBinding() = LoginActivityBinding.inflate(layoutInflater)

    override fun initView() {
        // Dark status and navigation icons over white bars; fitsSystemWindows keeps the content
        // clear of the system bars.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()

        // OEM "0" gets the bundled login logo; any other value shows the launcher icon.
        if (GlobalVariables.OEM == "0"){
            binding.ivLogo.setImageResource(R.drawable.login_logo)
        }else{
            binding.ivLogo.setImageResource(R.mipmap.ic_launcher)
        }

        // tvSendCode's listener set here is replaced once the countdown ticks, so later taps on it
        // no longer reach onClick.
        binding.llPwdLogin.setOnClickListener(this)
        binding.llCodeLogin.setOnClickListener(this)
        binding.tvSendCode.setOnClickListener(this)
        binding.ivVerifyImage.setOnClickListener(this)
        binding.btnLogin.setOnClickListener(this)
        binding.btnResetPassword.setOnClickListener(this)
        binding.llAgreement.setOnClickListener(this)
        binding.btnRegister.setOnClickListener(this)

        // Each of the four watchers re-evaluates the login button after every edit, so its state
        // tracks the inputs live.
        binding.etTel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkButtonState()
            }

        })

        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkButtonState()
            }

        })

        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkButtonState()
            }

        })

        binding.etImageCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                checkButtonState()
            }

        })

        // When the phone field loses focus in code mode, the team check re-runs for the number
        // just typed.
        binding.etTel.setOnFocusChangeListener { _, b ->
            if (!b) {
                if (loginType == 1) {
                    checkMerchantTeam()
                }
            }
        }

        isXiuxiu = getString(R.string.oem) == "511"
        binding.xiuxiuRegister.setOnClickListener(this)

        val color = ContextCompat.getColor(this, R.color.main)
        // An alpha of 52 out of 255 tints the top image with the main color at roughly 20%
        // opacity.
        val alphaColor = ColorUtils.setAlphaComponent(color,52)
        ImageViewCompat.setImageTintList(binding.llTop, ColorStateList.valueOf(alphaColor))
    }

    override fun initVariables() {
        // A 60 s countdown with 1 s ticks, started only after an SMS send succeeds.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsLeft = millisUntilFinished.toFloat() / 1000
                // Rounds up so the label counts down from 60 to 1; for example, 59,400 ms left
                // gives 59.4, shown as 60s.
                val seconds = ceil(secondsLeft.toDouble()).toInt()
                // A tick with nothing left would round to 0; returning keeps the previous label
                // until onFinish.
                if (seconds == 0)return
                binding.tvSendCode.setTextColor(resources.getColor(R.color.grey_light_text))
                binding.tvSendCode.text = "重新获取 ${seconds}s"
                // Replaces the click listener from initView, so taps during the countdown only
                // toast the remaining seconds.
                binding.tvSendCode.setOnClickListener {
                    toast("还需${seconds}秒才能发送短信验证码")
                }
            }

            override fun onFinish() {
                //倒计时完成之后会回调onFinish()方法，
                binding.tvSendCode.setTextColor(resources.getColor(R.color.main))
                binding.tvSendCode.text = "重新获取"
                // From here on, taps call sendCode directly rather than going through onClick.
                binding.tvSendCode.setOnClickListener {
                    sendCode()
                }

            }
        }
    }

    /**
     * setLoginType runs first so the form matches loginType before any reply arrives.
     * parseAgreements renders the default text at once, and both network calls may later redraw
     * the agreement text or the layout.
     */
    override fun fetchData() {
        setLoginType()
        getAgreements()
        parseAgreements(agreements)
        getAppRuleIds()
    }

    private fun getAgreements() {
        if (resources.getString(R.string.oem) !="0") {
            val params: MutableMap<String, String> = HashMap()
            params["type"] = "2"
            params["is_content"] = "1"
            params["is_origin"] = "1"
            params["is_login"] = "1"
            OkHttpUtils.get().url(UrlConstants.GET_AGREEMENTS)
                .params(params)
                .tag(LoginActivity::class.java)
                .build()
                .execute(object : JSONCallBack() {
                    override fun onResponse(response: JSONObject, id: Int) {
                        try {
                            // The raw data array is cached before parsing, so it is stored even
                            // when parsing then throws.
                            SharedPreferenceUtil.putString(
                                "agreements",
                                response.getString("data")
                            )
                            val agreements = JSON.parseArray(response.getString("data"), Agreement::class.java)
                            // Shows the dialog with the fetched list and redraws the text so type
                            // 5 titles become links; any exception is only logged, leaving the
                            // default text in place.
                            showAgreementDialog(agreements)
                            parseAgreements(agreements)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(call: Call, e: Exception, id: Int) {

                    }
                })
        }else{
            // The dialog receives the member list, which holds no fetched items here.
            showAgreementDialog(agreements)
        }
    }

    private fun showAgreementDialog(agreements: List<Agreement>) {
        /**
         * 是否展示 apk 内部交互的协议提示框
         */
        val showAgreement = SharedPreferenceUtil.getBoolean("show_agreement", false)
        // A missing flag counts as false, so the dialog appears on every visit until the flag is
        // stored as true.
        if (!showAgreement) {
            DialogUtils.showAgreement(agreements, this)
        }
    }

    /**
     * Rebuilds the form for the current loginType. It highlights the active tab, swaps the
     * password and code inputs and clears the entered secret. It then sets the register entries
     * from the OEM and ruleIds, drops any captcha and re-evaluates the button.
     */
    private fun setLoginType() {
        if (loginType == 0) {
            binding.tvPwdLogin.setTextColor(resources.getColor(R.color.main))
            binding.tvPwdLogin.paint.setFakeBoldText(true)
            binding.viewPwdLogin.visibility = View.VISIBLE
            binding.etPasswordLayout.visibility = View.VISIBLE
            // Switching to password mode always starts with an empty password.
            binding.etPassword.setText("")

            binding.tvCodeLogin.setTextColor(resources.getColor(R.color.grey_light_text))
            binding.tvCodeLogin.paint.setFakeBoldText(false)
            binding.viewCodeLogin.visibility = View.INVISIBLE
            binding.rlCode.visibility = View.GONE

            // Reset password exists only in password mode; code mode both hides and disables it.
            binding.btnResetPassword.isEnabled = true
            binding.btnResetPassword.visibility = View.VISIBLE

            // In password mode, the register button appears only for OEMs other than "0" whose
            // ruleIds contain merchant_register; OEM "0" never shows it.
            binding.btnRegister.visibility = if (GlobalVariables.OEM != "0") {
                if (ruleIds.contains("merchant_register")) View.VISIBLE else View.GONE
            } else {
                View.GONE
            }

            binding.tvRegisterTip.visibility = View.GONE
        } else {
            binding.tvPwdLogin.setTextColor(resources.getColor(R.color.grey_light_text))
            binding.tvPwdLogin.paint.setFakeBoldText(false)
            binding.viewPwdLogin.visibility = View.INVISIBLE
            binding.etPasswordLayout.visibility = View.GONE

            binding.tvCodeLogin.setTextColor(resources.getColor(R.color.main))
            binding.tvCodeLogin.paint.setFakeBoldText(true)
            binding.viewCodeLogin.visibility = View.VISIBLE
            binding.rlCode.visibility = View.VISIBLE
            binding.etCode.setText("")

            binding.btnResetPassword.visibility = View.INVISIBLE
            binding.btnResetPassword.isEnabled = false
            // In code mode, OEM "0" always shows the register tip; other OEMs show it only when
            // merchant_register is present.
            binding.tvRegisterTip.visibility = if (GlobalVariables.OEM != "0") {
                if (ruleIds.contains("merchant_register")) View.VISIBLE else View.GONE
            } else {
                View.VISIBLE
            }
            binding.btnRegister.visibility = View.GONE
        }

        // Runs after both branches so it overrides the register visibility they set.
        if(isXiuxiu) {
            binding.tvRegisterTip.visibility = View.GONE
            binding.btnRegister.visibility = View.GONE
        }

        binding.xiuxiuRegister.visibility=if(isXiuxiu&&ruleIds.contains("merchant_register") ) View.VISIBLE else View.GONE
        // Only the trailing call-to-action is drawn in the main color.
        binding.xiuxiuRegister.text="还没有账号？马上注册".setColorForText("马上注册",resources.getColor(R.color.main))

        // Captcha state is reset on every mode change, so the captcha row comes back only after
        // another 207 failure.
        vid = ""
        binding.ivVerifyImage.setImageResource(R.drawable.transparent)
        binding.rlImageCode.visibility = View.GONE
        checkButtonState()
    }

    /**
     * Enabled only when the phone and the current mode's secret are non-empty, plus the image code
     * while the captcha row is visible. For example, phone and password filled in mode 0 with the
     * row hidden enables it.
     */
    private fun checkButtonState() {
        var enable = !TextUtils.isEmpty(binding.etTel.text)

        if (loginType == 0) {
            enable = enable && !TextUtils.isEmpty(binding.etPassword.text)
        } else {
            enable = enable && !TextUtils.isEmpty(binding.etCode.text)
        }

        if (binding.rlImageCode.visibility == View.VISIBLE) {
            enable = enable && !TextUtils.isEmpty(binding.etImageCode.text)
        }

        binding.btnLogin.isEnabled = enable
    }

    private fun getAppRuleIds() {
        val subscriber = object : ApiSubscriber<JSONObject>() {
            override fun onSuccess(res: JSONObject) {

            }

            // Parses the whole response into AppRuleIds and rebuilds the form, because register
            // visibility depends on ruleIds.
            override fun onNext(res: JSONObject) {
                val appRuleIds = Gson().fromJson(
                    res.toString(),
                    AppRuleIds::class.java
                )

                ruleIds = appRuleIds.ruleId
                setLoginType()
            }

        }
        val subscribe = RetrofitWrap.getApi().getAppRuleIds()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(subscriber)

        composite.add(subscribe)
    }

    private fun sendCode() {
        // Only emptiness is checked here.
        if (TextUtils.isEmpty(binding.etTel.text.toString())) {
            toast("请填写手机号")
            return
        }

        val tel = binding.etTel.text.toString()
        // Unix time in seconds and a random UUID nonce are sent with the request and are also part
        // of the signature.
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val once = UUID.randomUUID().toString()
        val loginTerminal = "2"
        val msgType = "6"
        // The signature is the MD5 of the MD5 of these pairs, joined in alphabetical key order;
        // changing any value, key or order changes it. login_terminal and mess_type are signed but
        // are not among the arguments passed to sendLoginMessage.
        val sign =  ("login_terminal=$loginTerminal&mess_type=$msgType&once=$once" +
                "&tel=$tel&timestamp=$timestamp").md5().md5()


        val subscriber = object : ApiSubscriber<JSONObject>() {
            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onSuccess(res: JSONObject) {

            }

            override fun onNext(res: JSONObject) {
                dismissProgressDialog()
                toast("短信验证码已下发到您的手机，请注意查收")
                // The countdown starts only after a successful send, so a failed send leaves the
                // button tappable.
                countDownTimer.start()
            }

            override fun onFinish() {
                super.onFinish()
                dismissProgressDialog()
            }


        }
        val subscribe = RetrofitWrap.getApi()
            .sendLoginMessage(tel, timestamp = timestamp, once = once, sign = sign)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(subscriber)

        composite.add(subscribe)
    }

    private fun checkMerchantTeam() {
        // The team check applies only to OEM "0".
        if (!TextUtils.equals(GlobalVariables.OEM, "0")) {
            return
        }
        // An empty array shows the team phone field; a non-empty array or a failure hides it.
        val observer = object : ApiSubscriber<JSONArray>() {
            override fun onNext(res: JSONArray) {
                teamTelState(res.size == 0)
            }

            override fun onSuccess(jsonArray: JSONArray) {
                teamTelState(jsonArray.size == 0)
            }

            override fun onFail(e: NetErrorException) {
                teamTelState(false)
            }
        }

        val subscribe = RetrofitWrap.getApi().checkMultiTeam(binding.etTel.text.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        composite.add(subscribe)
    }

    private fun teamTelState(show: Boolean) {
        binding.rlTeamTel.visibility = if (show) View.VISIBLE else View.GONE
        // Clears any value entered before the visibility change, whichever way it goes.
        binding.etTeamTel.setText("")
    }

    private fun loginPassword() {
        // LinkedHashMap keeps the parameters in insertion order.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["login_type"] = "1" // 1 密码登录 3 验证码登录
        params["tel"] = binding.etTel.text.toString()
        params["password"] = binding.etPassword.text.toString()
        // image_code and vid are sent even when no captcha is shown; both are then empty.
        params["image_code"] = binding.etImageCode.text.toString()
        params["vid"] = vid
        params["login_lock"] = "1"

        val subscriber = object : ApiSubscriber<LoginBean>() {
            override fun onSuccess(res: LoginBean) {
            }

            override fun onStart() {
                super.onStart()
                // The keyboard is hidden before the progress dialog covers the form.
                hideSoftInput()
                showProgressDialog()
            }

            override fun onFinish() {
                super.onFinish()
                dismissProgressDialog()
            }

            override fun onNext(res: LoginBean) {
                // Token and merchant are stored globally before MainActivity starts; finish then
                // removes the login screen from the back stack.
                GlobalVariables.token = res.token
                GlobalVariables.merchant = res.merchant
                startActivity(Intent(this@LoginActivity, MainActivity::class.java).putExtra("from_login", true))
                toast("登录成功")
                finish()
            }

            override fun onFail(e: NetErrorException) {
                // The token is read from data in the error body for ChooseTeamActivity. It becomes
                // empty when absent, and stays unchanged if the body fails to parse.
                if (e.errorCode == 208) {
                    //多个商户
                    try {
                        GlobalVariables.token = JSON.parseObject(e.response)
                            ?.getJSONObject("data")?.getString("token") ?: ""
                    } catch (e: Exception) {
                    }
                    startActivity(Intent(this@LoginActivity, ChooseTeamActivity::class.java)
                        .putExtra("tel", binding.etTel.text.toString())
                        .putExtra("login_type", "1"))
                } else {
                    // A 207 reveals the captcha row. Whenever the row is visible, a fresh image
                    // and vid are loaded. getImageVerify then re-checks the button, which stays
                    // off until the image code is typed.
                    super.onFail(e)
                    if (e.errorCode == 207) {
                        binding.rlImageCode.visibility = View.VISIBLE
                    }

                    if (binding.rlImageCode.visibility == View.VISIBLE) {
                        getImageVerify()
                    }
                }
            }


        }
        val subscribe = RetrofitWrap.getApi().newLogin(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(subscriber)

        composite.add(subscribe)
    }

    private fun telLogin(){
        val params: MutableMap<String, String> = LinkedHashMap()
        // Same flow as loginPassword, but it sends the SMS code and team_tel instead of password
        // and login_lock, and passes login_type 3 on to ChooseTeamActivity.
        params["login_type"] = "3" // 1 密码登录 3 验证码登录
        params["tel"] = binding.etTel.text.toString()
        params["code"] = binding.etCode.text.toString()
        params["image_code"] = binding.etImageCode.text.toString()
        params["vid"] = vid
        params["team_tel"] = binding.etTeamTel.text.toString()

        val subscriber = object : ApiSubscriber<LoginBean>(){
            override fun onSuccess(res: LoginBean) {
            }

            override fun onStart() {
                super.onStart()
                hideSoftInput()
                showProgressDialog()
            }

            override fun onFinish() {
                super.onFinish()
                dismissProgressDialog()
            }

            override fun onNext(res: LoginBean) {
                GlobalVariables.token = res.token
                GlobalVariables.merchant = res.merchant
                startActivity(Intent(this@LoginActivity, MainActivity::class.java).putExtra("from_login", true))
                toast("登录成功")
                finish()
            }

            override fun onFail(e: NetErrorException) {
                if (e.errorCode == 208) {
                    try {
                        GlobalVariables.token = JSON.parseObject(e.response)
                            ?.getJSONObject("data")?.getString("token") ?: ""
                    } catch (e: Exception) {
                    }
                    startActivity(
                        Intent(this@LoginActivity, ChooseTeamActivity::class.java)
                            .putExtra("tel", binding.etTel.text.toString())
                            .putExtra("login_type", "3")
                    )
                } else {
                    super.onFail(e)
                    if (e.errorCode == 207) {
                        binding.rlImageCode.visibility = View.VISIBLE
                    }

                    if (binding.rlImageCode.visibility == View.VISIBLE) {
                        getImageVerify()
                    }
                }
            }
        }

        val subscribe = RetrofitWrap.getApi().newLogin(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(subscriber)

        composite.add(subscribe)
    }

    /**
     * 获取登录验证图
     */
    private fun getImageVerify() {
        val subscriber = object : ApiSubscriber<JSONObject>() {
            override fun onSuccess(res: JSONObject) {

            }

            override fun onNext(res: JSONObject) {
                // vid must match the image shown, because the two are sent together as vid and
                // image_code on the next login.
                vid = res.getString("vid")
                // skip the 22-character data URI prefix before the base64 content
                val base64Content = res.getString(
                    "image"
                ).substring(22)
                val bitmap = Base64BitmapUtil.base64ToBitmap(base64Content)
                binding.ivVerifyImage.setImageBitmap(bitmap)
                // Re-checks the button because the captcha row may just have appeared, which makes
                // the image code required.
                checkButtonState()
            }

        }
        val subscribe = RetrofitWrap.getApi().getImageVerify()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(subscriber)
        composite.add(subscribe)
    }

    /**
     * Appends each type 5 title after a 、 separator in list order. For example, types 5 "A", 3 "B"
     * and 5 "C" give the fixed sentence followed by 、A、C. An empty list returns only the fixed
     * sentence.
     */
    private fun getAgreementsTitle(list:List<Agreement>):String{
        var titles = StringBuilder("")
        if (list.isEmpty()){
            return "我已阅读并同意《用户协议》和《隐私协议》$titles"
        }
        val length =list.size
        for (index in 0 until length){
            val agreement = list[index]
            val type=agreement.agreement_type
            if ("5" == type) {
                val title = agreement.title
                titles.append("、")
                    .append(title)
            }
        }
        return "我已阅读并同意《用户协议》和《隐私协议》$titles"
    }


    /**
     * Renders the consent sentence with two fixed links and one link per type 5 agreement, then
     * makes the text view dispatch span taps.
     */
    private fun parseAgreements(list:List<Agreement>){
        binding.llAgreement.visibility = View.VISIBLE

        val text: String = if(list.isNotEmpty()){
            getAgreementsTitle(list)
        }else{
            "我已阅读并同意《用户协议》和《隐私协议》"
        }
        val len=list.size
        val isHaveAgreement = list.any { "5" == it.agreement_type }
        val spanned = SpannableString(text)
        // 《用户协议》 is 6 characters long, so the span runs from its start to start plus 6;
        // lastIndexOf takes the last occurrence in the text.
        spanned.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    this@LoginActivity,
                    AgreementActivity::class.java
                )
                intent.putExtra("type", "2")
                intent.putExtra("title", "用户协议")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.main)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }, text.lastIndexOf("《用户协议》"), text.lastIndexOf("《用户协议》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Same span for the privacy link, which opens AgreementActivity with type 4.
        spanned.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    this@LoginActivity,
                    AgreementActivity::class.java
                )
                intent.putExtra("type", "4")
                intent.putExtra("title", "隐私协议")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.main)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }, text.lastIndexOf("《隐私协议》"), text.lastIndexOf("《隐私协议》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        if (list.isNotEmpty()) {
            var start=0
            if (isHaveAgreement){
                for (index in 0 until len){
                    val item = list[index]
                    if ("5" != item.agreement_type) continue

                    // The first type 5 title is found with indexOf; each later one starts one past
                    // the previous end, skipping the 、 separator in getAgreementsTitle's order.
                    // With the 20-character prefix followed by 、A、BC, A spans 21 to 22 and BC
                    // spans 23 to 25; indexOf matches a title's first occurrence, even inside the
                    // prefix.
                    start = when(start){
                        0->{
                            text.indexOf(item.title)
                        }
                        else->{
                            start+1
                        }
                    }

                    val end=start+item.title.length
                    // Each link passes its own title, id and type to AgreementActivity.
                    spanned.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val intent = Intent(this@LoginActivity, AgreementActivity::class.java)
                            intent.putExtra("title",item.title)
                            intent.putExtra("id",item.id )
                            intent.putExtra("type",item.agreement_type )
                            startActivity(intent)
                        }
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = colorResources(R.color.main)
                            ds.isUnderlineText = false
                            ds.clearShadowLayer()

                        }
                    },start,end , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    start=end
                }

            }
        }
        // LinkMovementMethod is needed for ClickableSpan taps to fire; the transparent highlight
        // avoids a colored flash on tap.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.highlightColor = resources.getColor(R.color.transparent)
        binding.tvAgreement.text = spanned
    }

    private fun hideSoftInput() {
        // Uses the login button's window token, which belongs to the same window as the inputs.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.btnLogin.windowToken, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_pwd_login -> {
                loginType = 0
                setLoginType()
                // Password login never sends team_tel, so the field is hidden and cleared.
                teamTelState(false)
            }
            // The register button and the code tab both switch to SMS-code mode and run the team
            // check for the current phone.
            R.id.ll_code_login, R.id.btnRegister -> {
                loginType = 1
                setLoginType()
                checkMerchantTeam()
            }
            R.id.tv_send_code -> {
                sendCode()
            }
            R.id.iv_verify_image -> {
                getImageVerify()
            }
            R.id.btn_login -> {
                // Login is refused until the agreement box is ticked; the reminder text is shown
                // instead.
                if (!selectedAgreement) {
                    toast("需阅读并同意《用户协议》和《隐私协议》")
                    binding.tvReadAgreement.visibility = View.VISIBLE
                    return
                }

                if (loginType == 0) {
                    loginPassword()
                } else {
                    telLogin()
                }

            }
            R.id.btn_reset_password -> {
                startActivity(Intent(this, ResetPasswordActivity::class.java))
            }
            R.id.ll_agreement -> {
                // Toggles the box image and the flag together, and hides the reminder once the box
                // is ticked.
                if (selectedAgreement) {
                    binding.ivAgreement.setImageResource(R.drawable.select_off)
                } else {
                    binding.ivAgreement.setImageResource(R.drawable.select_on)
                }
                selectedAgreement = !selectedAgreement
                binding.tvReadAgreement.visibility =
                    if (selectedAgreement) View.GONE else View.VISIBLE
            }
            R.id.xiuxiuRegister -> {
                // The registration page URL is built from the base_url and oem resources, with
                // hideNav=1 added as a query flag.
                startActivity(Intent(this,WebPageActivity::class.java)
                    .putExtra("url",resources.getString(R.string.base_url)+"wechat/merchant/apply?oemID="+resources.getString(R.string.oem)+"&hideNav=1").putExtra("title","注册"))
            }
        }
    }

    override fun onDestroy() {
        // Stops further ticks, whose callbacks write to the views, before the activity is
        // destroyed.
        countDownTimer.cancel()
        super.onDestroy()
    }

}
