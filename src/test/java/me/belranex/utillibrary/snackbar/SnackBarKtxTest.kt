/*
 * Checks the snackbar helpers on the content frame of an activity themed for Material Components.
 * Each test shows a bar, lets the main looper run, and then checks the bar's parent, its text
 * views and its duration. One test covers text with an action added in the config block; the other
 * covers a string-resource message with the long duration.
 */
package me.belranex.utillibrary.snackbar

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SnackBarKtxTest {

    private val content: ViewGroup = Robolectric.buildActivity(Activity::class.java).run {
        // Snackbar needs a MaterialComponents theme before the activity is created.
        get().setTheme(R.style.Theme_MaterialComponents_Light)
        setup().get().findViewById<ViewGroup>(android.R.id.content)!!
    }

    /**
     * Reads a text view inside the snackbar by id; the !! fails the test if the layout has no view
     * with that id.
     */
    private fun Snackbar.text(id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun textWithActionFromTheConfigBlockIsShown() {
        val bar = content.snackbar("Saved") { setAction("Undo") {} }
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(content, bar.view.parent)
        assertEquals("Saved", bar.text(R.id.snackbar_text))
        assertEquals("Undo", bar.text(R.id.snackbar_action))
    }

    @Test
    fun intMessageIsReadAsAStringResource() {
        // android.R.string.ok is an Int, so this call takes the resource-id form and shows the
        // looked-up string, not the number.
        val bar = content.longSnackbar(android.R.string.ok)
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(content, bar.view.parent)
        assertEquals(content.context.getString(android.R.string.ok), bar.text(R.id.snackbar_text))
        assertEquals(Snackbar.LENGTH_LONG, bar.duration)
    }
}
