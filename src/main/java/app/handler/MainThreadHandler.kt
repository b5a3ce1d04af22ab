/*
 * Builds a Handler for a given Looper whose messages are posted as asynchronous where the platform
 * allows, reaching the async factory or constructor through reflection. Initializing the object
 * tries this once for the main looper and wraps the result as a coroutine dispatcher, with any
 * failure turned into null by runCatching.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    // Prefers an asynchronous handler; falls back to a plain one if no async variant is reachable
    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // From API 28 Handler offers the static createAsync factory, so invoke receives null as
        // its target.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val createAsyncMethod = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            createAsyncMethod.invoke(null, looper) as Handler
        } else {
            // Older releases look for the three-argument constructor whose boolean marks every
            // message as asynchronous.
            try {
                val asyncConstructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                asyncConstructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }

    init {
        val mainWrapper: HandlerDispatcher? = runCatching {
            createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()
    }
}
