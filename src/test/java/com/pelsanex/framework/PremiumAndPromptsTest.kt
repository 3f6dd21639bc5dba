/*
 * Robolectric tests that drive the subscription screen, the star-rating prompt, and the resume and
 * exit dialogs of a host activity. Each test checks its results through the dialogs, intents and
 * logs that Robolectric's shadows record. Each test starts its own screens, then alternates taps
 * with idle() so that work posted to the main looper runs before the next assertion. The rating
 * tests share rateWith, which waits out the prompt's opening animation before touching a star.
 * They count every call of the completion callback, which shows when the flow after the prompt
 * goes on and when it waits. Remote config values set through remoteValues decide after how many
 * calls or days the rating prompt appears.
 */
package com.pelsanex.framework

import android.app.ActivityManager
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.google.android.material.button.MaterialButton
import com.pelsanex.framework.app.PelsaNexConsts
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.ui.activities.subscription.SubscriptionActivity
import com.pelsanex.framework.ui.dialogs.ratedialog.RateDialog
import com.pelsanex.framework.ui.dialogs.ratedialog.RotationRatingBar
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PremiumAndPromptsTest {

    @Test
    fun subscriptionShowsPlansAttemptsPurchaseStaysUnpaidAndAsksBeforeLeaving() {
        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        idle()
        fun button(id: Int) = screen.findViewById<MaterialButton>(id)

        assertEquals("1 Month USD 2.99", button(R.id.billed_monthly).text.toString())
        assertEquals("Try 7 days free, then\n1 year USD 19.99 (only USD 1.67/month)", button(R.id.billed_yearly).text.toString())
        assertEquals("Save 44%", button(R.id.label_premium_five).text.toString())
        assertEquals(View.VISIBLE, button(R.id.label_premium_five).visibility)

        button(R.id.start_trial_period).performClick() // yearly is the default plan
        button(R.id.billed_monthly).performClick()
        button(R.id.start_trial_period).performClick()
        idle()
        // The first purchase tap uses the default yearly plan and the second comes after selecting
        // monthly, so the log shows the annual product before the monthly one. No entitlement
        // follows either attempt, so hasPremium and getLastPremium both stay false.
        val attempts = ShadowLog.getLogsForTag("Purchases").map { it.msg }.filter { it.startsWith("purchase of") }
        assertEquals(2, attempts.size)
        assertTrue(attempts[0].contains("annually_subscription_trial"))
        assertTrue(attempts[1].contains("monthly_subscription_trial"))
        assertFalse(SubscriptionHelper.hasPremium())
        assertFalse(SubscriptionHelper.getLastPremium())
        assertFalse(screen.isFinishing)

        // Back does not leave at once: it raises a confirmation dialog, and the screen is
        // finishing only after that dialog's negative button is pressed and the looper idles.
        screen.onBackPressed()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure?", shadowOf(ask).title.toString())
        assertFalse(screen.isFinishing)
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(screen.isFinishing)
    }

    /** Lets the prompt's opening spin end, then taps the given star of its rating bar. */
    private fun rateWith(prompt: Dialog, stars: Int) {
        // 700 ms of looper time lets the opening animation end before the bar is checked for
        // visibility and touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        val bar = prompt.findViewById<RotationRatingBar>(R.id.rotationRatingBar)
        assertEquals(View.VISIBLE, bar.visibility)
        // Stars are the bar's children in order, so star n is child n - 1; for example, 5 stars
        // taps child 4.
        val star = bar.getChildAt(stars - 1)
        val x = (star.left + star.right) / 2f
        // A down and an up at the star's horizontal centre and half its height make one tap, after
        // which the rating must equal the star count exactly.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, star.height / 2f, 0))
        }
        assertEquals(stars.toFloat(), bar.rating)
    }

    @Test
    fun ratePromptAfterConfiguredLaunchesAndFiveStarsOpensStore() {
        // With the session threshold at 2 and the day threshold at 30, the first two calls skip
        // the prompt and call back at once, and the third call shows it.
        remoteValues(PelsaNexConsts.REMOTE_PARAM_RATE_APP_ON_SESSION to 2, PelsaNexConsts.REMOTE_PARAM_RATE_APP_ON_DAY to 30)
        val host = startHost()
        var done = 0
        repeat(2) { RateDialog(host).showIfMeetsConditions { done++ } }
        assertEquals(2, done)
        assertNull(ShadowDialog.getLatestDialog())

        RateDialog(host).showIfMeetsConditions { done++ }
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        // While the prompt is up the callback has not run, so done stays 2 until the prompt is
        // answered.
        assertEquals(2, done)
        rateWith(prompt, 5)
        val submit = prompt.findViewById<MaterialButton>(R.id.btnSubmit)
        // Five stars labels the submit button for the store. With fewer stars, as in the next
        // test, it reads "Rate" and leads to a feedback form instead.
        assertEquals("Rate on Google Play", submit.text.toString())
        submit.performClick()
        idle()
        // Submitting starts a store view intent for this package and then runs the callback, which
        // takes done to 3.
        assertOpensStore(shadowOf(host).nextStartedActivity, host.packageName)
        assertEquals(3, done)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)) // its exit spin
        assertFalse(prompt.isShowing)

        RateDialog(host).showIfMeetsConditions { done++ } // asked once: no more prompts
        assertEquals(4, done)
        // No new dialog is made, because the latest dialog is still the first prompt.
        assertSame(prompt, ShadowDialog.getLatestDialog())
    }

    @Test
    fun ratePromptAfterConfiguredDaysCancelResetsCountsFewerStarsOpenFeedback() {
        // The day threshold is 3 here, so backdating the tracked date by four days brings the
        // prompt on the second call, one call before the session count of 2 alone would.
        remoteValues(PelsaNexConsts.REMOTE_PARAM_RATE_APP_ON_SESSION to 2, PelsaNexConsts.REMOTE_PARAM_RATE_APP_ON_DAY to 3)
        val host = startHost()
        // The prompt keeps its data in the "rate_dialog" preferences. The test writes its date key
        // directly to make days pass.
        val ratePrefs = host.getSharedPreferences("rate_dialog", 0)
        fun fourDaysPass() = ratePrefs.edit()
            .putLong("TWOSTAGEINSTALLDATE", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit()
        var done = 0

        RateDialog(host).showIfMeetsConditions { done++ } // first launch, tracking starts
        fourDaysPass()
        RateDialog(host).showIfMeetsConditions { done++ }
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        assertEquals(1, done)

        prompt.cancel() // back: counts and days start again
        idle()
        assertEquals(2, done)
        RateDialog(host).showIfMeetsConditions { done++ }
        // Right after the cancel the counts have started over, so the next call runs the callback
        // without prompting.
        assertEquals(3, done)
        assertSame(prompt, ShadowDialog.getLatestDialog())

        // Backdating again brings a new prompt, which is a different dialog object from the
        // cancelled one.
        fourDaysPass()
        RateDialog(host).showIfMeetsConditions { done++ }
        val again = ShadowDialog.getLatestDialog()
        assertNotSame(prompt, again)
        rateWith(again, 3)
        val submit = again.findViewById<MaterialButton>(R.id.btnSubmit)
        assertEquals("Rate", submit.text.toString())
        submit.performClick()
        idle()
        // Three stars start no activity. Instead they show a feedback list with six choices, and
        // the callback waits until that list's positive button is pressed.
        assertNull(shadowOf(host).nextStartedActivity)
        val feedback = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Your feedback is useful.", shadowOf(feedback).title.toString())
        assertEquals(6, feedback.listView.adapter.count)
        assertEquals(3, done)
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(4, done)
    }

    @Test
    fun leavingTheFeedbackFormByBackEndsTheFlow() {
        // Three calls with the session threshold at 2 bring up the prompt. Two stars then lead to
        // the feedback form, and cancelling that form, as back does, still completes the flow and
        // takes done from 2 to 3.
        remoteValues(PelsaNexConsts.REMOTE_PARAM_RATE_APP_ON_SESSION to 2, PelsaNexConsts.REMOTE_PARAM_RATE_APP_ON_DAY to 30)
        val host = startHost()
        var done = 0
        repeat(3) { RateDialog(host).showIfMeetsConditions { done++ } }
        rateWith(ShadowDialog.getLatestDialog(), 2)
        ShadowDialog.getLatestDialog().findViewById<MaterialButton>(R.id.btnSubmit).performClick()
        idle()
        assertEquals(2, done)
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        idle()
        assertEquals(3, done)
    }

    @Test
    fun resumeDialogForUnpaidUserBackFromBackgroundAndExitDialogQuits() {
        val controller = Robolectric.buildActivity(PromptHostActivity::class.java).setup()
        val host = controller.get()
        idle()
        // Robolectric's ActivityManager shadow reports whatever process list the test sets. An
        // entry with this pid and foreground importance means the app is in front, and an empty
        // list stands for the background.
        val processes = shadowOf(host.getSystemService(ActivityManager::class.java))
        val foreground = listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = android.os.Process.myPid()
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        })
        // The list differs only while the activity pauses and stops. It is set back to foreground
        // before restart and resume, so the two cases differ only in how the app was left.
        fun leaveAndReturn(toBackground: Boolean) {
            processes.setProcesses(if (toBackground) emptyList() else foreground)
            controller.pause().stop()
            processes.setProcesses(foreground)
            controller.restart().resume()
            idle()
        }

        leaveAndReturn(toBackground = false) // another screen of the app: no dialog
        assertNull(ShadowDialog.getLatestDialog())

        leaveAndReturn(toBackground = true)
        val resume = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(resume.isShowing)
        // The resume dialog ignores back, and only its resume button closes it.
        resume.onBackPressed()
        assertTrue(resume.isShowing)
        resume.findViewById<View>(R.id.resume_button).performClick()
        idle()
        assertFalse(resume.isShowing)
        // not again within remote config's ten minutes
        leaveAndReturn(toBackground = true)
        assertSame(resume, ShadowDialog.getLatestDialog())
        // Eleven minutes of looper time passes the ten-minute gap, so the next return from the
        // background is no longer held back by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11))

        // a paying user is not stopped on return
        Purchases.sharedInstance.updatedCustomerInfoListener!!.onReceived(
            CustomerInfo(EntitlementInfos(mapOf("pro" to EntitlementInfo("pro", true, "monthly_subscription_trial"))))
        )
        idle()
        // With an active "pro" entitlement delivered through the customer info listener, returning
        // from the background shows no new dialog. The empty entitlement map afterwards makes the
        // user unpaid again.
        leaveAndReturn(toBackground = true)
        assertSame(resume, ShadowDialog.getLatestDialog())
        Purchases.sharedInstance.updatedCustomerInfoListener!!.onReceived(CustomerInfo(EntitlementInfos(emptyMap())))
        idle()

        // Back on the host opens an exit dialog, and its cancel button closes it without finishing
        // the activity. A second back makes a new dialog, whose quit button finishes the activity.
        host.onBackPressed()
        val exit = ShadowAlertDialog.getLatestAlertDialog()
        exit.findViewById<View>(R.id.cancel_button).performClick()
        assertFalse(exit.isShowing)
        assertFalse(host.isFinishing)
        host.onBackPressed()
        val exit2 = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(exit, exit2)
        exit2.findViewById<View>(R.id.quit_button).performClick()
        idle()
        assertFalse(exit2.isShowing)
        assertTrue(host.isFinishing)
    }
}
