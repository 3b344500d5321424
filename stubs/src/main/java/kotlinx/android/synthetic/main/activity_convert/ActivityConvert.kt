// Stand-in for the android-extensions plugin's view accessors of layout activity_convert.
package kotlinx.android.synthetic.main.activity_convert

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.widget.*
import com.garlelix.giftovideo.R

/**
 * Looked up on every access, unlike the plugin, which caches views.
 */
val Activity.convertToolbar: Toolbar get() = findViewById(R.id.convertToolbar)
val Activity.convertImage: ImageView get() = findViewById(R.id.convertImage)
val Activity.convertVideo: VideoView get() = findViewById(R.id.convertVideo)
val Activity.convertProgressBar: ProgressBar get() = findViewById(R.id.convertProgressBar)
val Activity.convertButton: Button get() = findViewById(R.id.convertButton)
val Activity.convertShareButton: Button get() = findViewById(R.id.convertShareButton)
