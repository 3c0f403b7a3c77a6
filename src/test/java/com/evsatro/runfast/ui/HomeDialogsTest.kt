/*
 * Drives the home screen of MainActivity under Robolectric against a BackendServer started afresh
 * for each test. It checks that the reserve-type dialog reports its choice and restores it when
 * reopened, and that the store-switch dialog marks and changes the current store. It also checks
 * that SingleTagSelectView keeps a single selection and honours an interceptor, and that
 * PermissionNotifyPop obeys its stored preference. setUp seeds the agreement flag and a token
 * before launching, then waits for the store button, so every test starts from a laid-out home
 * screen; tearDown stops the server.
 */
package com.evsatro.runfast.ui

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.evsatro.runfast.AppTestSupport
import com.evsatro.runfast.AppTestSupport.dialogShowing
import com.evsatro.runfast.AppTestSupport.screen
import com.evsatro.runfast.AppTestSupport.waitUntil
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseCommonViewHolder
import com.evsatro.runfast.databinding.ItemTagSingleSelectViewBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.pop.PermissionNotifyPop
import com.evsatro.runfast.pop.PermissionNotifyType
import com.evsatro.runfast.storage.SharedPreferenceUtil
import com.evsatro.runfast.ui.main.HomeFragment
import com.evsatro.runfast.ui.main.MainActivity
import com.evsatro.runfast.ui.main.StoreAdapter
import com.evsatro.runfast.ui.merchantReserves.ReservesTypeDialog
import com.evsatro.runfast.views.selectView.view.ItemSingleSelectBean
import com.evsatro.runfast.views.selectView.view.SingleTagSelectView
import com.evsatro.runfast.views.selectView.view.TagSelectViewLayoutConfig
import com.evsatro.runfast.views.selectView.view.TagSelectViewLayoutType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The reserve filter and the store switch (both from the home screen), the tag select and the permission notice. */
@RunWith(RobolectricTestRunner::class)
class HomeDialogsTest {
    private lateinit var server: BackendServer
    private lateinit var main: MainActivity

    @Before fun setUp() {
        server = AppTestSupport.startServer()
        // The flag and token are written before launch so MainActivity already sees them when it
        // is created.
        SharedPreferenceUtil.putBoolean("show_agreement", true)
        GlobalVariables.token = "token-101"
        main = AppTestSupport.launch(MainActivity::class.java).get()
        // The store button appears only once the home fragment has inflated, so tests can click
        // home-screen buttons from here on.
        waitUntil { main.findViewById<View>(R.id.btn_stores) != null }
    }

    @After fun tearDown() = AppTestSupport.stop(server)

    @Test fun reserveFilterReturnsTypeAndName() {
        main.findViewById<View>(R.id.btn_reserves_type).performClick()
        // The reserve dialog is hosted by HomeFragment's child fragment manager, not the
        // activity's, so the fragment is looked up first.
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        var d: ReservesTypeDialog? = null
        // The lookup repeats inside waitUntil because the dialog is committed asynchronously and
        // its view stays null until it has been created.
        waitUntil { d = home.childFragmentManager.findFragmentByTag("ReservesTypeDialog") as ReservesTypeDialog?; d?.view != null }
        // Row 7 is part of the layout but must stay hidden in this setup.
        assertFalse(d!!.binding.llType7.isShown)
        d!!.binding.llType4.performClick()
        d!!.binding.tvConfirm.performClick()
        // Choosing row 4 and confirming must push that type's name back into the home screen's
        // label.
        waitUntil { "储备金类型：发单扣减储备金" in screen(main) }
        // The first instance is kept so the reopened dialog can be told apart from the dismissed
        // one, which may still be found by tag for a while.
        val first = d
        main.findViewById<View>(R.id.btn_reserves_type).performClick()
        // Requiring a different instance avoids reading the old binding, which would trivially
        // still show row 4 as chosen.
        waitUntil { d = home.childFragmentManager.findFragmentByTag("ReservesTypeDialog") as ReservesTypeDialog?; d !== first && d?.view != null }
        // The fresh dialog must start with row 4 checked, meaning its icon was created from
        // select_on.
        assertEquals(R.drawable.select_on, shadowOf(d!!.binding.ivType4.drawable).createdFromResId)
    }

    @Test fun choosingAStoreMakesItCurrent() {
        // With storeId "1", row 0 is expected to carry the current mark and row 1 not, as the
        // visibility list asserts.
        GlobalVariables.storeId = "1"
        main.findViewById<View>(R.id.btn_stores).performClick()
        val dialog = dialogShowing("切换门店")
        // The store dialog offers no binding here, so its RecyclerView is found by walking the
        // window's view tree.
        val rv = findRecycler(dialog.window!!.decorView)!!
        // Waiting for position 1 ensures both rows are bound before their bindings are read.
        waitUntil { rv.findViewHolderForAdapterPosition(1) != null }
        fun row(i: Int) = (rv.findViewHolderForAdapterPosition(i) as StoreAdapter.ViewHolder).binding
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { row(it).tvCurrent.visibility })
        assertEquals("老王烧烤(岗顶店)", row(1).tvStoreName.text.toString())
        // Clicking the second row sets storeId to "2" before the click returns; the dialog then
        // dismisses itself later.
        row(1).clContent.performClick()
        assertEquals("2", GlobalVariables.storeId)
        waitUntil { !dialog.isShowing }
    }

    /**
     * Depth-first search that returns v when it is a RecyclerView, otherwise the first match found
     * among its children in order, and null for leaf views or groups with no match.
     */
    private fun findRecycler(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findRecycler(g.getChildAt(it)) } }

    @Test fun tagSelectKeepsOneSelectedAndAddedDataSelectsTheNewItem() {
        val view = SingleTagSelectView(main)
        main.setContentView(view)
        val picked = mutableListOf<String>()
        view.onSelect = { _, item -> picked += item.id }
        // doFirstSelect with two rows flagged selected: only the first flagged one, "b", is kept
        // and reported once, and the flag on "c" is cleared, as the next two asserts show.
        view.renderView(TagSelectViewLayoutConfig(TagSelectViewLayoutType.GRIDLAYOUT, 2), R.color.transparent,
            arrayListOf(ItemSingleSelectBean("a", "A"), ItemSingleSelectBean("b", "B", isSelect = true),
                ItemSingleSelectBean("c", "C", isSelect = true)), doFirstSelect = true)
        assertEquals(listOf("b"), picked)
        assertEquals(listOf(false, true, false), view.getDataSourceList().map { it.isSelect })
        val rv = view.findViewById<RecyclerView>(R.id.rv_tag_single_select)
        // Rows are laid out asynchronously, so position 2 must have a holder before its root is
        // clicked.
        waitUntil { rv.findViewHolderForAdapterPosition(2) != null }
        ((rv.findViewHolderForAdapterPosition(2) as BaseCommonViewHolder).binding as ItemTagSingleSelectViewBinding).llRoot.performClick()
        // Clicking "c" moves the single selection to index 2 and fires onSelect again.
        assertEquals(listOf("b", "c"), picked)
        assertEquals(2, view.selectPos)
        // Adding a selected "d" appends it, selects it alone and reports it; the second add with
        // the same id leaves four items and reports nothing new, as the asserts below require.
        view.addData4Id(ItemSingleSelectBean("d", "D", isSelect = true))
        view.addData4Id(ItemSingleSelectBean("d", "D again"))
        assertEquals(listOf(false, false, false, true), view.getDataSourceList().map { it.isSelect })
        assertEquals(listOf("b", "c", "d"), picked)
    }

    @Test fun tagSelectInterceptorSetBeforeRenderingVetoesClicks() {
        val view = SingleTagSelectView(main)
        main.setContentView(view)
        // The interceptor is installed before renderView and returns true for position 1, which
        // vetoes that click: selectPos stays at -1 (nothing chosen) until position 0 is clicked.
        view.setInterceptorSelectItem { pos, _, _ -> pos == 1 }
        view.renderView(TagSelectViewLayoutConfig(TagSelectViewLayoutType.GRIDLAYOUT, 2), R.color.transparent,
            arrayListOf(ItemSingleSelectBean("a", "A"), ItemSingleSelectBean("b", "B")))
        val rv = view.findViewById<RecyclerView>(R.id.rv_tag_single_select)
        waitUntil { rv.findViewHolderForAdapterPosition(1) != null }
        fun click(i: Int) = ((rv.findViewHolderForAdapterPosition(i) as BaseCommonViewHolder).binding as ItemTagSingleSelectViewBinding).llRoot.performClick()
        click(1)
        assertEquals(-1, view.selectPos)
        click(0)
        assertEquals(0, view.selectPos)
    }

    @Test fun permissionNoticeShowsUntilThePreferenceSaysSo() {
        // A false preference lets the notice show; showing it twice must still leave it removable
        // by a single dismiss.
        SharedPreferenceUtil.putBoolean(PermissionNotifyType.CAMERA.value, false)
        PermissionNotifyPop.show(main, PermissionNotifyType.CAMERA)
        PermissionNotifyPop.show(main, PermissionNotifyType.CAMERA)
        assertTrue("相机权限使用说明" in screen(main))
        PermissionNotifyPop.dismiss()
        assertFalse("相机权限使用说明" in screen(main))
        // Once the permission is granted, show writes true under the type's key, and after denying
        // again the stored true keeps the notice from reappearing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        PermissionNotifyPop.show(main, PermissionNotifyType.CAMERA)
        assertTrue(SharedPreferenceUtil.getBoolean(PermissionNotifyType.CAMERA.value, false))
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        PermissionNotifyPop.show(main, PermissionNotifyType.CAMERA)
        assertFalse("相机权限使用说明" in screen(main))
    }
}
