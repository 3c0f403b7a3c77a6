package com.evsatro.runfast.ui.login

import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.databinding.ResetPasswordActivityBinding
import com.evsatro.runfast.global.SPConst
import com.evsatro.runfast.utils.CommonUtils

/** A forgotten password is reset by customer service: this screen gives its number and calls it. */
class ResetPasswordActivity : BaseActivityNoP<ResetPasswordActivityBinding>() {
    override fun getViewBinding() = ResetPasswordActivityBinding.inflate(layoutInflater)

    override fun initView() {
        binding.rlHead.tvTitle.text = "忘记密码"
        binding.rlHead.btnBack.setOnClickListener { finish() }
        binding.tvTip.text = "请联系客服重置密码：${SPConst.SERVICE_PHONE}"
        binding.btnCall.setOnClickListener { CommonUtils.call(this, SPConst.SERVICE_PHONE) }
    }

    override fun initVariables() {}

    override fun fetchData() {}
}
