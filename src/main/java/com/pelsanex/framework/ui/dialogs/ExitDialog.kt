/*
 * Builds a new dialog from the exit layout on each show call. The native ad template is filled and
 * shown, or collapsed, before the quit and cancel buttons are wired and the dialog appears.
 */
package com.pelsanex.framework.ui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import com.pelsanex.framework.R
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.button.MaterialButton

/**
 * Asks before leaving the app, with a native ad below the question when one was loaded. Quit runs
 * onExit; cancel only closes the dialog.
 */
class ExitDialog(
    private val activity: Activity,
    private val nativeAd: NativeAd?,
    private val onExit: () -> Unit
) {

    fun show() {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()

        val adView = view.findViewById<TemplateView>(R.id.ad_banner_exit_view)
        if (nativeAd != null) {
            adView.setNativeAd(nativeAd)
            adView.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the empty template takes no space in the dialog.
            adView.visibility = View.GONE
        }

        view.findViewById<MaterialButton>(R.id.quit_button).setOnClickListener {
            // Dismissing first means the dialog is already closing when onExit runs.
            dialog.dismiss()
            onExit()
        }
        view.findViewById<MaterialButton>(R.id.cancel_button).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
