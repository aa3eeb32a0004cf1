/*
 * One routing rule: what it matches and which outbound tag it sends traffic to.
 */
package com.belvetec.ang.dto

data class RulesetItem(
    var remarks: String? = "",
    var ip: List<String>? = null,
    var domain: List<String>? = null,
    var port: String? = null,
    var outboundTag: String? = "",
    var enabled: Boolean = true,
)
