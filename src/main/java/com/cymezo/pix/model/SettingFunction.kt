/*
 * Pairs an integer icon value with a name for one settings entry.
 */
package com.cymezo.pix.model

data class SettingFunction(val icon: Int, val name: String)
