/*
 * Holds filter state shared between screens: an "all" flag and a list of ValuesOfCheckBox entries,
 * each with a name and an isChecked flag. The extension functions keep the two consistent:
 * choosing "all" unchecks every entry, and switching any entry clears the "all" flag. rebuildPairs
 * reconciles the list with a fresh category list, and the query functions read out the checked
 * entries. Entries are changed in place, so observers are only notified when a value is assigned,
 * and that assignment must happen on the main thread.
 */
package com.ralvelio.shop.presenter

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedShopViewModel : ViewModel() {
    /**
     * Starts true, so "all" is on before any category is chosen.
     */
    var btnAllIsChecked: MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * Starts with no value; rebuildPairs returns early while it is null or empty, so it must be
     * seeded elsewhere.
     */
    var pairCategoryAndIsSelected: MutableLiveData<List<ValuesOfCheckBox>> = MutableLiveData()

}

/**
 * Extension functions for working with SharedShopViewModel.
 */
inline fun SharedShopViewModel.btnShowAllisTrueAndOthersIsFalse() {
    this.btnAllIsChecked.value = true

    pairCategoryAndIsSelected.value?.forEach {
        it.isChecked = false
    }

    Log.d(
        "Extend Fun",
        "dm:: btnAllisTrueOthersIsFalse ${this.btnAllIsChecked.value} / ${this.pairCategoryAndIsSelected.value}"
    )
}

inline fun SharedShopViewModel.changeSwitchTo(switchName: String, isChecked: Boolean) {
    Log.d(
        "Extend Fun",
        "dm::  changeSwitch for $switchName = $isChecked"
    )

    // Every entry with a matching name is updated. An unknown name changes no entry but still
    // turns "all" off.
    this.pairCategoryAndIsSelected.value?.forEach {
        if (it.name == switchName) {
            it.isChecked = isChecked
        }
    }

    // Cleared even when isChecked is false, so unchecking the last checked entry leaves nothing
    // checked and "all" off.
    this.btnAllIsChecked.value = false

}

inline fun SharedShopViewModel.isSomeThingSelected(): Boolean {
    // A null list counts as empty, giving false.
    val selected = this.pairCategoryAndIsSelected.value?.filter {
        it.isChecked
    }?.toList()
        ?: emptyList()

    return selected.isNotEmpty().let {
        Log.d(
            "Extend Fun",
            "dm:: isSomeThingSelected  selected = $it "
        )
        it

    }

}

/**
 * Example: entries [A checked, B] and categories [B, A, C] give [A checked, B, C]. Kept entries
 * stay in old list order, new ones follow, and "all" ends false because A is checked. A category
 * repeated in the input is added more than once.
 */
inline fun SharedShopViewModel.rebuildPairs(categories: List<String>) {
    //if pairs is empty, like on first run
    if (this.pairCategoryAndIsSelected.value.isNullOrEmpty()) return

    val tmp = mutableListOf<ValuesOfCheckBox>()
    //copy pairs, that exist in categories
    this.pairCategoryAndIsSelected.value?.forEach {
        categories.forEach { category ->
            if (category == it.name) {
                tmp.add(it)
            }
        }
    }

    //we add new categories to our pair list
    val arr = pairCategoryAndIsSelected.value?.map { it.name } ?: emptyList()
    categories.forEach {
        if (!arr.contains(it)) {
            tmp.add(
                ValuesOfCheckBox(
                    it,
                    isChecked = false
                )
            )
        }
    }

    this.pairCategoryAndIsSelected.value = tmp

    // "All" is reset to on, then switched off if any surviving entry is still checked.
    this.btnAllIsChecked.value = true

    this.pairCategoryAndIsSelected.value?.forEach {
        if (it.isChecked) {
            this.btnAllIsChecked.value = false
        }
    }

}

/**
 * Returns only checked names, as a new set; empty when the list is null.
 */
inline fun SharedShopViewModel.receiveSetOfCategories(): HashSet<String> {
    Log.d(
        "Extend Fun",
        "dm:: receiveSetOfCategories pairs= ${this.pairCategoryAndIsSelected.value}"
    )


    return (this.pairCategoryAndIsSelected.value?.filter {
        it.isChecked
    }
        ?.map { it.name }
        ?.toHashSet()
        ?: hashSetOf()).let {
        Log.d(
            "Extend Fun",
            "dm:: receiveSetOfCategories tt= $it"
        )

        it
    }
}
