/*
 * Shows the device logs that the view model returns in a text view, and lets the user clear them
 * or pass the log file to an email chooser. onCreateView binds the layout, wires both buttons,
 * fills the text through showLogs and asks a hosting BaseActivity for the tutorial. onDestroyView
 * then drops the binding. The send button is visible only when a non-null log list came back, and
 * it hides itself after one send.
 */
package com.obvero.rpm.ui.report_problem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentReportProblemsBinding
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.ui.base.BaseActivity

import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment to report a problem with the app
 */
@AndroidEntryPoint(Fragment::class)
class ReportProblemFragment : Hilt_ReportProblemFragment() {

    private var _binding: FragmentReportProblemsBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView sets _binding or after
     * onDestroyView clears it, so handlers assume a live view.
     */
    private val binding get() = _binding!!

    lateinit var vm: ReportProblemViewModel

    /**
     * onCreateView: Gets called when the fragment's view is created
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_report_problems, container, false)
        _binding = FragmentReportProblemsBinding.bind(view)
        // Must be assigned before showLogs below, which reads vm.
        vm = ViewModelProvider(this).get(ReportProblemViewModel::class.java)
        // The submit button is wired to clearing the stored logs; sending is on btnSendReport.
        binding.btnSubmitReport.setOnClickListener { clearLogs() }
        binding.btnSendReport.setOnClickListener { sendFileViaMail() }
        showLogs()

        // Show tutorial
        if (requireActivity() is BaseActivity)
            (requireActivity() as BaseActivity)
                .showTutorial(true,
                    TutorialArg("", TutorialKey.REPORT_PROBLEM.code))
        return view
    }

    /**
     * onDestroyView: Gets called when the fragment's view is destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the destroyed view hierarchy so the fragment does not keep it alive.
        _binding = null
    }

    /**
     * showLogs: Show logs
     */
    private fun showLogs() {
        val logFiles = vm.getDeviceLogs()
        if (logFiles != null) {
            for (deviceLog in logFiles) {
                // Each entry gets a space and a newline, so two entries give two lines; a non-null
                // but empty list appends nothing yet still shows the send button.
                binding.tvReportLogs.append(StringHelper.format("%s \n", deviceLog.deviceLog))
            }
            binding.btnSendReport.visibility = View.VISIBLE
        } else {
            // A null list is treated as no logs at all.
            binding.tvReportLogs.setText(R.string.no_logs_found)
            binding.btnSendReport.visibility = View.GONE
        }
    }

    /**
     * clearLogs: Clear logs
     */
    private fun clearLogs() {
        vm.clearLogs()
        // Send button visibility is left as it was.
        binding.tvReportLogs.setText(R.string.no_logs_found)
    }

    /**
     * sendFileViaMail: Sends the log file via mail
     */
    private fun sendFileViaMail() {
        if (vm.getDeviceLogs() != null) {
            // Re-reads the logs first, so no chooser opens when none are stored.
            requireContext().let { vm.sendMail(it, "") }
            // Hidden after launching the chooser, allowing one send per created view.
            binding.btnSendReport.visibility = View.GONE
        }
    }
}
