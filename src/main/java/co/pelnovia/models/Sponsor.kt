/*
 * A sponsor's display name and link, both empty until set.
 */
package co.pelnovia.models

import java.io.Serializable

class Sponsor : Serializable {
    var name = ""
    var link = ""
}
