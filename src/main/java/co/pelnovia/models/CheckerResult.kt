/*
 * Holds one check result with an id, a ping and an operator, and converts it to a JSONObject by
 * serializing it with Gson, logging the JSON text on each access.
 */
package co.pelnovia.models

import android.util.Log
import com.google.gson.Gson
import java.io.Serializable
import org.json.JSONObject

class CheckerResult : Serializable {
    var Id = 0
    var Ping = 0
    var Operator = ""

    val json: JSONObject
        get() {
            val config = Gson().toJson(this)
            Log.i("v2rayvpnpu", "getJson: $config")
            return JSONObject(config)
        }
}
