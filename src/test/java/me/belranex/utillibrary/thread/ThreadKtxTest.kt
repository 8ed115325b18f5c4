/*
 * Checks that isMainThread is true on the Robolectric test thread and false inside a freshly
 * started worker thread.
 */
package me.belranex.utillibrary.thread

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ThreadKtxTest {

    @Test
    fun onlyTheMainThreadIsMain() {
        assertTrue(isMainThread())
        var onOtherThread = true
        // join waits for the worker, so its write is finished and visible before the assert; the
        // starting value true fails the test if the body never ran.
        thread { onOtherThread = isMainThread() }.join()
        assertFalse(onOtherThread)
    }
}
