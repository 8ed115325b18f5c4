/*
 * Checks two activity-start helpers on one Robolectric activity. Each test reads back the intent
 * it fired through the shadow's nextStartedActivity. One helper starts by target class with extras
 * set in a block; the other starts by action string, with the block configuring the intent.
 */
package me.belranex.utillibrary.activity

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityKtxTest {

    /**
     * JUnit makes a new class instance for each test, so each test gets a fresh activity with no
     * recorded starts.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun startByClassCarriesTheExtrasSetInTheBlock() {
        activity.start<Activity> { putExtra("id", 7) }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Activity::class.java.name, started.component!!.className)
        // The default of 0 means a missing extra fails the check, because 0 does not equal 7.
        assertEquals(7, started.getIntExtra("id", 0))
    }

    @Test
    fun startByActionCarriesTheBlocksSettings() {
        activity.startActivity(Intent.ACTION_SEND) { type = "text/plain" }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, started.action)
        assertEquals("text/plain", started.type)
    }
}
