/*
 * A singleton configuration naming the JSON file that setTranslation(fileName) matches.
 */
package com.zalnetia.translation

object RKiosk : TranslationConfiguration("RALVELIO.json")
