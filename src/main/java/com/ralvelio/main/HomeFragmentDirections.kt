/*
 * Builds NavDirections for the navigation actions that leave the home screen. Three of these
 * actions carry an Int scheduleId. Each of their data classes pairs a fixed action id with a
 * Bundle that holds this value under "scheduleId", defaulting to -1, which is the same key
 * EarnedFragmentArgs reads. The coffee-review action carries no arguments. The outer class has a
 * private constructor, so callers use the companion factories.
 */
package com.ralvelio.main

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvelio.R

class HomeFragmentDirections private constructor() {
  data class ActionHomeToOffersFragment(
    val scheduleId: Int = -1
  ) : NavDirections {
    override val actionId: Int
        get() = R.id.action_home_to_offersFragment

    /**
     * A new Bundle is built on each access, so editing one returned Bundle does not affect later
     * calls. The default -1 is also written rather than omitted.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putInt("scheduleId", this.scheduleId)
            return result
        }
  }

  data class ActionHomeToCardsFragment(
    val scheduleId: Int = -1
  ) : NavDirections {
    override val actionId: Int
        get() = R.id.action_home_to_cardsFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putInt("scheduleId", this.scheduleId)
            return result
        }
  }

  data class ActionHomeToActionsFragment(
    val scheduleId: Int = -1
  ) : NavDirections {
    override val actionId: Int
        get() = R.id.action_home_to_actionsFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putInt("scheduleId", this.scheduleId)
            return result
        }
  }

  companion object {
    fun actionHomeToCoffeeReview(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_coffeeReview)

    fun actionHomeToOffersFragment(scheduleId: Int = -1): NavDirections =
            ActionHomeToOffersFragment(scheduleId)

    fun actionHomeToCardsFragment(scheduleId: Int = -1): NavDirections =
            ActionHomeToCardsFragment(scheduleId)

    fun actionHomeToActionsFragment(scheduleId: Int = -1): NavDirections =
            ActionHomeToActionsFragment(scheduleId)
  }
}
