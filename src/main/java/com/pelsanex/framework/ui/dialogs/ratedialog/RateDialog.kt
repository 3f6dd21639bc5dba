/*
 * Decides from persisted counters and remote-config thresholds whether to show a star-rating
 * prompt, and then runs that prompt. showIfMeetsConditions loads the thresholds into settings,
 * checks launches, days since a first recorded date, and an event count, and on the first pass
 * shows the dialog and sets the stop flag so later calls go straight to onDone. In the dialog, a
 * rating of 5 opens a store listing, and a lower rating opens a multi-choice feedback form whose
 * picks are logged to Firebase Analytics. Cancelling the dialog resets every counter and clears
 * the stop flag, so tracking starts again. onDone is stored only when the dialog is shown, and is
 * later run by whichever exit ends the flow.
 */
package com.pelsanex.framework.ui.dialogs.ratedialog

import android.animation.Animator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.pelsanex.framework.R
import com.pelsanex.framework.utils.IntentHelper
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import java.util.Date
import kotlin.math.roundToInt

class RateDialog(private val mContext: Context) {

    /**
     * Holds the thresholds. installDays and launchTimes are overwritten from remote config on
     * every showIfMeetsConditions call, while eventsTimes and storeType keep whatever Settings()
     * gives them.
     */
    private var settings: Settings = Settings()
    /**
     * Read by the dialog's button and cancel handlers. It is assigned only on the path that shows
     * the dialog, so those handlers see null if the dialog was shown directly through
     * showRatePromptDialog.
     */
    private var onDone: (() -> Unit)? = null

    /**
     * Keys under which Utils persists the tracking state, so the counts survive between app
     * launches.
     */
    companion object {
        private const val INSTALL_DATE = "TWOSTAGEINSTALLDATE"
        private const val INSTALL_DAYS = "TWOSTAGEINSTALLDAYS"
        private const val LAUNCH_COUNT = "TWOSTAGELAUNCHCOUNT"
        private const val EVENT_COUNT = "TWOSTAGEEVENTCOUNT"
        private const val STOP_TRACK = "TWOSTAGESTOPTRACK"
    }

    /**
     * Every path ends in onDone. It is run at once when tracking is stopped or no condition
     * passes; otherwise it is stored and run later by a dialog exit. Storing it after show() still
     * works, because user clicks arrive on the main thread after this method returns.
     */
    fun showIfMeetsConditions(onDone: (() -> Unit)? = null) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Remote values are read as Long and narrowed with toInt().
        setInstallDays(remoteConfig["rate_app_on_day"].asLong().toInt())
        setLaunchTimes(remoteConfig["rate_app_on_session"].asLong().toInt())
        if (!Utils.getBooleanSystemValue(STOP_TRACK, mContext)) {
            // The check has side effects: it can increment the launch count and record the first
            // date.
            if (checkIfMeetsCondition()) {
                showRatePromptDialog()
                //stop further calculations
                Utils.setBooleanSystemValue(STOP_TRACK, true, mContext)
                this.onDone = onDone
            } else {
                onDone?.invoke()
            }
        } else {
            onDone?.invoke()
        }
    }

    private fun checkIfMeetsCondition(): Boolean {
        // The || short-circuits in order. While launches are below the threshold, each call adds
        // one to the count and the later checks run. Example with launchTimes 3: stored counts 0,
        // 1 and 2 become 1, 2 and 3 and return false, and the fourth call sees 3 and returns true.
        // Once launches pass, the day and event checks are skipped.
        return isOverLaunchTimes() || isOverInstallDays() || isOverEventCounts()
    }

   /**
    * The rating applied to the bar each time the prompt is shown.
    */
   private var defRating = 0
    fun showRatePromptDialog() {
        val dialog: Dialog = getRatePromptDialog(mContext)
        dialog.show()
        // Clears any bounce left from an earlier showing before the rating is reset.
        dialog.findViewById<RotationRatingBar>(R.id.rotationRatingBar).clearAnimation()
        dialog.findViewById<RotationRatingBar>(R.id.rotationRatingBar).rating = defRating.toFloat()

        dialog.findViewById<ImageView>(R.id.ratingFace).setImageResource(R.drawable.favorite)
        dialog.findViewById<MaterialButton>(R.id.btnSubmit).text = "Rate on Google Play"

        // Grows the root panel to full size and opacity while spinning it 1800 degrees, which is
        // five full turns, so it comes to rest upright. It starts from the collapsed values the
        // dismiss listener leaves behind.
        dialog.findViewById<RelativeLayout>(R.id.main)
            .animate()
            .scaleY(1f)
            .scaleX(1f)
            .rotation(1800f)
            .alpha(1f)
            .setDuration(600)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // The rating bar is made visible only after the spin ends, and then bounces in.
                override fun onAnimationEnd(animation: Animator) {
                    dialog.findViewById<RelativeLayout>(R.id.main).clearAnimation()
                    dialog.findViewById<RotationRatingBar>(R.id.rotationRatingBar).visibility = View.VISIBLE
                    dialog.findViewById<RotationRatingBar>(R.id.rotationRatingBar).startAnimation(
                        AnimationUtils.loadAnimation(mContext, R.anim.bounce_amn)
                    )
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            .start()
    }

    private fun setInstallDate() {
        // A stored value of 0 means no date has been recorded yet, so the first recorded date is
        // never overwritten here.
        if (Utils.getLongSystemValue(INSTALL_DATE, mContext) == 0L) {
            val currentDate = Date(System.currentTimeMillis()).time
            Utils.setLongSystemValue(INSTALL_DATE, currentDate, mContext)
        }
    }

    private fun isOverLaunchTimes(): Boolean {
        // Increments only while below the threshold, so the stored count stops at launchTimes.
        if (Utils.getIntSystemValue(LAUNCH_COUNT, mContext) < settings.launchTimes) {
            val launchCount = Utils.getIntSystemValue(LAUNCH_COUNT, mContext) + 1
            Utils.setIntSystemValue(LAUNCH_COUNT, launchCount, mContext)
            return false
        } else {
            return true
        }
    }

    /**
     * The first call only records the current time and returns false, so the days are counted from
     * the first check, not from install. It returns true once Utils.daysBetween reports at least
     * installDays.
     */
    private fun isOverInstallDays(): Boolean {
        if (Utils.getLongSystemValue(INSTALL_DATE, mContext) == 0L) {
            setInstallDate()
        } else {
            val installDate = Date(Utils.getLongSystemValue(INSTALL_DATE, mContext))
            val currentDate = Date(System.currentTimeMillis())
            if (Utils.daysBetween(installDate, currentDate) >= settings.installDays) {
                return true
            }
        }

        return false

    }

    private fun isOverEventCounts(): Boolean {
        // Compares the stored event count against settings.eventsTimes without changing it.
        if (Utils.getIntSystemValue(EVENT_COUNT, mContext) >= settings.eventsTimes) {
            return true
        } else {
            return false
        }
    }

    /**
     * Restarts tracking from now. Clearing STOP_TRACK lets showIfMeetsConditions evaluate the
     * conditions again on later calls.
     */
    private fun resetTwoStage() {
        val currentDate = Date(System.currentTimeMillis()).time
        Utils.setLongSystemValue(INSTALL_DATE, currentDate, mContext)
        Utils.setIntSystemValue(INSTALL_DAYS, 0, mContext)
        Utils.setIntSystemValue(EVENT_COUNT, 0, mContext)
        Utils.setIntSystemValue(LAUNCH_COUNT, 0, mContext)
        Utils.setBooleanSystemValue(STOP_TRACK, false, mContext)
    }

    /**
     * Builds the prompt with a transparent background, full width and wrapped height, and wires
     * the rating, submit, dismiss and cancel handlers.
     */
    private fun getRatePromptDialog(context: Context): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_rate)
        dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.getWindow()!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Returns the panel to zero scale, zero alpha and zero rotation, and hides the rating bar,
        // so the next showing animates from the same starting state.
        dialog.setOnDismissListener {
            dialog.findViewById<RelativeLayout>(R.id.main).rotation = 0f
            dialog.findViewById<RelativeLayout>(R.id.main).alpha = 0f
            dialog.findViewById<RelativeLayout>(R.id.main).scaleY = 0f
            dialog.findViewById<RelativeLayout>(R.id.main).scaleX = 0f
            dialog.findViewById<RelativeLayout>(R.id.main).clearAnimation()
            dialog.findViewById<RotationRatingBar>(R.id.rotationRatingBar).visibility = View.INVISIBLE
        }
        dialog.findViewById<RotationRatingBar>(R.id.rotationRatingBar).setOnRatingChangeListener(object :
            BaseRatingBar.OnRatingChangeListener {
            override fun onRatingChange(ratingBar: BaseRatingBar, rating: Float) {
                // A rating of 0 hides the submit button. Ratings below 5 show the second face with
                // "Rate", which leads to the feedback form, and a rating of 5 shows the store
                // text.
                if (ratingBar.rating == 0f) {
                    dialog.findViewById<MaterialButton>(R.id.btnSubmit).visibility = View.GONE
                } else {
                    if (ratingBar.rating < 5) {
                        dialog.findViewById<ImageView>(R.id.ratingFace).setImageResource(R.drawable.favorite2)
                        dialog.findViewById<MaterialButton>(R.id.btnSubmit).text = "Rate"
                        dialog.findViewById<MaterialButton>(R.id.btnSubmit).visibility = View.VISIBLE
                    } else {
                        dialog.findViewById<ImageView>(R.id.ratingFace).setImageResource(R.drawable.favorite)
                        dialog.findViewById<MaterialButton>(R.id.btnSubmit).text =
                            "Rate on Google Play"
                        dialog.findViewById<MaterialButton>(R.id.btnSubmit).visibility = View.VISIBLE
                    }
                }
            }
        })
        dialog.findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener {
            //log event
            val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle()
            // The rating is rounded before logging, so 3.5 is logged as 4.
            bundle.putInt("app_rating_selected", dialog.findViewById<RotationRatingBar>(R.id.rotationRatingBar).rating.roundToInt())
            mFirebaseAnalytics.logEvent("app_rating_selected", bundle)

            // Only a full 5 goes to a store, and the dialog is dismissed when its exit animation
            // ends; a lower rating dismisses it at once for the feedback form.
            if (dialog.findViewById<RotationRatingBar>(R.id.rotationRatingBar).rating >= 5) {
                dialog.findViewById<RelativeLayout>(R.id.main)
                    .animate()
                    .scaleY(0f)
                    .scaleX(0f)
                    .alpha(0f)
                    .rotation(-1800f)
                    .setDuration(600)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            dialog.dismiss()
                            dialog.findViewById<RelativeLayout>(R.id.main).clearAnimation()
                            dialog.findViewById<RotationRatingBar>(R.id.rotationRatingBar).visibility = View.INVISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    .start()
                // storeType chooses between the Google Play intent and the Amazon Appstore intent.
                if (settings.storeType == Settings.StoreType.GOOGLEPLAY) {
                    context.startActivity(IntentHelper.createIntentForGooglePlay(context))
                } else {
                    context.startActivity(IntentHelper.createIntentForAmazonAppstore(context))
                }
                FirebaseAnalytics.getInstance(context)
                    .logEvent("app_rated_gp", null)
                // On the lower-rating branch, onDone is run instead by the feedback form's
                // buttons.
                onDone?.invoke()
            } else {
                showFeedbackForm(context)
                dialog.dismiss()
            }
        }
        // Fires only when the user cancels, by back or by a touch outside the dialog, not on
        // dismiss() from the submit button. Only a cancel resets the tracking state.
        dialog.setOnCancelListener { onDialogDismissed() }
        return dialog
    }

    /**
     * Shows a multi-choice feedback form and logs each checked item as its own analytics event.
     */
    private fun showFeedbackForm(context: Context) {
        val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val dialog: AlertDialog.Builder = AlertDialog.Builder(context)
        dialog.setTitle("Your feedback is useful.")
        val feedbackArray = context.resources.getStringArray(R.array.feedbacks)
        // Sized for six entries, one per string expected in R.array.feedbacks. The builder writes
        // the check states into this array as the user toggles items.
        val feedbackCheckArray = booleanArrayOf(false, false, false, false, false, false)
        dialog.setMultiChoiceItems(
            feedbackArray, feedbackCheckArray
        ) { dialog, which, isChecked -> }
        dialog.setPositiveButton("SUBMIT") { dialog, which ->

            val itemList = feedbackArray.zip(feedbackCheckArray.toList())
                .filter { (item, isSelected) ->
                    isSelected
                }
                .map { (item, isSelected) ->
                    item
                }

            // One event is logged per selected item, so selecting three items logs three feedback
            // events.
            for (item in itemList) {
                val bundle = Bundle()
                bundle.putString("feedback", item)
                mFirebaseAnalytics.logEvent("feedback", bundle)
            }
            onDone?.invoke()
        }
        dialog.setNegativeButton("CANCEL") { dialog, which ->
            dialog.dismiss()
            onDone?.invoke()
        }
        // Back or a touch outside ends the flow too
        dialog.setOnCancelListener { onDone?.invoke() }

        dialog.create().apply {
            window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.layout_bg))
        }.show()
    }

    /**
     * Used by the cancel path: it resets all tracking and then ends the flow.
     */
    private fun onDialogDismissed() {
        resetTwoStage()
        onDone?.invoke()
    }

    //Setter Methods
    fun setInstallDays(value: Int): RateDialog {
        // Returning this lets calls chain. showIfMeetsConditions overwrites both values from
        // remote config on each call.
        settings.installDays = value
        return this
    }

    fun setLaunchTimes(value: Int): RateDialog {
        settings.launchTimes = value
        return this
    }

}
