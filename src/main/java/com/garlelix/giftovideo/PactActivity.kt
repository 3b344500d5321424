/*
 * Shows the bundled pact.html asset in a web view under a toolbar whose navigation button closes
 * the screen.
 */
package com.garlelix.giftovideo

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_pact.*

class PactActivity : BaseActivity() {

    override fun onCreated(savedInstanceState: Bundle?) {
        pactToolbar.setNavigationOnClickListener {
            finish()
        }

        pactWebView.loadUrl("file:///android_asset/pact.html")
    }

    override fun getLayoutId(): Int{
        return R.layout.activity_pact
    }
}
