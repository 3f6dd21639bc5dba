/*
 * Runs the subscription upsell screen. It fills FAQ and feature lists from string-array resources
 * and rebuilds the plan button texts each time SubscriptionHelper publishes subscription data. The
 * start button buys the annual or the monthly plan, depending on which plan button was tapped
 * last. The local flag prevPlanAnnually is captured by the three click listeners and is their only
 * shared state. Leaving the screen by back or either close view goes through a confirmation
 * dialog, and the screen finishes by itself once premiumStatus reports true.
 */
package com.pelsanex.framework.ui.activities.subscription

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelsanex.framework.R
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import org.threeten.bp.Period
import java.util.regex.Pattern

class SubscriptionActivity : AppCompatActivity() {

    companion object {
        /**
         * Mutable and kept in the companion, so a value assigned here is shown in the exit dialog
         * of every SubscriptionActivity created afterwards.
         */
        var closeSubscriptionScreenMessage = "Premium users are more likely to save more money using Currency Converter Premium on frequent basis."
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)

        // Starts true, so tapping start without touching a plan button launches the annual
        // purchase.
        var prevPlanAnnually = true

        // Checked first because the Linkify calls below join appScheme into the link prefix.
        if (PelsaNexConfig.appScheme == null) {
            throw RuntimeException("appScheme not set in PelsaNexConfig")
        }

        val first = intent.getBooleanExtra("first", false)

        val startTime = System.currentTimeMillis()

        // LiveData also delivers an already-set value when observation starts, so a user who is
        // already premium sees the screen close at once.
        SubscriptionHelper.premiumStatus.observe(this) {
            if (it) finish()
        }

        val faq = resources.getStringArray(R.array.subscription_faq)
        var answers = resources.getStringArray(R.array.subscription_faq_answers)

        // The !! throws if appName is null.
        answers = answers.map { it.replace("Currency Converter", PelsaNexConfig.appName!!) }.toTypedArray()

        // zip pairs questions and answers by index and drops the extras of the longer array.
        val adapter = FAQAdapter(faq.zip(answers))

        findViewById<RecyclerView>(R.id.faq).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.faq).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.faq).adapter = adapter
        adapter.notifyDataSetChanged()

        SubscriptionHelper.savePercent.observe(this) {
            findViewById<MaterialButton>(R.id.label_premium_five).visibility = View.VISIBLE
            findViewById<MaterialButton>(R.id.label_premium_five).text = "Save ${it}%"
        }

        SubscriptionHelper.subscriptionData.observe(this) {

            findViewById<MaterialTextView>(R.id.label_join).text = "Join the ${FirebaseRemoteConfig.getInstance()["people_joined_subscription"].asString()} people who upgraded so far"

            // Reads the ISO-8601 billing period of the monthly product's free-trial phase. For
            // example, "P7D" gives 7 and "P1W" also gives 7 days. Any failure falls back to 7,
            // including a NullPointerException from the !! chain or a parse error.
            val trialDays = if (it.trialAvailable) {
                try {
                    Period.parse(SubscriptionHelper.monthlySkuDetails!!.product.subscriptionOptions!!.freeTrial!!.pricingPhases.first().billingPeriod.iso8601)
                        .days
                } catch (e: Exception) {
                    7
                }
            } else {
                null
            }

            findViewById<MaterialTextView>(R.id.label_try_currency).text = "${if (it.trialAvailable) {"Try "} else {""}}${PelsaNexConfig.appName} Premium${if (it.trialAvailable) {" free for $trialDays days"} else {""}}"

            findViewById<MaterialTextView>(R.id.label_select).text = "Select a plan${if (it.trialAvailable) " to start your free trial" else ""}. You can change plans or cancel anytime."

            val small = SpannableString("1 Month ${it.monthlyPrice}")
            // Offsets 0..7 bold exactly the text "1 Month".
            small.setSpan(StyleSpan(Typeface.BOLD), 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<MaterialButton>(R.id.billed_monthly).text = small

            if (it.trialAvailable) {
                val big = SpannableString("Try $trialDays days free, then\n1 year ${it.annuallyWholePrice} (only ${it.annuallyPrice}/month)")
                // With a one-digit trial such as 7, offsets 0..16 bold "Try 7 days free," and
                // 22..29 bold "1 year ", the characters that follow " then\n".
                big.setSpan(StyleSpan(Typeface.BOLD), 0, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                big.setSpan(StyleSpan(Typeface.BOLD), 22, 29, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                findViewById<MaterialButton>(R.id.billed_yearly).text = big
            } else {
                val big = SpannableString("1 year ${it.annuallyWholePrice} \n(only ${it.annuallyPrice}/month)")
                // Offsets 0..7 bold "1 year ", the label in front of the whole annual price.
                big.setSpan(StyleSpan(Typeface.BOLD), 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                findViewById<MaterialButton>(R.id.billed_yearly).text = big
            }

            findViewById<MaterialButton>(R.id.start_trial_period).text = if (it.trialAvailable) "Start Your Free Trial" else "Start your subscription"

            // Passes the trial flag to the FAQ adapter before the refresh so its rows are rebuilt
            // with it.
            adapter.trialAvailable = it.trialAvailable
            adapter.notifyDataSetChanged()
            // Jump down, then scroll smoothly back to the top
            val h = Handler()
            // Posting delays the scroll until this observer and the view updates above have
            // finished. The smooth scroll back to the top starts 150 ms after the jump to 1000 px.
            h.post {
                findViewById<ScrollView>(R.id.scroll).scrollTo(0, 1000)

                Handler().postDelayed({
                    findViewById<ScrollView>(R.id.scroll).smoothScrollTo(0, 0)
                }, 150)
            }
        }

        // Without this movement method the spans added by Linkify would show but not react to
        // taps.
        findViewById<MaterialTextView>(R.id.links).movementMethod = LinkMovementMethod.getInstance();
        // Linkify adds the prefix to the matched text, so the URL becomes appScheme +
        // "://link/Terms and Conditions".
        Linkify.addLinks(
            findViewById<TextView>(R.id.links),
            Pattern.compile("Terms and Conditions"),
            PelsaNexConfig.appScheme + "://link/"
        )
        Linkify.addLinks(
            findViewById<TextView>(R.id.links),
            Pattern.compile("Privacy Policy"),
            PelsaNexConfig.appScheme + "://link/"
        )

        val features = resources.getStringArray(R.array.subscription_features)
        val featuresDetails = resources.getStringArray(R.array.subscription_features_details)

        // Same index pairing as the FAQ, so unmatched feature entries are dropped.
        val featuresAdapter = FeaturesAdapter(features.zip(featuresDetails))

        findViewById<RecyclerView>(R.id.features_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.features_view).setHasFixedSize(false)
        findViewById<RecyclerView>(R.id.features_view).adapter = featuresAdapter
        featuresAdapter.notifyDataSetChanged()


        // Only a NullPointerException from the purchase call is caught, shown as a toast and
        // reported to Crashlytics. Other exceptions propagate.
        findViewById<MaterialButton>(R.id.start_trial_period).setOnClickListener {
            try {
                if (prevPlanAnnually) {
                    SubscriptionHelper.startAnnuallySubscription(this)
                } else {
                    SubscriptionHelper.startMonthlySubscription(this)
                }
            } catch (e: NullPointerException) {
                Toast.makeText(this, "An error occurred.", Toast.LENGTH_LONG).show()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // The "first" extra shows the plan buttons here and the text close view below. Without it,
        // both stay at their layout defaults or hidden.
        if (first) {
            findViewById<ConstraintLayout>(R.id.subscription_buttons_layout).visibility = View.VISIBLE
        }

        // The icon and tint swaps only mark the selection; prevPlanAnnually is what decides the
        // purchase.
        findViewById<MaterialButton>(R.id.billed_monthly).setOnClickListener {
            findViewById<MaterialButton>(R.id.billed_monthly).icon = ContextCompat.getDrawable(this, R.drawable.ic_check_circle)
            findViewById<MaterialButton>(R.id.billed_yearly).icon = ContextCompat.getDrawable(this, R.drawable.ic_uncheck)
            findViewById<MaterialButton>(R.id.billed_yearly).iconTint = ContextCompat.getColorStateList(this, R.color.color_black_text)
            findViewById<MaterialButton>(R.id.billed_monthly).iconTint = ContextCompat.getColorStateList(this, R.color.gold_color)

            prevPlanAnnually = false
        }

        findViewById<MaterialButton>(R.id.billed_yearly).setOnClickListener {

            findViewById<MaterialButton>(R.id.billed_monthly).icon = ContextCompat.getDrawable(this, R.drawable.ic_uncheck)
            findViewById<MaterialButton>(R.id.billed_yearly).icon = ContextCompat.getDrawable(this, R.drawable.ic_check_circle)
            findViewById<MaterialButton>(R.id.billed_monthly).iconTint = ContextCompat.getColorStateList(this, R.color.color_black_text)
            findViewById<MaterialButton>(R.id.billed_yearly).iconTint = ContextCompat.getColorStateList(this, R.color.gold_color)

            prevPlanAnnually = true
        }

        findViewById<MaterialTextView>(R.id.close).visibility = if (!first) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Both close views go through the overridden onBackPressed, so they show the same
        // confirmation dialog as the system back button.
        findViewById<MaterialTextView>(R.id.close).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.close2).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The screen is only left through the dialog buttons. Dismissing the dialog any other way
     * keeps the user on this screen.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this).run {
            setTitle("Are you sure?")
            setMessage(closeSubscriptionScreenMessage)

            setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
                // Runs the normal back handling of the activity's superclass, which bypasses this
                // override.
                super.onBackPressed()
            }

            setPositiveButton("Go Premium!") { dialog, _ ->
                SubscriptionHelper.startAnnuallySubscription(this@SubscriptionActivity)
                dialog.dismiss()
                finish()
            }
            create()
        }.show()
    }
}
