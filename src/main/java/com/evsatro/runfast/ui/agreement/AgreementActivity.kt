/*
 * initView sets the title from the "title" extra and wires the back button. fetchData then asks
 * for the agreement list on the io thread and handles the answer on the main thread. The
 * subscription is added to composite.
 */
package com.evsatro.runfast.ui.agreement

import com.alibaba.fastjson.JSONArray
import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.databinding.WebPageActivityBinding
import com.evsatro.runfast.model.Agreement
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.observers.ApiSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Shows one agreement: the one with extra "id", else the first of agreement type "type". Its
 * content comes from the server's agreement list.
 */
class AgreementActivity : BaseActivityNoP<WebPageActivityBinding>() {
    override fun getViewBinding() = WebPageActivityBinding.inflate(layoutInflater)

    override fun initView() {
        binding.rlHead.tvTitle.text = intent.getStringExtra("title")
        binding.rlHead.btnBack.setOnClickListener { finish() }
    }

    override fun initVariables() {}

    override fun fetchData() {
        val id = intent.getStringExtra("id")
        val type = intent.getStringExtra("type")
        composite.add(RetrofitWrap.getApi().getAgreements()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<JSONArray>() {
                override fun onSuccess(res: JSONArray) {
                    // Converts each array element to an Agreement by field name.
                    val list = res.toJavaList(Agreement::class.java)
                    // An "id" extra always takes precedence over "type". Example: with id "5" and
                    // no agreement having that id, a toast is shown even if some agreement matches
                    // the type.
                    val agreement = if (id != null) list.find { it.id == id } else list.find { it.agreement_type == type }
                    when {
                        agreement == null -> toast("暂无协议内容")
                        // Inline HTML is preferred. Only when content is null or empty does the
                        // url load, and a null url loads an empty string.
                        !agreement.content.isNullOrEmpty() ->
                            binding.webView.loadDataWithBaseURL(null, agreement.content!!, "text/html", "utf-8", null)
                        else -> binding.webView.loadUrl(agreement.url ?: "")
                    }
                }
            }))
    }
}
