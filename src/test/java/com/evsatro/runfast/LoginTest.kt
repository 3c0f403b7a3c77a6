/*
 * Exercises LoginActivity against a local BackendServer, using the codes and tokens the server
 * records. setUp starts the server, clears the session, marks the agreement as accepted, launches
 * the login screen and ticks its agreement box. The password, captcha, SMS-code, team-choice and
 * team-phone paths each end by following the activity LoginActivity starts. Expected captchas and
 * SMS codes are read back from the server rather than from the screen.
 */
package com.evsatro.runfast

import android.graphics.drawable.BitmapDrawable
import android.view.View
import backend.BackendServer
import com.evsatro.runfast.AppTestSupport.follow
import com.evsatro.runfast.AppTestSupport.launch
import com.evsatro.runfast.AppTestSupport.waitUntil
import com.evsatro.runfast.databinding.LoginActivityBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.storage.SharedPreferenceUtil
import com.evsatro.runfast.ui.agreement.AgreementActivity
import com.evsatro.runfast.ui.chooseTeam.ChooseTeamActivity
import com.evsatro.runfast.ui.login.LoginActivity
import com.evsatro.runfast.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Password and SMS-code login against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: BackendServer
    private lateinit var login: LoginActivity
    private lateinit var b: LoginActivityBinding

    @Before fun setUp() {
        server = AppTestSupport.startServer()
        GlobalVariables.logout()
        // show_agreement set to true skips the first-start agreement prompt; StartupTest shows the
        // dialog storing this value on acceptance.
        SharedPreferenceUtil.putBoolean("show_agreement", true)
        login = launch(LoginActivity::class.java).get()
        b = login.binding
        // Ticks the agreement box; loginNeedsTheAgreementTick clicks it a second time to untick
        // it.
        b.llAgreement.performClick()
    }

    @After fun tearDown() = AppTestSupport.stop(server)

    private fun passwordLogin(tel: String, pwd: String) {
        b.etTel.setText(tel); b.etPassword.setText(pwd)
        // The login request answers asynchronously, so callers wait or follow afterwards.
        b.btnLogin.performClick()
    }

    @Test fun wrongPasswordAsksForTheCaptchaThenRightOneLogsIn() {
        passwordLogin("13800000001", "bad")
        // After a failed password, the image-code row must be visible and its image loaded as a
        // bitmap before the retry.
        waitUntil { b.rlImageCode.visibility == View.VISIBLE && b.ivVerifyImage.drawable is BitmapDrawable }
        assertNotNull(ShadowToast.getTextOfLatestToast())
        // The captcha text is taken from the server that generated it.
        b.etImageCode.setText(server.lastCaptcha())
        passwordLogin("13800000001", "123456")
        val main = follow(login, MainActivity::class.java).get()
        assertTrue(main.intent.getBooleanExtra("from_login", false))
        assertEquals("13800000001", GlobalVariables.merchant?.tel)
        // The token saved in preferences must be one the server issued.
        assertTrue(server.store.getJSONObject("tokens").containsKey(SharedPreferenceUtil.getString("token")))
    }

    /** Logs in by SMS code; [beforeCode] runs once the code login (and its team check) has started. */
    private fun codeLogin(tel: String, beforeCode: () -> Unit = {}) {
        b.etTel.setText(tel)
        // Code mode is switched on before the code is sent; beforeCode then runs while the team
        // check is already under way.
        b.llCodeLogin.performClick()
        beforeCode()
        b.tvSendCode.performClick()
        // Sending the code is asynchronous, so the test polls the server until it has recorded a
        // code for this phone.
        waitUntil { server.smsCode(tel) != null }
        b.etCode.setText(server.smsCode(tel))
        b.btnLogin.performClick()
        // follow times out unless MainActivity is started.
        follow(login, MainActivity::class.java)
    }

    @Test fun smsCodeLogin() {
        codeLogin("13800000001")
        assertEquals("老王烧烤", GlobalVariables.merchant?.merchant_name)
    }

    @Test fun phoneInSeveralTeamsChoosesATeam() {
        passwordLogin("13800000002", "123456")
        // A phone in several teams leads to team choice, which receives the phone and already
        // holds a token.
        val choose = follow(login, ChooseTeamActivity::class.java).get()
        assertEquals("13800000002", choose.intent.getStringExtra("tel"))
        assertTrue(GlobalVariables.token.isNotEmpty())
    }

    @Test fun loginNeedsTheAgreementTick() {
        // The second click unticks the box, so the login tap only shows the read-agreement hint
        // and starts nothing.
        b.llAgreement.performClick()
        passwordLogin("13800000001", "123456")
        assertEquals(View.VISIBLE, b.tvReadAgreement.visibility)
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    @Test fun unknownPhoneJoinsByTeamPhoneAndTheAgreementLinkOpensIt() {
        // clickLink is true only when a clickable span was found and tapped.
        assertTrue(AppTestSupport.clickLink(b.tvAgreement))
        val agreement = follow(login, AgreementActivity::class.java).get()
        // The agreement screen shows HTML data loaded into its web view, checked by the start of
        // its text.
        waitUntil { shadowOf(agreement.binding.webView).lastLoadDataWithBaseURL?.data?.startsWith("用户协议正文") == true }
        codeLogin("13900009999") {
            // An unknown phone makes the team-phone row appear, and it is filled before the code
            // is sent.
            waitUntil { b.rlTeamTel.visibility == View.VISIBLE }
            b.etTeamTel.setText("02000000002")
        }
        // The merchant ends up in the team reached by that team phone.
        assertEquals("城西配送站", GlobalVariables.merchant?.team?.team_name)
    }
}
