package dispatch

import android.content.Context
import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.EmojiCompat

/**
 * The state of emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader that its font load
 * reads (emoji2 keeps it private): the context, the lock, the callback waiting for the emoji
 * metadata, and the font fetch.
 */
class FontRequestLoader(
    val context: Context,
    private val fetchFont: () -> FontsContractCompat.FontInfo,
) {
    /**
     * Guards callback. cleanUp clears it while holding this lock, and other readers should hold it
     * too.
     */
    val lock = Any()

    var callback: EmojiCompat.MetadataRepoLoaderCallback? = null

    /**
     * Runs the fetch on every call; nothing is cached.
     */
    fun retrieveFontInfo(): FontsContractCompat.FontInfo = fetchFont()

    /** Drops the callback once the load is over. */
    fun cleanUp() {
        synchronized(lock) {
            callback = null
        }
    }
}
