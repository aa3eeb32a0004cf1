/*
 * A subscription's remark and URL, both empty by default.
 */
package com.belvetec.ang.dto

data class SubscriptionItem(
    var remarks: String = "",
    var url: String = "",
)
