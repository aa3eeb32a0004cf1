/*
 * A serializable pair of key and value strings, both empty by default.
 */
package co.pelnovia.models

import java.io.Serializable

class Config : Serializable {
    var key = ""
    var value = ""
}
