package com.pelsanex.framework.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * This is the root level Fragment for all PelsaNex Android apps.
 * It hosts functionality needed in all fragments.
 */
open class PelsaNexFragment : Fragment() {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
    }

    /**
     * Called on every time when a fragment was initiated to be shown.
     * Useful for example, to change Toolbar or other options.
     * [onFragmentSelected] will be called before any other logic.
     */
    open fun onFragmentSelected() {
        // To override
    }

    /**
     * To be called when current fragment was selected for display.
     */
    fun logSelect() {
        onFragmentSelected()
        logEvent("${this.javaClass.simpleName}Opened")
        firebaseAnalytics?.setCurrentScreen(requireActivity(), this.javaClass.name, null)
    }

    /**
     * Wrapper for logging Analytics events.
     */
    fun logEvent(eventName: String, data: Bundle = Bundle()) = firebaseAnalytics?.logEvent(eventName, data)

    /**
     * Called when current Fragment should try to handle the Android back button event.
     *
     * @return True - if back button event was handled
     *         False - if back button event was not handled and default functionality is executed
     */
    open fun onBackPressed() = false
}
