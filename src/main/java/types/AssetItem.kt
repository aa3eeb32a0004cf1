/*
 * One asset's remarks and URL; both default to empty strings.
 */
package types

data class AssetItem(
    var remarks: String = "",
    var url: String = "",
)
