package com.ralvelio.shop.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedShopViewModel : ViewModel() {
    var btnAllIsChecked: MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * Holds one entry per category; entries are mutated in place, so editing isChecked does not
     * notify observers of this LiveData.
     */
    var pairCategoryAndIsSelected: MutableLiveData<List<ValuesOfCheckBox>> = MutableLiveData()

}
