// Stand-in for the share helper library: the Uri under which a file is shared.
package gdut.bsx.share2

import android.content.Context
import android.net.Uri
import java.io.File

object FileUtil {
    fun getFileUri(context: Context, type: String, file: File): Uri = Uri.fromFile(file)
}
