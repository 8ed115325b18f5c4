/*
 * Checks the status-bar helpers on a plain Robolectric activity. The helpers read the platform
 * height, show or hide the bar, add or remove a top-margin offset on views, toggle the light-mode
 * flag, paint a coloured bar view, and make the bar translucent. Several tests put a view with a
 * known top margin of 5 into the content frame. They then compare its margin with 5 or 5 + height,
 * so only the status-bar height can explain the difference.
 */
package me.belranex.utillibrary.bar

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarKtxTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
    private val height = getStatusBarHeight()

    /**
     * Gives the view FrameLayout params that carry a margin, so the margin helpers and the
     * topMargin reader below have MarginLayoutParams to work on.
     */
    private fun marginedView(top: Int) = View(activity).also {
        content.addView(it, FrameLayout.LayoutParams(10, 10).apply { topMargin = top })
    }

    private val View.topMargin get() = (layoutParams as ViewGroup.MarginLayoutParams).topMargin

    /**
     * Assumes the helper painted the bar with a ColorDrawable; any other background fails the
     * cast.
     */
    private val View.color get() = (background as ColorDrawable).color

    @Test
    fun statusBarHeightIsThePlatformDimension() {
        val resources = activity.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        assertEquals(resources.getDimensionPixelSize(id), height)
        // A non-zero height keeps the margin checks meaningful: with 0, 5 + height would equal 5,
        // and an add could not be told from no add.
        assertNotEquals(0, height)
    }

    @Test
    fun visibilityTogglesFullscreenFakeBarAndOffset() {
        val view = marginedView(5).apply { addMarginTopEqualStatusBarHeight() }
        val bar = activity.applyStatusBarColor(Color.RED, true)

        // Hiding is expected to remove the offset, setting the margin back to 5. The bar made with
        // the second argument true is hidden, not removed, and stays a child of the decor view.
        activity.setStatusBarVisibility(false)
        assertFalse(activity.isStatusBarVisible())
        assertEquals(View.GONE, bar.visibility)
        assertSame(activity.window.decorView, bar.parent)
        assertEquals(5, view.topMargin)

        activity.setStatusBarVisibility(true)
        assertTrue(activity.isStatusBarVisible())
        assertEquals(View.VISIBLE, bar.visibility)
        // Showing again adds the offset back, giving 5 + height.
        assertEquals(5 + height, view.topMargin)
    }

    @Test
    fun offsetIsAddedOnceAndOnlySubtractedAfterAnAdd() {
        val view = marginedView(5)
        // Subtracting before any add must leave the margin at 5, not 5 - height.
        view.subtractMarginTopEqualStatusBarHeight()
        assertEquals(5, view.topMargin)

        view.addMarginTopEqualStatusBarHeight()
        // The second add must change nothing, so the margin is 5 + height, not 5 + 2 × height.
        view.addMarginTopEqualStatusBarHeight()
        assertEquals(5 + height, view.topMargin)
    }

    @Test
    fun lightModeTogglesOnlyItsOwnBit() {
        val decor = activity.window.decorView
        // An unrelated flag is preset so the test can show that light mode sets and clears only
        // its own bit.
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        activity.setStatusBarLightMode(true)
        assertTrue(activity.isStatusBarLightMode())
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.systemUiVisibility)

        activity.setStatusBarLightMode(false)
        assertFalse(activity.isStatusBarLightMode())
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.systemUiVisibility)
    }

    @Test
    fun colourAddsOneBarThenRecoloursAndShowsIt() {
        val bar = activity.applyStatusBarColor(Color.RED, false)
        // With the second argument false, the bar goes into the content frame with exactly the
        // status-bar height.
        assertSame(content, bar.parent)
        assertEquals(height, bar.layoutParams.height)
        assertEquals(Color.RED, bar.color)
        // The child count is recorded so the second call can be shown to reuse the bar instead of
        // adding another.
        val children = content.childCount

        // The bar is hidden first, to prove that recolouring also makes it visible again.
        bar.visibility = View.GONE
        assertSame(bar, activity.applyStatusBarColor(Color.BLUE, false))
        assertEquals(Color.BLUE, bar.color)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(children, content.childCount)
    }

    @Test
    fun translucentLaysOutBehindATransparentBarKeepingFlags() {
        activity.setStatusBarLightMode(true)

        activity.translucent()

        val expected = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Masking with expected ignores any other flags translucent sets, while requiring that the
        // earlier light-mode bit survived.
        assertEquals(expected, activity.window.decorView.systemUiVisibility and expected)
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
    }
}
