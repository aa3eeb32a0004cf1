/*
 * A serializable record of a protocol entry, tied to a server by serverId.
 */
package co.pelnovia.models

import java.io.Serializable

class Protocol : Serializable {
    var id = 0
    var serverId = 0
    var name = ""
    var usage = 0
    var price = 0
    var flag = ""
    var value = ""
}
