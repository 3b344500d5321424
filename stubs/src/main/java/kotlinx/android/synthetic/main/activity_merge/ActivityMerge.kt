// Stand-in for the android-extensions plugin's view accessors of layout activity_merge.
package kotlinx.android.synthetic.main.activity_merge

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.widget.*
import com.garlelix.giftovideo.R

/**
 * Found anew each access; the plugin caches found views.
 */
val Activity.mergeToolbar: Toolbar get() = findViewById(R.id.mergeToolbar)
val Activity.mergeVideo: VideoView get() = findViewById(R.id.mergeVideo)
val Activity.mergeProgressBar: ProgressBar get() = findViewById(R.id.mergeProgressBar)
val Activity.mergeButton: Button get() = findViewById(R.id.mergeButton)
val Activity.mergeShareButton: Button get() = findViewById(R.id.mergeShareButton)
