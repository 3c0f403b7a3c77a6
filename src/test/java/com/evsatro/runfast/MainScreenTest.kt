/*
 * Covers MainActivity, its view model and home fragment, and WebPageActivity under Robolectric
 * against a local BackendServer. setUp clears the session, marks the agreement as accepted and
 * sets a token the server maps to a merchant, so MainActivity can be launched directly without
 * going through startup. Tests read merchant data off the screen, accept the agreement-update
 * dialog, post an EventBus tab event, press back twice and drive the web view client by hand.
 */
package com.evsatro.runfast

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebSettings
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import com.evsatro.runfast.AppTestSupport.dialogShowing
import com.evsatro.runfast.AppTestSupport.launch
import com.evsatro.runfast.AppTestSupport.screen
import com.evsatro.runfast.AppTestSupport.waitUntil
import com.evsatro.runfast.global.EventAction
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.model.MessageEvent
import com.evsatro.runfast.storage.SharedPreferenceUtil
import com.evsatro.runfast.ui.main.MainActivity
import com.evsatro.runfast.ui.main.MainActivityViewModel
import com.evsatro.runfast.ui.webPage.WebPageActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The main screen with its view model and home fragment; the web page. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var server: BackendServer

    @Before fun setUp() {
        server = AppTestSupport.startServer()
        GlobalVariables.logout()
        SharedPreferenceUtil.putBoolean("show_agreement", true)
        // launch waits for Retrofit and OkHttp setup before MainActivity starts with this token.
        GlobalVariables.token = "token-101"
    }

    @After fun tearDown() = AppTestSupport.stop(server)

    @Test fun showsTheMerchantAndTheAgreementUpdate() {
        val main = launch(MainActivity::class.java).get()
        waitUntil { "老王烧烤" in screen(main) }
        assertTrue("广东省 广州市 天河区" in screen(main))
        (dialogShowing("用户协议和隐私政策") as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The stored value joins three timestamps with commas.
        assertEquals("2024-03-01 10:00:00,2024-03-01 10:00:00,2024-05-20 09:30:00", SharedPreferenceUtil.getString("agreementTime"))
    }

    @Test fun grayReleaseOffersTheUpdate() {
        // Mapping a second token to id 102 in the server's store makes the session belong to
        // another merchant, which is offered the upgrade.
        server.store.getJSONObject("tokens")["token-102"] = "102"
        GlobalVariables.token = "token-102"
        launch(MainActivity::class.java)
        // This upgrade dialog is the platform AlertDialog, not the appcompat one.
        val dialog = dialogShowing("检测到新版本") as AlertDialog
        assertEquals("升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
    }

    @Test fun eventsAndTheBackKey() {
        val main = launch(MainActivity::class.java).get()
        // The provider is scoped to main, so this is the view model the activity itself uses.
        val vm = ViewModelProvider(main)[MainActivityViewModel::class.java]
        EventBus.getDefault().post(MessageEvent(EventAction.UPDATE_TAB_INDEX, 2))
        // The event updates tabIndex synchronously; no waiting precedes the check.
        assertEquals(2, vm.tabIndex)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press is consumed and only shows the press-again toast; the second
        // finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(main.isFinishing)
    }

    @Test fun webPageLoadsItsUrlAndClosesOnAggregation() {
        val url = "http://127.0.0.1:18080/h5/agreement?id=1"
        val web = launch(WebPageActivity::class.java,
            Intent().putExtra("url", url).putExtra("title", "用户协议")).get()
        val view = web.binding.webView
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)
        // onPageFinished is called on the client directly: the requested page sets the title from
        // the extra and keeps the activity open.
        shadowOf(view).webViewClient.onPageFinished(view, url)
        assertEquals("用户协议", web.binding.rlHead.tvTitle.text.toString())
        assertFalse(web.isFinishing)
        // A page finishing on the aggregation payment host closes the activity.
        shadowOf(view).webViewClient.onPageFinished(view, "https://aggregation.example/pay/ok")
        assertTrue(web.isFinishing)
    }
}
