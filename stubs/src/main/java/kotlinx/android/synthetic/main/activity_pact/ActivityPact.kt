// Stand-in for the android-extensions plugin's view accessors of layout activity_pact.
package kotlinx.android.synthetic.main.activity_pact

import android.app.Activity
import android.support.v7.widget.*
import android.webkit.*
import com.garlelix.giftovideo.R

val Activity.pactToolbar: Toolbar get() = findViewById(R.id.pactToolbar)
val Activity.pactWebView: WebView get() = findViewById(R.id.pactWebView)
