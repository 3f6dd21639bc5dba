package com.pelsanex.framework.ui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.pelsanex.framework.R
import com.pelsanex.framework.app.PelsaNexConsts
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get

/**
 * Asks once how the user found the app and logs the answer. It is shown only while remote config
 * turns the survey on and the user has not answered yet; otherwise onDone runs at once. Answering
 * or cancelling both end in onDone.
 */
class SurveyDialog(private val activity: Activity) {

    fun show(onDone: () -> Unit) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (!FirebaseRemoteConfig.getInstance()[PelsaNexConsts.REMOTE_PARAM_REFERRER_SURVEY].asBoolean() ||
            prefs.getBoolean(KEY_ANSWERED, false)
        ) {
            onDone()
            return
        }

        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_survey_dialog, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()

        val answers = mapOf(
            R.id.survey_search_on_google to "search_on_google",
            R.id.survey_install_source_browse to "browse_store",
            R.id.survey_saw_add to "saw_ad",
            R.id.survey_not_remember to "not_remember"
        )
        for ((id, answer) in answers) {
            view.findViewById<View>(id).setOnClickListener {
                FirebaseAnalytics.getInstance(activity).logEvent("install_source_survey", Bundle().apply {
                    putString("install_source", answer)
                })
                prefs.edit().putBoolean(KEY_ANSWERED, true).apply()
                dialog.dismiss()
            }
        }
        dialog.setOnDismissListener { onDone() }
        dialog.show()
    }

    companion object {
        private const val PREFS = "prefs"
        private const val KEY_ANSWERED = "install_source_survey_answered"
    }
}
