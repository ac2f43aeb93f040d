/*
 * Pairs a name with a mutable checked flag; equality compares both fields.
 */
package com.ralvelio.shop.presenter

data class ValuesOfCheckBox(
    val name: String,
    var isChecked: Boolean
)
