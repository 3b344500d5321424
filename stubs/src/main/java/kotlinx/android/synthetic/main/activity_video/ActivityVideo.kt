// Stand-in for the android-extensions plugin's view accessors of layout activity_video.
package kotlinx.android.synthetic.main.activity_video

import android.app.Activity
import android.support.v4.widget.*
import android.support.v7.widget.*
import com.garlelix.giftovideo.R

val Activity.videoToolbar: Toolbar get() = findViewById(R.id.videoToolbar)
val Activity.videoSwipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.videoSwipeRefresh)
val Activity.videoRecycler: RecyclerView get() = findViewById(R.id.videoRecycler)
