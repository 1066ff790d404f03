/*
 * A fragment that inflates the dashboard layout and mirrors the text LiveData from
 * DashboardViewModel into a single TextView.
 */
package com.obvero.rpm.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obvero.rpm.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class DashboardFragment : Hilt_DashboardFragment() {

    private var dashboardViewModel: DashboardViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dashboardViewModel =
            ViewModelProvider(this).get(DashboardViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_dashboard, container, false)
        val textView: TextView = root.findViewById<TextView>(R.id.text_dashboard)!!
        // The observer is bound to viewLifecycleOwner, so text updates stop when the view is
        // destroyed and resume with the next view.
        dashboardViewModel!!.text.observe(viewLifecycleOwner) {
            textView.text = it
        }
        return root
    }
}
