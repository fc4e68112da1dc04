package com.fenvevo.base.common.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.fenvevo.base.common.R

/**
 * Base of the SDK's screens: subclasses build their views in onSafeCreate, and swap their steps
 * into the fragment container with showFragment.
 */
abstract class SumUpBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onSafeCreate(savedInstanceState)
    }

    protected abstract fun onSafeCreate(savedInstanceState: Bundle?)

    /**
     * Override to return false for screens reachable without login.
     */
    protected open fun requiresAccessToken(): Boolean = true

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }
}
