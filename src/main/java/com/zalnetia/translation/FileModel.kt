/*
 * A map from string keys to LangPack entries that adds nothing to HashMap.
 */
package com.zalnetia.translation

class FileModel : HashMap<String, LangPack>()
