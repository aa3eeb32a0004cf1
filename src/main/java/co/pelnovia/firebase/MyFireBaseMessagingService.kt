/*
 * Handles incoming push messages by turning the data payload into JSON and dropping it for users
 * who opened the app recently. What is left either updates the stored API address, clears the
 * stored token, or is passed to the shared message handler. Any exception while parsing or acting
 * on a message is logged, and that message is dropped.
 */
package co.pelnovia.firebase

import helpers.ApiConfig
import prefs.PrefsStore
import android.util.Log
import co.bravatra.commonlib.CommonConfig
import co.bravatra.commonlib.firebase.FirebaseMessageHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

class MyFireBaseMessagingService : FirebaseMessagingService() {

    private val logTag = "v2rayvpnfbm"

    override fun onMessageReceived(message: RemoteMessage) {
        if (CommonConfig.testMode) Log.i(logTag, "GcmListenerService > onMessageReceived: ${Gson().toJson(message)}")
        var data: JSONObject? = null
        try {
            val map: Map<String, String>? = message.data
            if (map != null) data = JSONObject(map)
            if (data == null) return
            // With left = 3 the cutoff is 72 hours ago; if appOpenedTime is newer than that, the
            // user opened the app within those days and the message is ignored.
            if (data.has("left") && data.getInt("left") > 0) {
                val cal = Calendar.getInstance()
                cal.add(Calendar.HOUR, -1 * 24 * data.getInt("left"))
                val appOpenedTime = PrefsStore.prefs().getLong("appOpenedTime")
                val expireTime = cal.timeInMillis
                if (appOpenedTime > expireTime) {
                    return
                }
            }
            if (data.has("key") && data.getString("key") == "api_url") {
                var value: String? = null
                try {
                    value = data.getString("url")
                    // A blank url resets the stored address to empty instead of saving it.
                    val isClearUrl = value.isBlank()
                    if (isClearUrl) {
                        PrefsStore.prefs().putString("apiUrl", "")
                        return
                    }
                    val oldUrl = PrefsStore.getApiUrl()
                    // Both sides are compared case-insensitively after the new value passes
                    // through formatApiUrl, so an equal address does not trigger updateUrls.
                    if (oldUrl.lowercase(Locale.ROOT) == PrefsStore.formatApiUrl(value).lowercase(Locale.ROOT)) {
                        return
                    }
                    PrefsStore.prefs().putString("apiUrl", value)
                    if (CommonConfig.testMode) Log.i(
                        logTag,
                        "change domain , new is : ${PrefsStore.getApiUrl()} , old is : $oldUrl"
                    )
                    ApiConfig.updateUrls()
                } catch (ex: Exception) {
                    Log.e(logTag, " exception", ex)
                }
                // Handled keys return here, so they never reach FirebaseMessageHandler.
                return
            } else if (data.has("key") && data.getString("key") == "clear_token") {
                PrefsStore.prefs().putString("token", "")
                return
            }
            FirebaseMessageHandler().handleMessage(applicationContext, data)
        } catch (ex: Exception) {
            Log.e(logTag, "onMessageReceived: ", ex)
        }
    }

    override fun onNewToken(token: String) {
        // The new token is not used.
    }
}
