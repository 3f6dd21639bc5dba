/*
 * Robolectric tests of the start flow: the splash screen's open counting and hand-off to the first
 * activity, the chain of update, survey and rate prompts on the first screen, and the update and
 * survey dialogs on their own. PromptHostActivity is a minimal screen on PelsaNexActivity with the
 * resume and exit dialogs switched on, and both test classes open their dialogs on it. PromptTests
 * holds the helpers both classes import: idle runs the main looper's due work, startHost builds a
 * host and idles, remoteValues injects remote values as config defaults, and assertOpensStore
 * checks a store intent.
 */
package com.pelsanex.framework

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pelmelio.currencyconverter.ui.main.MainActivity
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.app.PelsaNexConsts
import com.pelsanex.framework.firebase.UpdateChecker
import com.pelsanex.framework.ui.PelsaNexActivity
import com.pelsanex.framework.ui.SplashActivity
import com.pelsanex.framework.ui.dialogs.SurveyDialog
import com.pelsanex.framework.ui.dialogs.ratedialog.RotationRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import com.pelsanex.framework.PromptTests.assertOpensStore
import com.pelsanex.framework.PromptTests.idle
import com.pelsanex.framework.PromptTests.remoteValues
import com.pelsanex.framework.PromptTests.startHost
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** A plain screen on the framework's base activity, for the dialogs (exit and resume dialogs on). */
class PromptHostActivity : PelsaNexActivity(resumeDialogEnabled = true, exitDialogEnabled = true) {
    /**
     * The theme is set before super.onCreate so that the base activity's views are inflated with
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.pelmelio.currencyconverter.R.style.BaseTheme)
        super.onCreate(savedInstanceState)
    }
}

/** Helpers shared by StartFlowTest and PremiumAndPromptsTest. */
object PromptTests {
    /**
     * Runs everything due now on the main looper. Delayed tasks stay queued unless time is moved
     * on with idleFor.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup drives create, start and resume. Idling afterwards lets work posted during those steps
     * run before a test looks for dialogs.
     */
    fun startHost(): PromptHostActivity =
        Robolectric.buildActivity(PromptHostActivity::class.java).setup().get().also { idle() }

    /** Remote config as if these values had been fetched, on top of the app's defaults. */
    fun remoteValues(vararg values: Pair<String, Any>) =
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(PelsaNexConfig.remoteConfigDefaults + values)

    /**
     * The intent must be a view action whose host is play.google.com and whose id query parameter
     * equals the package. A null intent fails at the first !!.
     */
    fun assertOpensStore(intent: Intent?, packageName: String) {
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals("play.google.com", intent.data!!.host)
        assertEquals(packageName, intent.data!!.getQueryParameter("id"))
    }
}

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Test
    fun splashCountsTheOpenTakesConsentAndNoFillThenOpensFirstActivity() {
        // The "prefs" day stamps are whole days since the epoch, that is, milliseconds divided by
        // 86,400,000.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0)
        val today = System.currentTimeMillis() / (1000 * 60 * 60 * 24)
        // opened earlier today: not a first open, so the consent request is made
        prefs.edit().putLong("installDate", today).putLong("lastOpenDate", today).commit()

        // setup runs the splash through resume. The app name label is read before idling, while
        // the splash is still shown.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("Currency Converter", splash.findViewById<TextView>(R.id.splash_app_name).text.toString())
        idle() // consent answer, then the app-open ad's no-fill; the 8 s timer never ran

        // After idling, the splash has started MainActivity, is finishing, and has stored
        // openToday as 1 for this open.
        assertEquals(MainActivity::class.java, PelsaNexConfig.firstActivity)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals(1L, prefs.getLong("openToday", -1))
    }

    @Test
    fun firstScreenRunsUpdateThenSurveyThenRatePrompt() {
        // A newest version one above the app's, the survey switched on and a session threshold of
        // 0 make all three prompts due on the first screen.
        remoteValues(
            UpdateChecker.KEY_NEWEST_VERSION to UpdateChecker.appVersion + 1,
            PelsaNexConsts.REMOTE_PARAM_REFERRER_SURVEY to true,
            PelsaNexConsts.REMOTE_PARAM_RATE_APP_ON_SESSION to 0,
        )
        // The host is set as the first activity before it starts, so its start runs the chain
        // checked below.
        PelsaNexConfig.firstActivity = PromptHostActivity::class.java
        val host = startHost()

        val update = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(host.getString(R.string.update_available), shadowOf(update).title.toString())
        // Each dialog appears only after the one before it closes. Declining the optional update
        // brings the survey, and answering the survey brings the rate prompt.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()

        val survey = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(survey.isShowing)
        survey.findViewById<View>(R.id.survey_not_remember).performClick()
        idle()
        assertFalse(survey.isShowing)

        val rate = ShadowDialog.getLatestDialog()
        assertTrue(rate.isShowing)
        assertTrue(rate.findViewById<View>(R.id.rotationRatingBar) is RotationRatingBar)
    }

    @Test
    fun updateDialogOnlyForNewerVersionAndRequiredOneBlocksAndOpensStore() {
        // With default remote values no newer version is set, so the callback runs at once and no
        // dialog is shown.
        val host = startHost()
        var done = 0
        UpdateChecker.showUpdateDialogIfNeeded(host) { done++ }
        assertEquals(1, done)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // A required version above the app's shows the required dialog. Back does not dismiss it,
        // its positive button opens the store, and the callback never runs, so done stays 1.
        remoteValues(UpdateChecker.KEY_REQUIRED_VERSION to UpdateChecker.appVersion + 1)
        UpdateChecker.showUpdateDialogIfNeeded(host) { done++ }
        val required = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(host.getString(R.string.update_required), shadowOf(required).title.toString())
        required.onBackPressed()
        assertTrue(required.isShowing)
        required.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertOpensStore(shadowOf(host).nextStartedActivity, host.packageName)
        assertEquals(1, done)
    }

    @Test
    fun surveyOnlyWhileSwitchedOnAndNotAnswered() {
        // The survey is off by default, so show calls back at once without a dialog. Switched on,
        // the dialog shows, and its search answer closes it and runs the callback. After that
        // answer, show calls back at once again and the latest dialog is still the answered one.
        val host = startHost()
        var done = 0
        SurveyDialog(host).show { done++ }
        assertEquals(1, done)
        assertNull(ShadowDialog.getLatestDialog())

        remoteValues(PelsaNexConsts.REMOTE_PARAM_REFERRER_SURVEY to true)
        SurveyDialog(host).show { done++ }
        val survey = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(survey.isShowing)
        assertEquals(1, done)
        survey.findViewById<View>(R.id.survey_search_on_google).performClick()
        idle()
        assertFalse(survey.isShowing)
        assertEquals(2, done)

        SurveyDialog(host).show { done++ }
        assertEquals(3, done)
        assertSame(survey, ShadowDialog.getLatestDialog())
    }
}
