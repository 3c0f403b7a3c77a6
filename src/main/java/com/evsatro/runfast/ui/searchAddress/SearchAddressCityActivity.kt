/*
 * Shows a plain list of city names built from the area tree fetched in onCreate; tapping one posts
 * the name on the app's Rx EventBus and closes the screen. The request runs on the io scheduler
 * and delivers on the main thread. Its subscription is held in composite, and onDestroy disposes
 * it so a late answer does not fill a closed screen.
 */
package com.evsatro.runfast.ui.searchAddress

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONArray
import com.evsatro.runfast.event.SearchCitySelectEvent
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.ui.personalInfo.ProvinceJsonBean
import com.evsatro.runfast.utils.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The cities of the area tree; choosing one posts SearchCitySelectEvent and closes. */
class SearchAddressCityActivity : AppCompatActivity() {
    /**
     * Holds the area-tree request so that onDestroy can dispose it.
     */
    private val composite = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        composite.add(RetrofitWrap.api.getAreaTree()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<JSONArray>() {
                // Example: a province X whose cities are 市辖区 and 县 gives X twice, and distinct
                // keeps one X; other city names pass through unchanged.
                override fun onSuccess(res: JSONArray) {
                    // Municipal districts and counties stand for their province, as in the pickers.
                    val cities = res.toJavaList(ProvinceJsonBean::class.java).flatMap { p ->
                        p.city.map { if (it.name == "市辖区" || it.name == "县") p.name else it.name }
                    }.distinct()
                    list.adapter = ArrayAdapter(this@SearchAddressCityActivity, android.R.layout.simple_list_item_1, cities)
                    // The position indexes cities, the same list the adapter shows, so the posted
                    // name is the tapped row's text.
                    list.setOnItemClickListener { _, _, position, _ ->
                        EventBus.getInstance().post(SearchCitySelectEvent(cities[position]))
                        finish()
                    }
                }
            }))
    }

    override fun onDestroy() {
        composite.dispose()
        super.onDestroy()
    }
}
