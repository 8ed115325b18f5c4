/*
 * Checks that a fragment added inside the fragmentTransaction block on a Robolectric-built
 * FragmentActivity ends up attached to that activity and can be found under the tag it was added
 * with.
 */
package me.belranex.utillibrary

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FragmentKtxTest {

    @Test
    fun fragmentAddedInTheBlockIsAttached() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()

        activity.fragmentTransaction { add(fragment, "added") }
        // Runs the work queued on the main looper so the transaction has executed before the
        // asserts read the fragment's state.
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(activity, fragment.activity)
        assertSame(fragment, activity.supportFragmentManager.findFragmentByTag("added"))
    }
}
