// Stand-in for the android-extensions plugin's view accessors of layout activity_clipping.
package kotlinx.android.synthetic.main.activity_clipping

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.widget.*
import com.garlelix.giftovideo.*

val Activity.clippingToolbar: Toolbar get() = findViewById(R.id.clippingToolbar)
/**
 * Each access here calls findViewById afresh, whereas the plugin caches found views per activity.
 */
val Activity.clippingView: FrameLayout get() = findViewById(R.id.clippingView)
val Activity.clippingVideo: VideoView get() = findViewById(R.id.clippingVideo)
val Activity.clippingProgressBar: ProgressBar get() = findViewById(R.id.clippingProgressBar)
val Activity.clippingThumbnailLinear: LinearLayout get() = findViewById(R.id.clippingThumbnailLinear)
val Activity.clippingThumbnail: ThumbnailView get() = findViewById(R.id.clippingThumbnail)
val Activity.clippingButton: Button get() = findViewById(R.id.clippingButton)
val Activity.clippingShareButton: Button get() = findViewById(R.id.clippingShareButton)
val Activity.clippingAdContainer: FrameLayout get() = findViewById(R.id.clippingAdContainer)
