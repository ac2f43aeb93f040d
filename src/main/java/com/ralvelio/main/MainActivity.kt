/*
 * Hosts the app's main navigation screen: a toolbar and a side drawer wired to one NavController,
 * whose top-level destinations show the drawer icon instead of an Up arrow. onCreate inflates the
 * layout before anything touches the synthetic views, then sets up navigation and sends the
 * Firebase instance token to the presenter. The presenter calls back through the MainView methods
 * to store the user id, toggle a shared progress bar and rename drawer entries. progressMap is the
 * state that lets several callers share that one progress bar.
 */
package com.ralvelio.main

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.NavigationUiSaveStateControl
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.internal.NavigationMenuView
import com.google.firebase.iid.FirebaseInstanceId
import com.zalnetia.core.db.model.Section
import com.zalnetia.core.model.Sections
import com.zalnetia.core.screens.main.MainPresenter
import com.zalnetia.core.screens.main.MainView
import com.zalnetia.translation.AppStrings
import com.ralvelio.BuildConfig
import com.ralvelio.R
import com.ralvelio.base.BaseMvpActivity
import com.ralvelio.util.SessionManager
import com.ralvelio.util.extensions.hideKeyboard
import com.ralvelio.util.extensions.setVisible
import kotlinx.android.synthetic.main.activity_main.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.get

class MainActivity : BaseMvpActivity(), AppBarConfiguration.OnNavigateUpListener, MainView {

    @InjectPresenter
    lateinit var presenter: MainPresenter

    /**
     * Destinations in this set count as top level in appBarConfig, so the toolbar shows the drawer
     * toggle on them rather than an Up arrow.
     */
    val topLevelDestinations = setOf(
        R.id.profile,
        R.id.home,
        R.id.offersFragment,
        R.id.cardsFragment,
        R.id.earnedFragment,
        R.id.coffeeReview,
        R.id.scanFragment,
        R.id.shop,
        R.id.newFragment,
        R.id.actionsFragment,
        R.id.mapFragment,
        R.id.contactUsFragment,
        R.id.inviteFragment
    )

    /**
     * Lazy because drawerLayout is a synthetic view that only exists after setContentView. The
     * fallback lambda returns false, so Up reports it was not handled when navigateUp cannot go
     * anywhere.
     */
    private val appBarConfig by lazy {
        AppBarConfiguration(HashSet<Int>().apply { addAll(topLevelDestinations) }, drawerLayout) { false }
    }

    /**
     * Maps each caller of showProgress to its latest flag. A null caller is stored under the
     * empty-string key.
     */
    var progressMap = HashMap<String, Boolean>()

    /**
     * Clears every notification this app is currently showing once the main screen is created.
     */
    private fun hideNotifications() {
        val notificationManager: NotificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    @OptIn(NavigationUiSaveStateControl::class)
    private fun setUpNavigation() {
        val navController = findNavController(R.id.nav_host_fragment)

        toolbar.setupWithNavController(navController, appBarConfig)
        setupActionBarWithNavController(navController, appBarConfig)
        // Each drawer entry opens its screen afresh, so its presenter shows the section again
        NavigationUI.setupWithNavController(navView, navController, false)
        // Destinations with a label show the title and hide the logo. Unlabeled ones hide the
        // title and show toolbarLogo. This runs only once an action bar has been set.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            supportActionBar?.let {
                val visible = !destination.label.isNullOrEmpty()
                toolbarLogo.setVisible(!visible)
                supportActionBar?.setDisplayShowTitleEnabled(visible)
            }
        }
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {

            override fun onDrawerStateChanged(newState: Int) {
                hideKeyboard()
                // Menu items animate only when the drawer starts settling, not on every drag
                // frame.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    startMenuAnimation()
                }
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerClosed(drawerView: View) {}

            override fun onDrawerOpened(drawerView: View) {}
        })
    }


    /**
     * Runs only while the drawer is not yet reported open, so a drawer settling closed from the
     * open state is not animated.
     */
    private fun startMenuAnimation() {
        if (!drawerLayout.isDrawerOpen(navView)) {
            // The first child of the NavigationView is assumed to be its menu RecyclerView. The
            // cast throws if it is not.
            val menuView = navView.getChildAt(0) as NavigationMenuView
            val len = menuView.childCount
            for (i in 0 until len) {
                val item = menuView.getChildAt(i)
                val anim = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left)
                val delay: Long = (i * 50).toLong()
                // Each item's animation lasts i*50 ms. Item 0 lasts 0 ms and item 4 lasts 200 ms,
                // which staggers the entries as they slide in.
                anim.duration = delay
                item.startAnimation(anim)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setSupportActionBar and setUpNavigation, because both use views from
        // this layout.
        setContentView(R.layout.activity_main)
        SessionManager(this).finishLogin()
        // The action bar must be set before setupActionBarWithNavController runs inside
        // setUpNavigation.
        setSupportActionBar(toolbar)
        setUpNavigation()
        hideNotifications()
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@OnCompleteListener
                }

                val token = task.result?.token
                presenter.registerDevice(token!!, BuildConfig.VERSION_NAME)
            })
    }

    override fun onBackPressed() {
        // Back on profile or coffeeReview returns to home instead of the previous entry. Passing
        // false to popBackStack keeps home itself on the stack.
        if (findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.profile ||
            findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.coffeeReview
        ) {
            findNavController(R.id.nav_host_fragment).popBackStack(R.id.home, false)
        } else {
            super.onBackPressed()
        }
    }

    fun onLeftMenuHeaderClocked(view: View) {
        // Avoids pushing a second copy of profile on top of itself.
        if (findNavController(R.id.nav_host_fragment).currentDestination?.id != R.id.profile) {
            findNavController(R.id.nav_host_fragment).navigate(R.id.profile)
        }
        drawerLayout.closeDrawers()
    }

    fun onMenuItemLinkClicked(item: MenuItem) {
        val intent = Intent(this, BrowserActivity::class.java)
        intent.putExtra(BrowserActivity.URL, "https://stores.example/poed/")
        startActivity(intent)
        drawerLayout.closeDrawers()
    }

    fun onMenuItemLinkClickedOnlineShop(item: MenuItem) {
        val intent = Intent(this, BrowserActivity::class.java)
        // The shop address comes from AppStrings under the "eshop" key rather than being fixed in
        // code.
        intent.putExtra(BrowserActivity.URL, AppStrings.getSocialLink("eshop"))
        startActivity(intent)
        drawerLayout.closeDrawers()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // A menu item whose id matches a destination navigates there. Any other item falls back to
        // the default handling.
        return item.onNavDestinationSelected(navController)
                || super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // Opens the drawer on the graph's start destination, otherwise navigates up
        return NavigationUI.navigateUp(navController, drawerLayout)
    }

    override fun showUserId(userId: String) {
        SessionManager(this).setupUserInfo(true, userId)
    }

    @ProvidePresenter
    fun providePresenter(): MainPresenter {
        // Both constructor arguments are resolved from Koin, with their types inferred from the
        // MainPresenter constructor.
        return MainPresenter(get(), get())
    }

    override fun showProgress(show: Boolean, callee: String?) {
        // Several callers can overlap. For example, true for "a", then true for "b", then false
        // for "a" still leaves the bar visible, because "b" is still true.
        progressMap[callee ?: ""] = show
        progressBar.setVisible(progressMap.atLeastOneTrue())
        // An empty listener makes the bar clickable, so it consumes taps instead of letting them
        // reach the views beneath it.
        progressBar.setOnClickListener {  }
    }

    fun setToolbarLogo(show: Boolean) {
        toolbarLogo.setVisible(show)
        supportActionBar?.setDisplayShowTitleEnabled(!show)
    }

    /**
     * Stops at the first true value. An empty map gives false, so the bar hides when no caller has
     * reported.
     */
    fun HashMap<String, Boolean>.atLeastOneTrue(): Boolean {
        forEach {
            if (it.value) return true
        }
        return false
    }

    override fun showSectionName(sectionName: LiveData<List<Section>>) {
        val headerView: View = navView.getHeaderView(0)
        val userNicknameTextView = headerView.findViewById<TextView>(R.id.myPageTitle)

        userNicknameTextView?.text = AppStrings.titleMyPage
        val userTextView = headerView.findViewById<TextView>(R.id.myPageText)
        userTextView?.text = AppStrings.titleMyPageSubText

        // Fixed labels come from AppStrings. Entries tied to sections are renamed later by the
        // observer below, so newFragment's title may be overwritten by the News section name.
        navView.menu.findItem(R.id.home).setTitle(AppStrings.titleHomeSection)
        navView.menu.findItem(R.id.shop).setTitle(AppStrings.titleShopSection)
        navView.menu.findItem(R.id.scanFragment).setTitle(AppStrings.titleScanSection)
        navView.menu.findItem(R.id.mapFragment).setTitle(AppStrings.titleStoreSection)
        navView.menu.findItem(R.id.inviteFragment).setTitle(AppStrings.titleFriendReferralSection)
        navView.menu.findItem(R.id.newFragment).setTitle(AppStrings.titleNewSection)
        navView.menu.findItem(R.id.contactUsFragment).setTitle(AppStrings.titleContactUsSection)
        navView.menu.findItem(R.id.onlineShopItem).setTitle(AppStrings.eshopLabel)

        // The observer is tied to this activity's lifecycle, so renames apply only while it is
        // started. Section ids not matched below leave their items unchanged.
        sectionName.observe(this, Observer { sectionsList ->
            sectionsList.forEach {
                when (it.sectionId) {
                    Sections.Loyalty.number -> navView.menu.findItem(R.id.cardsFragment).title = it.sectionName
                    Sections.Offers.number -> navView.menu.findItem(R.id.actionsFragment).title = it.sectionName
                    Sections.Coupons.number -> navView.menu.findItem(R.id.offersFragment).title = it.sectionName
                    Sections.Rewards.number -> navView.menu.findItem(R.id.earnedFragment).title = it.sectionName
                    Sections.News.number -> navView.menu.findItem(R.id.newFragment).title = it.sectionName
                }
            }
        })
    }
}
