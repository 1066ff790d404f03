/*
 * Builds the autopilot help dialog: a cancelable alert around an inflated layout whose WebView
 * shows a bundled HTML page in the activity's current language. Checking the box stores the
 * hide_ap_tut preference right away, and the button only dismisses. The caller receives the dialog
 * unshown.
 */
package com.obvero.rpm.helper

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.SharedPrefs

object CustomizedDialog {

    fun autoPilotHelp(activity: Activity, sharedPrefs: SharedPrefs): Dialog {
        val view = activity.layoutInflater.inflate(R.layout.layout_dialog_autopilot_help, null, false)

        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setView(view)
        alertDialogBuilder.setCancelable(true)
        val dialog = alertDialogBuilder.create()

        val wvContent = view.findViewById<WebView>(R.id.wvContent)!!
        val btnAction = view.findViewById<Button>(R.id.btnSkip)!!
        val cbNext = view.findViewById<CheckBox>(R.id.cbHide)!!

        // The preference is written on every toggle, so unchecking again clears it before the
        // dialog closes.
        cbNext.setOnCheckedChangeListener { _, checked ->
            sharedPrefs.put("hide_ap_tut", checked)
        }

        btnAction.setOnClickListener {
            dialog.dismiss()
        }

        // The cast requires the activity to be a LocalizationActivity; any other Activity throws
        // ClassCastException here.
        val currentLanguage = (activity as LocalizationActivity).currentLanguage

        val url = StringHelper.format("%s?lang=%s", "file:///android_asset/autopilot.html", UnitConverter.parseLangCode(currentLanguage))
        wvContent.settings.javaScriptEnabled = true
        wvContent.loadUrl(url)

        return dialog
    }
}
