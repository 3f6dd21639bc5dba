package com.pelsanex.framework.ui.activities

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.pelsanex.framework.R
import com.pelsanex.framework.app.PelsaNexConfig
import com.pelsanex.framework.ui.PelsaNexActivity

/**
 * Shows a web page: the "link" extra, or, when opened through the app's scheme
 * (<appScheme>://link/<name>, as the subscription screen links), the configured link of that name.
 */
class WebViewActivity : PelsaNexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)

        val link = if (intent.data != null) {
            when (intent.data!!.lastPathSegment) {
                "Terms and Conditions" -> PelsaNexConfig.termsOfUseLink
                "Privacy Policy" -> PelsaNexConfig.privacyPolicyLink
                else -> null
            }
        } else {
            intent.getStringExtra("link")
        }

        val webView = findViewById<WebView>(R.id.webView)
        // Pages the link leads to open here too, not in a browser.
        webView.webViewClient = WebViewClient()
        if (link != null) {
            webView.loadUrl(link)
        }
    }

    /**
     * Up closes this screen rather than recreating a parent activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
