/*
 * Checks how StartActivity routes a fresh start: agreement dialog, version check, token refresh,
 * then LoginActivity or MainActivity. Each test starts a BackendServer and clears the session,
 * then sets only what its case needs: the show_agreement preference, a stored token, a newer
 * server version or an OEM resource. OemBuild shadows Resources so that one string reads "1" while
 * every other id resolves normally. Routing is asserted through follow, which fails unless the
 * named activity is the next one started.
 */
package com.evsatro.runfast

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Resources
import backend.BackendServer
import com.evsatro.runfast.AppTestSupport.follow
import com.evsatro.runfast.AppTestSupport.latestDialog
import com.evsatro.runfast.AppTestSupport.launch
import com.evsatro.runfast.AppTestSupport.waitUntil
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.storage.SharedPreferenceUtil
import com.evsatro.runfast.ui.login.LoginActivity
import com.evsatro.runfast.ui.main.MainActivity
import com.evsatro.runfast.ui.start.StartActivity
import com.evsatro.runfast.ui.webPage.WebPageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/** Agreement on first start, version check, token refresh, Login or Main. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private lateinit var server: BackendServer

    /**
     * Clearing the session removes any token, so without one StartActivity continues to
     * LoginActivity.
     */
    @Before fun setUp() { server = AppTestSupport.startServer(); GlobalVariables.logout() }
    @After fun tearDown() = AppTestSupport.stop(server)

    @Test fun firstStartAsksForTheAgreementThenOpensLogin() {
        val start = launch(StartActivity::class.java).get()
        // No wait is needed: the agreement dialog is already showing when launch's setup returns.
        val dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        // Tapping the link inside the dialog opens WebPageActivity on the agreement page and
        // leaves the dialog open for accepting.
        assertTrue(AppTestSupport.clickLink(dialog.window!!.decorView))
        val web = follow(start, WebPageActivity::class.java).get()
        assertTrue(web.intent.getStringExtra("url")!!.startsWith("http://127.0.0.1:18080/h5/agreement"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting stores show_agreement as true, which later tests set directly to skip the
        // dialog.
        assertTrue(SharedPreferenceUtil.getBoolean("show_agreement", false))
        follow(start, LoginActivity::class.java)
    }

    @Config(shadows = [OemBuild::class])
    @Test fun oemAgreementThatCannotBeFetchedFallsBackToTheBuiltInOne() {
        // Stopping the server first makes the OEM agreement fetch fail, and the dialog still
        // appears after that failure, hence the wait.
        server.stop()
        val start = launch(StartActivity::class.java).get()
        waitUntil { latestDialog()?.isShowing == true }
        (latestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        follow(start, LoginActivity::class.java)
    }

    @Test fun storedTokenIsRefreshedAndOpensMain() {
        SharedPreferenceUtil.putBoolean("show_agreement", true)
        GlobalVariables.token = "token-101"
        val start = launch(StartActivity::class.java).get()
        follow(start, MainActivity::class.java)
        // The refresh lands after MainActivity has started, so the test waits for the token to
        // change, then checks the server knows the new one.
        waitUntil { GlobalVariables.token != "token-101" }
        assertTrue(server.store.getJSONObject("tokens").containsKey(GlobalVariables.token))
    }

    @Test fun newerVersionShowsTheUpdateDialog() {
        SharedPreferenceUtil.putBoolean("show_agreement", true)
        // A server version code of 844 makes StartActivity show the update dialog.
        server.setVersionCode(844)
        val start = launch(StartActivity::class.java).get()
        // The version check answers asynchronously; the update dialog is the platform AlertDialog
        // type.
        waitUntil { latestDialog() is AlertDialog }
        val dialog = latestDialog() as AlertDialog
        assertEquals("立即升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // Declining the update lets startup continue to LoginActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        follow(start, LoginActivity::class.java)
    }

    @Test fun sameVersionGoesStraightOn() {
        SharedPreferenceUtil.putBoolean("show_agreement", true)
        val start = launch(StartActivity::class.java).get()
        follow(start, LoginActivity::class.java)
        // Passes both when no platform dialog exists and when one exists but is not showing.
        assertNotEquals(true, (latestDialog() as? AlertDialog)?.isShowing)
        assertTrue(start.isFinishing)
    }
}

/** An OEM build: R.string.oem reads "1". */
@Implements(Resources::class)
class OemBuild : ShadowResources() {
    /**
     * The Resources instance this shadow wraps.
     */
    @RealObject private lateinit var real: Resources

    @Implementation fun getText(id: Int): CharSequence =
        if (id == R.string.oem) "1" else reflector(Real::class.java, real).getText(id)

    @ForType(Resources::class) interface Real { @Direct fun getText(id: Int): CharSequence }
}
