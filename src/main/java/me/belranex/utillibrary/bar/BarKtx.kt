/*
 * Controls a window's status bar: fullscreen visibility, light icon mode, transparency, and a
 * plain colored View standing in for the bar. That fake bar and a margin-shifted content view are
 * found again by string tags, so hide, show and recolor calls act on views that earlier calls
 * created or tagged. An integer-keyed Boolean tag records whether a view's top margin already
 * includes the status bar height, pairing each add with a subtract so repeated calls do not shift
 * the margin twice.
 */
package me.belranex.utillibrary.bar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import me.belranex.utillibrary.context.getAppContext

private const val TAG_STATUS_BAR = "TAG_STATUS_BAR"
private const val TAG_OFFSET = "TAG_OFFSET"
private const val KEY_OFFSET = -123

fun getStatusBarHeight(): Int {
    val resources = getAppContext().resources
    // getIdentifier resolves the system dimension by name at runtime and returns 0 when no such
    // resource exists.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return resources.getDimensionPixelSize(resourceId)
}

fun Activity.setStatusBarVisibility(isVisible: Boolean) {
    window.setStatusBarVisibility(isVisible)
}

fun Window.setStatusBarVisibility(isVisible: Boolean) {
    // Showing clears FLAG_FULLSCREEN, reveals the fake bar and pushes the tagged view down; hiding
    // reverses each step so content moves up into the freed space.
    if (isVisible) {
        clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        showStatusBarView()
        addMarginTopEqualStatusBarHeight()
    } else {
        addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        hideStatusBarView()
        subtractMarginTopEqualStatusBarHeight()
    }
}

/**
 * Add the top margin size equals status bar's height for view.
 * 为 view 增加 marginTop 为状态栏的高度
 */
fun View.addMarginTopEqualStatusBarHeight() {
    tag = TAG_OFFSET  // 供 Window 通过 tag 查找该 view
    val haveSetOffset = getTag(KEY_OFFSET)
    // The margin is added only once: topMargin 16 with a 63 px bar becomes 79, and a second call
    // leaves it at 79.
    if (haveSetOffset != null && haveSetOffset as Boolean) return
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins(
            leftMargin,
            topMargin + getStatusBarHeight(),
            rightMargin,
            bottomMargin
        )
    }
    setTag(KEY_OFFSET, true)
}

private fun Window.addMarginTopEqualStatusBarHeight() {
    // Only the first view under the decor view tagged by the View overload is shifted; nothing
    // happens if none is tagged.
    decorView.findViewWithTag<View?>(TAG_OFFSET)?.addMarginTopEqualStatusBarHeight()
}

/**
 * Subtract the top margin size equals status bar's height for view.
 * 为 view 减去与状态栏等高的 marginTop
 */
fun View.subtractMarginTopEqualStatusBarHeight() {
    val haveSetOffset = getTag(KEY_OFFSET)
    // A view with no recorded add is left untouched, so its margin is not lowered below its value
    // before the add.
    if (haveSetOffset == null || !(haveSetOffset as Boolean)) {
        return
    }
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins(
            leftMargin,
            topMargin - getStatusBarHeight(),
            rightMargin,
            bottomMargin
        )
    }
    setTag(KEY_OFFSET, false)
}

private fun Window.subtractMarginTopEqualStatusBarHeight() {
    decorView.findViewWithTag<View?>(TAG_OFFSET)?.subtractMarginTopEqualStatusBarHeight()
}

/**
 * Visibility is judged only by FLAG_FULLSCREEN in the window attributes, not by the fake bar view.
 */
fun Activity.isStatusBarVisible() = (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0

/**
 * Set status bar's mode to light or not.
 * 设置状态栏图标为深色和白色
 *
 * @param isLightMode
 */
fun Activity.setStatusBarLightMode(isLightMode: Boolean) {
    window.setStatusBarLightMode(isLightMode)
}

fun Window.setStatusBarLightMode(isLightMode: Boolean) {
    // The light status bar flag needs Android M, so on older versions nothing changes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        decorView.systemUiVisibility = if (isLightMode) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}

fun Activity.isStatusBarLightMode(): Boolean = window.isStatusBarLightMode()

fun Window.isStatusBarLightMode(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return (decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
    }
    return false
}

fun Activity.applyStatusBarColor(@ColorInt color: Int, isDecor: Boolean) = window.applyStatusBarColor(color, isDecor)

// 自定义假状态栏来实现纯色、变色状态栏
fun Window.applyStatusBarColor(@ColorInt color: Int, isDecor: Boolean): View {
    val parent = if (isDecor) decorView as ViewGroup else findViewById<ViewGroup>(android.R.id.content)!!
    // A tagged bar already under this parent is reused and recolored, and made visible again if a
    // hide left it GONE; otherwise a new one is created and appended.
    return parent.findViewWithTag<View>(TAG_STATUS_BAR)?.apply {
        if (visibility == View.GONE)
            visibility = View.VISIBLE
        setBackgroundColor(color)
    } ?: context.createStatusBarView(color).also {
        parent.addView(it)
    }
}

private fun Window.showStatusBarView() {
    (decorView as ViewGroup).findViewWithTag<View>(TAG_STATUS_BAR)?.apply {
        visibility = View.VISIBLE
    }
}

/**
 * 此处只做隐藏，不移除假状态栏
 */
private fun Window.hideStatusBarView() {
    (decorView as ViewGroup).findViewWithTag<View>(TAG_STATUS_BAR)?.apply {
        visibility = View.GONE
    }
}

/**
 * The bar fills the parent's width and is as tall as the status bar; the tag lets later calls find
 * it.
 */
private fun Context.createStatusBarView(@ColorInt color: Int) = View(this).apply {
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        getStatusBarHeight()
    )
    setBackgroundColor(color)
    tag = TAG_STATUS_BAR
}

fun Activity.translucent() {
    window.translucent()
}

fun Window.translucent() {
    // clear translucent background it effect the decorView.systemUiVisibility
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // These flags let content draw under the status bar; OR-ing them keeps flags already set, such
    // as the light mode bit.
    val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    decorView.systemUiVisibility = option or decorView.systemUiVisibility
    // Because the window draws the bar background and its color is transparent, the content or a
    // fake bar view shows through.
    statusBarColor = Color.TRANSPARENT
}
