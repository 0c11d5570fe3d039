package app.probe

import java.io.File

/** Root check: an su binary in one of the PATH's folders. */
object FileProbe {
    @JvmStatic
    fun detect(): Boolean {
        val path = System.getenv("PATH") ?: return false
        return path.split(':').any { it.isNotEmpty() && File(it, "su").exists() }
    }
}
