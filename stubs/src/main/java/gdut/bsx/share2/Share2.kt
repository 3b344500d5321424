// Stand-in for the share helper library: starts the system chooser for ACTION_SEND of one file.
package gdut.bsx.share2

import android.app.Activity
import android.content.Intent
import android.net.Uri

class Share2(private val builder: Builder) {
    fun a() = with(builder) {
        activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri), title))
    }

    class Builder(val activity: Activity) {
        var type: String? = null
        var uri: Uri? = null
        var title: String? = null

        fun a(type: String) = apply { this.type = type }

        fun a(uri: Uri) = apply { this.uri = uri }

        fun c(title: String) = apply { this.title = title }

        fun a() = Share2(this)
    }
}
