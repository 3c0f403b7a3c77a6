package com.evsatro.runfast.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable

/**
 * onCreate sets [binding] and the content view, then runs initView, initVariables and fetchData in
 * that order. Requests added to [composite] are disposed in onDestroy.
 */
abstract class BaseActivityNoP<VB : ViewBinding> : AppCompatActivity() {
    lateinit var binding: VB
    val composite = CompositeDisposable()
    private var progressDialog: Dialog? = null

    abstract fun getViewBinding(): VB
    abstract fun initView()
    abstract fun initVariables()
    abstract fun fetchData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getViewBinding()
        setContentView(binding.root)
        initView()
        initVariables()
        fetchData()
    }

    fun toast(msg: String?) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    fun showProgressDialog() {
        if (isFinishing) return
        progressDialog = progressDialog ?: createProgressDialog(this)
        progressDialog?.show()
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        composite.dispose()
        dismissProgressDialog()
        super.onDestroy()
    }
}

/** A small spinner that the user cannot cancel. */
fun createProgressDialog(context: Context): Dialog =
    AlertDialog.Builder(context).setView(ProgressBar(context)).setCancelable(false).create()
