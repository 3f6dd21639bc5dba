/*
 * Hosts a drawer-based shell: calculator screens are swapped inside one NavController, while
 * themes, settings, premium, legal pages and store links start separate activities. onCreate wires
 * the DrawerLayout, NavigationView and motion listener, ties the content card's corner radius to
 * drawer motion progress, and hides the premium entry while premium status is true. navigate and
 * onBackPressed both pop the current destination, navigate with single-top, and reset the card
 * radius at once and again after 350 ms. Hosted calculator screens open the shared drawer through
 * the four drawer interfaces.
 */
package com.pelmelio.currencyconverter.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.ui.main.home.HomeFragment
import com.pelmelio.currencyconverter.ui.settings.SettingsActivity
import com.pelmelio.currencyconverter.ui.views.DrawerContent
import com.pelsanex.agecalculator.ui.fragment.DrawerAgeInterface
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.ui.PelsaNexActivity
import com.pelsanex.framework.ui.PelsaNexFragment
import com.pelsanex.framework.ui.activities.WebViewActivity
import com.pelsanex.framework.ui.activities.subscription.SubscriptionActivity
import com.pelsanex.framework.ui.activities.themes.ThemesActivity
import com.pelsanex.framework.utils.IntentHelper
import com.pelsanex.framework.utils.Utils.toPx
import com.pelsanex.loancalculator.ui.activities.DrawerInterface
import com.pelsanex.percentagecalculator.ui.activities.DrawerPercentageInterface
import com.pelsanex.scientificcalculator.ui.activities.DrawerScientificInterface
import com.google.android.material.card.MaterialCardView
import com.google.android.material.navigation.NavigationView

/**
 * The four drawer interfaces let hosted calculator screens ask this activity to open the shared
 * drawer.
 */
class MainActivity : PelsaNexActivity(true, true), DrawerScientificInterface,
    DrawerAgeInterface, DrawerInterface, DrawerPercentageInterface, NavigationView.OnNavigationItemSelectedListener {

    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Public and lateinit, assigned in onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Keeps the soft keyboard hidden when the activity's window comes to the front.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // With a transparent scrim and zero elevation, the content is neither dimmed nor shadowed
        // while the drawer opens.
        findViewById<DrawerLayout>(R.id.drawer_layout).setScrimColor(Color.TRANSPARENT)
        findViewById<DrawerLayout>(R.id.drawer_layout).drawerElevation = 0f
        // The !! throws a NullPointerException if activity_main has no fragment with id
        // nav_host_fragment.
        navController = NavHostFragment.findNavController(supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_home
            )).setOpenableLayout(findViewById<DrawerLayout>(R.id.drawer_layout))
            .setFallbackOnNavigateUpListener { false }.build()
        // setupWithNavController installs its own item listener; the next line replaces it, so
        // every drawer selection goes through onNavigationItemSelected.
        NavigationUI.setupWithNavController(findViewById<NavigationView>(R.id.nav_view), navController)

        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)

        findViewById<DrawerContent>(R.id.container).setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {

            }

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
                // The radius scales linearly with motion progress: 0 gives square corners, 0.5
                // gives 16dp and 1 gives 32dp, converted to pixels.
                findViewById<MaterialCardView>(R.id.content).radius = progress * 32f.toPx(this@MainActivity)
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {

            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {

            }

        })

        // Observed with this activity as lifecycle owner; a true status hides the premium entry
        // and a false status shows it. The safe calls skip the update if the view, menu or item is
        // missing.
        SubscriptionHelper.premiumStatus.observe(this) {
            findViewById<NavigationView>(R.id.nav_view)?.menu?.findItem(R.id.nav_get_premium)?.isVisible = !it
        }

    }

    /**
     * Returning true lets the inflated main menu appear in the app bar.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(
            R.menu.main,
            menu
        )
        return true
    }

    /**
     * Matched items return true, so the drawer marks them handled. Unknown ids return false and
     * are left unselected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_home -> {
                navigate(R.id.nav_home)
            }
            R.id.nav_scientific_calculator -> {
               navigate(R.id.nav_scientific)
            }
            R.id.nav_loan_calculator -> {
                navigate(R.id.nav_loan)
            }
            R.id.nav_percentage_calculator -> {
                navigate(R.id.nav_percentage)
            }
            R.id.nav_age_calculator -> {
                navigate(R.id.nav_age)
            }
            R.id.nav_themes -> {
                startActivity(Intent(this, ThemesActivity::class.java))
            }
            R.id.nav_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
            R.id.nav_get_premium -> {
                startActivity(Intent(this, SubscriptionActivity::class.java))
            }
            R.id.nav_terms -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("link", PelsaNexConfig.termsOfUseLink)
                startActivity(intent)
            }
            R.id.nav_privacy_policy -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("link", PelsaNexConfig.privacyPolicyLink)
                startActivity(intent)
            }
            R.id.nav_rate -> {
                startActivity(IntentHelper.createIntentForGooglePlay(this))
            }
            R.id.more_apps -> {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"))
                startActivity(browserIntent)
            }
            else -> return false
        }

        return true
    }

    /**
     * Popping first makes the new destination replace the current one instead of stacking on it.
     * Single-top avoids a duplicate entry when the target is already on top. The radius is reset
     * now, and the delayed reset squares the card again 350 ms later in case motion progress
     * changed it meanwhile.
     */
    private fun navigate(resId: Int) {
        navController.popBackStack()
        navController.navigate(
            resId, null, NavOptions.Builder().setLaunchSingleTop(true).build()
        )
        Handler().postDelayed({
            findViewById<MaterialCardView>(R.id.content).radius = 0f
        }, 350)
        findViewById<MaterialCardView>(R.id.content).radius = 0f
        findViewById<DrawerLayout>(R.id.drawer_layout).close()
    }

    /**
     * Back handling runs in order. The current fragment gets the first chance; any screen other
     * than home returns to home; only home falls through to the default behaviour. The delayed
     * radius reset is scheduled even when the fragment consumes the press.
     */
    override fun onBackPressed() {

        Handler().postDelayed({
            findViewById<MaterialCardView>(R.id.content).radius = 0f
        }, 350)

        val currentFrag = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager
            .primaryNavigationFragment

        // The safe cast means a null fragment, or one that is not a PelsaNexFragment, skips
        // straight to the home check.
        if ((currentFrag as? PelsaNexFragment)?.onBackPressed() == true) {
            return
        }
        // This fetches the same primary navigation fragment again to check whether the home screen
        // is showing.
        if (supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                .childFragmentManager
                .primaryNavigationFragment !is HomeFragment) {
            // Same replace-then-navigate pattern as navigate, but without closing the drawer or
            // resetting the radius immediately.
            navController.popBackStack()
            navController.navigate(
                R.id.nav_home, null, NavOptions.Builder().setLaunchSingleTop(true).build()
            )
            return
        }

        super.onBackPressed()
    }

    /**
     * Unlike the other three drawer callbacks, this one also stores seenNewCalculators = true in
     * the "prefs" file. apply() writes it asynchronously.
     */
    override fun openDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).open()
        val sharedPref = getSharedPreferences(
            "prefs", Context.MODE_PRIVATE
        )
        sharedPref?.edit()?.putBoolean("seenNewCalculators", true)?.apply()
    }

    override fun openAgeDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).open()
    }

    override fun openPercentageDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).open()
    }

    override fun openScientificDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).open()
    }
}
