/*
 * Lets a merchant whose phone belongs to several teams pick one. fetchData loads the teams for the
 * tel extra and lists their names, and a tap sends that row's team_id to the server. The login
 * answer is stored in GlobalVariables, and MainActivity starts in a cleared task, so back cannot
 * return to this screen. Both requests go through request, which adds their subscriptions to the
 * base class's composite.
 */
package com.evsatro.runfast.ui.chooseTeam

import android.content.Intent
import android.widget.ArrayAdapter
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.databinding.ChooseTeamActivityBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.model.LoginBean
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.ui.main.MainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * After a 208 login (the phone "tel" is a merchant in several teams): lists the teams; picking one
 * finishes the login with the token the 208 answer gave and opens the main screen.
 */
class ChooseTeamActivity : BaseActivityNoP<ChooseTeamActivityBinding>() {
    /**
     * Kept in the order of the server array, so a list position indexes the same team the adapter
     * shows. Stays empty until the request succeeds.
     */
    private var teams: List<JSONObject> = listOf()

    override fun getViewBinding() = ChooseTeamActivityBinding.inflate(layoutInflater)

    override fun initView() {
        binding.rlHead.tvTitle.text = "选择团队"
        binding.rlHead.btnBack.setOnClickListener { finish() }
        // Positions line up with teams because the adapter is built from teams in the same success
        // pass.
        binding.lvTeam.setOnItemClickListener { _, _, position, _ -> chooseTeam(teams[position].getString("team_id")) }
    }

    override fun initVariables() {}

    override fun fetchData() {
        // A missing tel extra is sent as an empty string; the request is still made.
        request(RetrofitWrap.getApi().checkMultiTeam(intent.getStringExtra("tel") ?: ""), object : ApiSubscriber<JSONArray>() {
            override fun onSuccess(res: JSONArray) {
                // Built by index so teams and the adapter's names share one order.
                teams = List(res.size) { res.getJSONObject(it) }
                binding.lvTeam.adapter = ArrayAdapter(this@ChooseTeamActivity,
                    android.R.layout.simple_list_item_1, teams.map { it.getString("team_name") })
            }
        })
    }

    private fun chooseTeam(teamId: String) {
        request(RetrofitWrap.getApi().chooseTeam(teamId), object : ApiSubscriber<LoginBean>() {
            // The progress dialog covers only the team choice, not the first list load.
            override fun onStart() = showProgressDialog()
            override fun onFinish() = dismissProgressDialog()
            override fun onSuccess(res: LoginBean) {
                GlobalVariables.token = res.token
                GlobalVariables.merchant = res.merchant
                // from_login is set so the main screen can tell this start came from a login. The
                // flags clear the task, so finish() leaves nothing of the login flow behind.
                startActivity(Intent(this@ChooseTeamActivity, MainActivity::class.java).putExtra("from_login", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        })
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread, so onSuccess may touch
     * views.
     */
    private fun <T> request(call: Observable<T>, subscriber: ApiSubscriber<T>) {
        composite.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscriber))
    }
}
