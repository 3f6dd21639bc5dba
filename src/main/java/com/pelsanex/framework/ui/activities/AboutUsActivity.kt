/*
 * Shows the app's about screen: the layout's toolbar becomes the action bar with a back arrow, the
 * installed version name is filled in, and a feedback link opens an email to the configured
 * support address. Pressing the back arrow simply closes the activity.
 */
package com.pelsanex.framework.ui.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.pelsanex.framework.R
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.ui.PelsaNexActivity

class AboutUsActivity : PelsaNexActivity(true) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        // The toolbar has to be installed as the support action bar before supportActionBar is
        // read below, or those reads would find no action bar.
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        try {
            // The version name is read from the package info of this app's own package. If the
            // lookup throws, the trace is printed and the text view keeps whatever the layout gave
            // it.
            val versionName = packageManager
                .getPackageInfo(packageName, 0)
                .versionName

            findViewById<TextView>(R.id.input_release_version).text = versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }



        // ACTION_SENDTO with a mailto URI is offered only to apps that handle mailto links. The
        // chooser lets the user pick one, with the subject set to "App support - " plus the app's
        // label.
        findViewById<TextView>(R.id.send_feedback).setOnClickListener { view: View? ->
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", PelsaNexConfig.SUPPORT_EMAIL, null))
            intent.putExtra(Intent.EXTRA_SUBJECT, "App support - " +
                applicationInfo.loadLabel(packageManager))
            intent.putExtra(Intent.EXTRA_TEXT, "Hello PelsaNex team,\n\n[write your message]")
            startActivity(Intent.createChooser(intent, "Send email..."))
        }
    }

    /**
     * Up closes this activity instead of navigating to a parent, and returning true marks the
     * event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
