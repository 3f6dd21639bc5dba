package com.pelsanex.framework.ui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import com.pelsanex.framework.R
import com.google.android.material.button.MaterialButton

/**
 * Shown when the user comes back to the app: the app stays paused until the resume button is
 * tapped, which closes the dialog and runs onResume.
 */
class ResumeDialog(private val activity: Activity) {

    fun show(onResume: () -> Unit) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_resume, null)
        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(false)
            .create()

        view.findViewById<MaterialButton>(R.id.resume_button).setOnClickListener {
            dialog.dismiss()
            onResume()
        }
        dialog.show()
    }
}
