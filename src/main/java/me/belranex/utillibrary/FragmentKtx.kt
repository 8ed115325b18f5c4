/*
 * Runs a caller-supplied block on a new support-fragment-manager transaction, then commits it
 * immediately.
 */
package me.belranex.utillibrary

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

inline fun FragmentActivity.fragmentTransaction(transaction: FragmentTransaction.() -> Unit = {}) {
    supportFragmentManager.beginTransaction().apply {
        transaction()
        commit()
    }
}
