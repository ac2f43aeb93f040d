/*
 * Host screen for the coffee rating area: a nested navigation host whose destinations are switched
 * by a bottom navigation bar. On view creation it links the bar to the nested NavController and
 * sets the three tab titles. When the "rateCoffee" argument is true, it also selects the rate tab.
 * While resumed, a KeyboardWatcher hides the bar when the keyboard shows and restores it when the
 * keyboard hides.
 */
package com.ralvelio.main.rating

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.NavigationUiSaveStateControl
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.util.keyboard.KeyboardWatcher
import com.ralvelio.util.keyboard.OnKeyboardListener

class CoffeeMainFragment : BaseMvpFragment(), OnKeyboardListener {

    override val layoutId = R.layout.fragment_coffee_main
    private var keyboardWatcher: KeyboardWatcher? = null

    private var openRate = false

    override fun onKeyboardHide() {
        // Showing runs on a later pass of the view's message queue, while hiding in onKeyboardShow
        // takes effect at once.
        requireView().findViewById<BottomNavigationView>(R.id.navView).post {
            requireView().findViewById<BottomNavigationView>(R.id.navView).visibility = View.VISIBLE
        }
    }

    override fun onKeyboardShow() {
        requireView().findViewById<BottomNavigationView>(R.id.navView).visibility = View.GONE
    }

    companion object {
        const val OPEN_RATE_COFFEE = "rateCoffee"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or key yields false.
        openRate = arguments?.getBoolean(OPEN_RATE_COFFEE) ?: false
    }

    override fun onResume() {
        super.onResume()
        // The first resume creates the watcher with this fragment as listener; later resumes reuse
        // it, and onPause unsubscribes it.
        if (keyboardWatcher != null) {
            keyboardWatcher?.subscribe()
        } else {
            keyboardWatcher = KeyboardWatcher(activity!!, this)
            keyboardWatcher?.subscribe()
        }
    }

    override fun onPause() {
        super.onPause()
        keyboardWatcher?.unsubscribe()
    }

    private fun openRateCoffee() {
        // Setting the selected item goes through the listener installed by setupWithNavController
        // and so navigates to that destination. This is why onViewCreated calls it after
        // setUpBottomNavigationView.
        requireView().findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.rateCoffee
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpBottomNavigationView()
        showSectionName()
        if (openRate) openRateCoffee()
    }

    @OptIn(NavigationUiSaveStateControl::class)
    private fun setUpBottomNavigationView() {
        // If the nested host fragment is not found, this returns early and leaves the bar
        // unlinked.
        val currentNavController = childFragmentManager.findFragmentById(R.id.main_fragment_nav_host_fragment)
            ?.let { nestedNavHostFragment ->
                (nestedNavHostFragment as NavHostFragment).navController
            } ?: return

        val bottomNav = requireView().findViewById<BottomNavigationView>(R.id.navView)
        // Each tab opens its screen afresh, so its presenter shows the section again
        NavigationUI.setupWithNavController(bottomNav, currentNavController, false)
    }

    private fun showSectionName() {

        requireView().findViewById<BottomNavigationView>(R.id.navView).menu.findItem(R.id.rateCoffee).title = AppStrings.rateCoffeeTitle
        requireView().findViewById<BottomNavigationView>(R.id.navView).menu.findItem(R.id.allReviews).title = AppStrings.allReviewsTitle
        requireView().findViewById<BottomNavigationView>(R.id.navView).menu.findItem(R.id.coffeeReview).title = AppStrings.coffeeReviewsTitle
    }
}
