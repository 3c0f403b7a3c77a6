package com.evsatro.runfast.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * onCreateView sets [binding]; once the view exists, initVariables and then fetchData run.
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {
    lateinit var binding: VB

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB
    abstract fun initVariables()
    abstract fun fetchData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVariables()
        fetchData()
    }

    fun toast(msg: String?) = Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()

    /** No dialog fragment shows a progress dialog, so there is none to close. */
    fun dismissProgressDialog() {}
}
