package me.belranex.utillibrary

import androidx.fragment.app.FragmentActivity

inline fun FragmentActivity.fragmentTransaction() {
}
