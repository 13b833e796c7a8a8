/*
 * Hosts a navigation graph and, while its view exists, registers itself as the host of a
 * FlowViewModel scoped to this fragment, clearing that link once the view is destroyed.
 */
package com.jalleria.navigation.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.navigation4.FlowHost
import app.navigation4.FlowViewModel

class FlowFragment : NavHostFragment(), FlowHost {
    lateinit var viewModel: FlowViewModel

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.host = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.BLACK)
        viewModel.host = this
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set in onAttach so the lateinit viewModel exists before onViewCreated and onDestroyView
        // read it.
        viewModel = ViewModelProvider(this)[FlowViewModel::class.java]
    }
}
