/*
 * Checks the toast helpers against Robolectric's ShadowToast record of the latest toast. The tests
 * cover Context toasts with text or a string resource, the global and detached-fragment forms, and
 * SafeToast. The SafeToast test also forces a BadTokenException inside the toast's internal
 * handler. It expects the listener to get that same toast and the exception not to escape.
 */
package me.belranex.utillibrary.toast

import android.os.Handler
import android.os.Message
import android.view.WindowManager.BadTokenException
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToastKtxTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun latestText() = ShadowToast.getTextOfLatestToast()

    @Test
    fun contextToastShowsTextAndStringResources() {
        app.toast("Hello", Toast.LENGTH_LONG)
        assertEquals("Hello", latestText())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)

        app.toast(android.R.string.ok)
        assertEquals(app.getString(android.R.string.ok), latestText())
    }

    @Test
    fun globalAndDetachedFragmentToastsUseTheAppContext() {
        toast("Global")
        assertEquals("Global", latestText())

        // The fragment is never attached, so its toast must still show through a context other
        // than its own.
        Fragment().toast("Detached")
        assertEquals("Detached", latestText())
    }

    @Test
    fun safeToastShowsAndHandsABadTokenToTheListener() {
        var caught: Toast? = null
        SafeToast.show(app, "Safe", Toast.LENGTH_SHORT, object : BadTokenListener {
            override fun onBadTokenCaught(toast: Toast) {
                caught = toast
            }
        })
        val toast = ShadowToast.getLatestToast()
        assertEquals("Safe", latestText())

        // Reflection reaches the toast's private mTN object and its mHandler. The message's
        // callback throws BadTokenException when dispatched, which simulates a failure while the
        // window is being added. The test expects SafeToast to catch it and hand the original
        // toast to the listener.
        val tn = Toast::class.java.getDeclaredField("mTN").apply { isAccessible = true }.get(toast)
        val handler = tn.javaClass.getDeclaredField("mHandler").apply { isAccessible = true }.get(tn) as Handler
        handler.dispatchMessage(Message.obtain(handler) { throw BadTokenException() })

        assertSame(toast, caught)
    }
}
