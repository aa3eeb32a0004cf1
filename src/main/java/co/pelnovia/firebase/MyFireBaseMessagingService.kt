package co.pelnovia.firebase

import a2.ApiClient
import a2.PrefsStore
import android.util.Log
import co.bravatra.commonlib.CommonConfig
import co.bravatra.commonlib.firebase.FirebaseMessageHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale
import m9.g_2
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
            if (data.has("left") && data.getInt("left") > 0) {
                val cal = Calendar.getInstance()
                cal.add(Calendar.HOUR, -1 * 24 * data.getInt("left"))
                val appOpenedTime = PrefsStore.getInstance().getLong("appOpenedTime")
                val expireTime = cal.timeInMillis
                if (appOpenedTime > expireTime) {
                    return
                }
            }
            if (data.has("key") && data.getString("key") == "api_url") {
                var value: String? = null
                try {
                    value = data.getString("url")
                    val isClearUrl = g_2.h0(value)
                    if (isClearUrl) {
                        PrefsStore.getInstance().putString("apiUrl", "")
                        return
                    }
                    val oldUrl = PrefsStore.getApiUrl()
                    if (oldUrl.lowercase(Locale.ROOT) == PrefsStore.normalizeUrl(value).lowercase(Locale.ROOT)) {
                        return
                    }
                    PrefsStore.getInstance().putString("apiUrl", value)
                    if (CommonConfig.testMode) Log.i(
                        logTag,
                        "change domain , new is : ${PrefsStore.getApiUrl()} , old is : $oldUrl"
                    )
                    ApiClient.reset()
                } catch (ex: Exception) {
                    Log.e(logTag, " exception", ex)
                }
                return
            } else if (data.has("key") && data.getString("key") == "clear_token") {
                PrefsStore.getInstance().putString("token", "")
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
