/*
 * Runs the startup screen that must finish several independent steps before it opens MainActivity:
 * a Play Integrity check, a remote settings fetch, the notification permission prompt and, on
 * first launch, acceptance of the privacy policy. onCreate names each step in the jobs list and
 * starts them side by side. Every path that ends a step calls startActivity(name), which removes
 * that name, moves the progress bar and opens MainActivity once the list is empty. Fetched
 * settings are written to the PrefsStore key-value store, to PrefsUtil and to the default shared
 * preferences. The companion's static functions take the activity explicitly and run its private
 * members through with(activity), so code outside the class can drive these steps.
 */
package co.pelnovia.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import cache.RequestCache

import co.pelnovia.models.CheckIntegrityResponse
import co.pelnovia.models.Setting
import android.view.View
import com.belvetec.ang.BuildConfig as Config
import co.bravatra.commonlib.admob.AdmobController
import co.bravatra.commonlib.admob.models.CountItem
import co.bravatra.commonlib.volley.VolleyCallback
import co.bravatra.commonlib.volley.VolleyHelper

import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belvetec.ang.BuildConfig
import com.belvetec.ang.R
import com.belvetec.ang.extension.isNotNullEmpty
import com.belvetec.ang.ui.BaseActivity
import com.belvetec.ang.ui.MainActivity

import dialogs.DialogHandle
import dialogs.MessageDialog

import helpers.ApiConfig
import prefs.PrefsStore

import integrity.DialogResultListener
import integrity.IntegrityHelper

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Calendar

import kotlin.system.exitProcess
import com.google.android.gms.tasks.Task
import androidx.activity.result.ActivityResultCallback

import storage.PrefsUtil

import utils.AppUtils

class WelcomeActivity : BaseActivity() {
    /**
     * Public, so the companion functions can log with it through with(activity).
     */
    val TAG ="v2rayvpnwa"
    /**
     * Names of the startup steps still pending. startActivity(name) removes entries, and
     * MainActivity opens once the list is empty, so any step whose name is never removed keeps the
     * screen open.
     */
    private val jobs = arrayListOf<String>()
    private var btnAccept:Button?=null
    private var progressBar:ProgressBar?=null
    /**
     * Lazy because baseContext is not attached when property initializers run. The file name
     * packageName + "_preferences" is the one PreferenceManager uses for the default shared
     * preferences, so the values written in updateV2RaySetting reach the app's preference screens.
     */
    private val defaultSharedPreferences: SharedPreferences by lazy {
        baseContext.getSharedPreferences(baseContext.packageName + "_preferences", Context.MODE_PRIVATE)
    }
    /**
     * Read in onCreate from "shownPrivacyScreen". It picks the layout and decides whether
     * "accept_policy" is added to jobs.
     */
    private var seenPrivacy=false

    companion object {
        @JvmStatic
        fun onPermissionResult(activity: WelcomeActivity, isGranted: Boolean) = with(activity) {
            if (isGranted) {
               startActivity("not")
            } else {
                startActivity("not")
            }
        }

        @JvmStatic
        fun onAcceptPolicyClicked(activity: WelcomeActivity, view: View?) = activity.onAcceptPolicyClicked()

        @JvmStatic
        fun onPrivacyMoreClicked(activity: WelcomeActivity, view: View?) = activity.onPrivacyMoreClicked()

        @JvmStatic
        fun onFirebaseTokenReady(activity: WelcomeActivity, task: Task<String>) = with(activity) {
            try{
                if (!task.isSuccessful) {
                    Log.e(TAG, "onCreate: firebase token is fail.")
                }
                val token = task.result
                VolleyHelper.getInstance().addParamToHeader("firebase_token", token)
                if (Config.DEBUG_VERSION) {
                    Log.i(TAG, "onCreate FirebaseMessaging  token: $token")
                }
            }

            catch (e:Exception){
                Log.e(TAG, "onCreate: ", e)
        }
        }

        @JvmStatic
        fun onIntegrityTokenReceived(activity: WelcomeActivity, it: String) = with(activity) {
                    PrefsStore.getMmkv().encode("googleIntegrityToken", it)
                    if (BuildConfig.DEBUG_VERSION) Log.i(TAG, "getIntegrityToken: $it")
                    checkIntegrityToken()
        }

        @JvmStatic
        fun onIntegrityTokenError(activity: WelcomeActivity, it: Exception) = with(activity) {
                    Log.e(TAG, "checkIntegrityToken: ", it)
                    val title = getString(R.string.google_error)
                    val message = getString(R.string.google_integrity_error_message)
                    showIntegrityFailDialog(title, message, true)
        }

        @JvmStatic
        fun onIntegrityRetryChoice(requestToken: Boolean, activity: WelcomeActivity, dialog1: DialogHandle) = with(activity) {
            if (requestToken) {
                getIntegrityToken()
            } else {
                checkIntegrityToken()
            }
            dialog1.dismiss(false)
        }

        @JvmStatic
        fun onIntegrityFailDialogAction(requestToken: Boolean, activity: WelcomeActivity, dialog1: DialogHandle) = with(activity) {
            if (requestToken) {
                finish()
            }
            else{
                startActivity("check_token")
            }
            dialog1.dismiss(false)
        }

        @JvmStatic
        fun onNotificationRationaleAccepted(activity: WelcomeActivity, dialog: DialogHandle) = with(activity) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    dialog.dismiss(false)
        }

        @JvmStatic
        fun onNotificationRationaleDismissed(activity: WelcomeActivity, dialog: DialogHandle) = with(activity) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    dialog.dismiss(false)
        }
    }

    /**
     * Registered as a property initializer. The Activity Result API accepts registrations only
     * before the activity reaches STARTED, so this cannot move into a later callback.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ResultCallback(this, 0) as ActivityResultCallback<Boolean>)
    /**
     * Switches the API base URL when the server sends a different domain. Blank input clears the
     * stored "apiUrl". Otherwise the formatted new value is compared case-insensitively with the
     * current URL, and nothing happens if they match. The raw domain, not the formatted one, is
     * then stored, and ApiConfig.updateUrls rebuilds the endpoints. Exceptions are logged and
     * swallowed.
     */
    private fun setDomain(newDomain:String){
        try {
            if (!newDomain.isBlank()){

                val old =  PrefsStore.getApiUrl()
                val new =  PrefsStore.formatApiUrl(newDomain).lowercase()
                if (old.lowercase()== new){
                    return
                }
                PrefsStore.getMmkv().encode("apiUrl", newDomain)
                if (Config.DEBUG_VERSION) {
                    Log.i(TAG, "new is : " + PrefsStore.getApiUrl() + " , old is : " + old)
                }
                ApiConfig.updateUrls()
            }
            else
            {
                PrefsStore.getMmkv().encode("apiUrl","")
            }
        } catch (e: Exception) {
            Log.e(TAG, " exception", e)
        }
    }
    @SuppressLint("HardwareIds","MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Security checks run only in release builds. Each flag comes from the store with its
        // default: root and USB debugging checks are off unless enabled, and the emulator check is
        // on.
        if (!BuildConfig.DEBUG_VERSION) {
            try {
                SecurityChecker.checkRoot = PrefsStore.getMmkv().decodeBool("checkRoot", false)
                SecurityChecker.checkUsbDebugging = PrefsStore.getMmkv().decodeBool("checkUsbDebugging", false)
                SecurityChecker.checkEmulator = PrefsStore.getMmkv().decodeBool("checkEmulator", true)
                // the callback runs when a check fails and ends the process
                if (!SecurityChecker.check(this, { exitProcess(0) })) {
                    // Returns before any layout is set or any job is started, so the screen stays
                    // empty.
                    return
                }
            }
            catch (e:Exception){
                // An exception inside the checks is logged and startup continues as if they
                // passed.
                Log.e(TAG,"onCreate > security exception:",e)
            }

        }
        try {
            seenPrivacy=PrefsStore.getMmkv().decodeBool("shownPrivacyScreen" , false)
            val deviceId = PrefsStore.getMmkv().decodeString("deviceId", "")
            // Stores ANDROID_ID only when no device id exists yet, so the first value is kept on
            // later launches.
            if ((deviceId ?: "").isEmpty()) {
                val androidId = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID)
                PrefsStore.getMmkv().encode("deviceId", androidId)
            }
            // Order in this list has no meaning: each name is removed by whichever callback
            // finishes that step.
            jobs.add("check_token")
            jobs.add("get_setting")
            jobs.add("not")

            if (seenPrivacy){
                setContentView(R.layout.activity_welcom)
                progressBar=findViewById(R.id.progressBar)
                // The bar's maximum equals the step count, 3 here. It is set only on this layout.
                progressBar?.max=jobs.size
            }
            else{
                setContentView(R.layout.activity_privacy)
                // Added as a fourth step, so MainActivity waits for the user to accept even after
                // the other three finish.
                jobs.add("accept_policy")
                btnAccept=findViewById(R.id.btnAccept)
                progressBar=findViewById(R.id.progressBar)
                // Index 0 and index 1 of WelcomeClickListener are given to the accept button and
                // to the "more" link.
                btnAccept?.setOnClickListener(WelcomeClickListener(this, 0))
                findViewById<TextView>(R.id.txtMore).setOnClickListener(WelcomeClickListener(this, 1))

            }
        } catch (e: Exception) {
            Log.e(TAG, "onCreate > error: ", e)

        }

        FirebaseMessaging.getInstance().token.addOnCompleteListener(WelcomeCallback(this, 0) as com.google.android.gms.tasks.OnCompleteListener<String>)
        // Safe call, because the view may be missing from whichever layout was set.
        findViewById<TextView>(R.id.txtVersion)?.apply {
            this.text = "3.3.7"

        }
        // These three calls start their steps together. Each one later removes its own job name.
        getIntegritySetting()
        getAppSetting()
        askNotificationPermission()
        ApiConfig.domainChanged.observe(
            this@WelcomeActivity, ObserverWrapper({ changed ->
            if (changed == true) {
                VolleyHelper.getInstance().cancel("check_token")
                getIntegritySetting()
                Log.i(TAG, "onCreate: onDomainChanged")
                VolleyHelper.getInstance().cancel("get_setting")
                startActivity("get_setting")
                getAppSetting()
            }
        }, 1))

    }

    /**
     * Stores acceptance before finishing the step, so the policy screen is skipped on the next
     * launch. The button is disabled to stop repeat taps; startActivity enables it again when only
     * this step is left.
     */
    private fun onAcceptPolicyClicked() {
        PrefsStore.getMmkv().encode("shownPrivacyScreen",true)
        btnAccept?.isEnabled = false
        startActivity("accept_policy")
    }
    private fun onPrivacyMoreClicked() {
        // The fallback applies when the stored URL is null and also when it is empty.
        val url = (PrefsStore.getMmkv().decodeString("privacyUrl","https://app-site.example/privacy") ?:"https://app-site.example/privacy")
            .ifEmpty { "https://app-site.example/privacy" }
        Log.i(TAG,"onCreate: $url")
        if (url.isEmpty())return
        val correctedUrl = if (url.startsWith("http")) url else "http://$url"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(correctedUrl)))
    }
    private fun getAppSetting(){
        // A stored override skips the fetch and ends the step at once.
        if(PrefsStore.getMmkv().decodeBool("ignorePanelSetting",false)){
            Log.e(TAG,"getAppSetting: disabled by admin from remote config")
            startActivity("get_setting")
            return
        }

        Log.i(TAG, "getAppSetting: ")
        try {
            var settingCacheTime = 0
            settingCacheTime = PrefsStore.getMmkv().decodeInt("settingCacheTime", 0)
            // The cache is used only when a positive cache time is configured and RequestCache
            // reports "get_setting" as not expired. For example, with settingCacheTime 0 the
            // settings are fetched on every launch.
            if (settingCacheTime > 0 && !RequestCache.getInstance()
                    .isExpired("get_setting")
            ) {
                startActivity("get_setting")
                Log.i(TAG, "getAppSetting > cached , return")
                return
            }
            val url: String = ApiConfig.settingUrl
            VolleyHelper.getInstance().apply(VolleyHelper.GET, url, null, object :
                VolleyCallback<Setting?> {
                override fun onSuccess(response: Setting?) {
                    try {
                        if (Config.DEBUG_VERSION) {
                            Log.i(TAG, "getAppSetting > onSuccess " + Gson().toJson(response))
                        } else {
                            Log.i(TAG, "getAppSetting > onSuccess")
                        }
                        if (response != null) {
                            // Release builds pass the configured number of minutes to
                            // RequestCache.save with Calendar.MINUTE. Debug builds pass 0.
                            if (settingCacheTime > 0) {
                                var apiMin = 0
                                if (!Config.DEBUG_VERSION) {
                                    apiMin = PrefsStore.getMmkv()
                                        .decodeInt("settingCacheTime", 0)
                                }
                                RequestCache.getInstance()
                                    .save("get_setting", Calendar.MINUTE, apiMin)
                            }
                            // Each flag in the response decides whether its group of settings is
                            // applied. With both flags false, nothing is written.
                            if (response.appSetting) {
                                updateAppSettings(response)
                            }
                            if (response.v2RaySetting) {
                                updateV2RaySetting(response)
                            }
                        } else {
                            Log.e(TAG, "getAppSetting > onSuccess  > setting is null")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "getAppSetting > onSuccess > exception error: ", e)
                    } finally {
                        // Runs in finally, so the step ends even when parsing or storing fails.
                        startActivity("get_setting")
                    }
                }

                override fun onFailure(function: VolleyCallback.ErrorType?, error: Any?) {
                    if (Config.DEBUG_VERSION) {
                        Log.e(TAG, "getAppSetting > onFailure > error  : " + Gson().toJson(error))
                    } else {
                        Log.e(TAG, "getAppSetting > onFailure > error")
                    }
                    startActivity("get_setting")
                }
            }, "get_setting")
        } catch (e: Exception) {
            if (Config.DEBUG_VERSION) {
                Log.e(TAG, "getAppSetting > error : ", e)
            }
            startActivity("get_setting")
        }
    }

    /**
     * Asks the integrity endpoint for its configuration before the token flow starts. Success and
     * failure both continue to getIntegrityToken. Only a synchronous exception ends the step here.
     */
    private fun getIntegritySetting() {
        try {
            initServerSideVerificationOptions()
            val url: String = ApiConfig.integrityUrl
            VolleyHelper.getInstance()
                .apply(VolleyHelper.POST, url, null, object : VolleyCallback<Int> {
                    override fun onSuccess(response: Int) {
                        // The response value is handed to the store's k member together with the
                        // "googleIntegrityTokenCache" key.
                        PrefsStore.getMmkv().k(response, "googleIntegrityTokenCache")
                        getIntegrityToken()
                    }

                    override fun onFailure(function: VolleyCallback.ErrorType?, error: Any) {
                        getIntegrityToken()
                    }
                }, "check_token")
        } catch (e: Exception) {
            Log.e(TAG, "checkIntegrityToken > error: ", e)
            startActivity("check_token")
        }
    }

    /**
     * Decides how the integrity step proceeds, testing in this order: disabled by configuration,
     * still cached, reuse of a stored token, and finally a fresh request through IntegrityHelper.
     */
    private fun getIntegrityToken() {
        // A result of 0 from the store's d member for "googleIntegrityTokenCache" disables the
        // check and ends the step.
        if (PrefsStore.getMmkv()
                .d(168, "googleIntegrityTokenCache") == 0
        ) {
            Log.e(TAG, "getIntegrityToken: is disabled by manager")
            startActivity("check_token")
            return
        }
        if (!RequestCache.getInstance().isExpired("check_token")) {
            Log.i(TAG, "getIntegrityToken: cached, return")
            startActivity("check_token")
            return
        }
        // The flag defaults to true, so on a first run a token already stored is re-sent instead
        // of requesting a new one. checkIntegrityToken clears the flag after the server answers,
        // and sets it after a server failure.
        if (PrefsStore.getMmkv()
                .decodeBool("googleIntegrityTokenServerError", true)
        ) {
            val token = PrefsStore.getMmkv().decodeString("googleIntegrityToken", "")
            if ((token ?: "").isNotNullEmpty()) {
                checkIntegrityToken()
                return
            }
        }
        try {
            // Creates the shared helper on first use. checkIntegrityToken reads the same instance
            // for its tokenResponse and activity.
            if (IntegrityHelper.instance == null) {
                IntegrityHelper.instance = IntegrityHelper()
            }
            IntegrityHelper.instance!!
                .prepareIntegrityToken(this, WelcomeCallback(this, 0), WelcomeCallback(this, 0))
        } catch (e: Exception) {
            Log.e(TAG, "getIntegrityToken: ", e)
        }
    }

    /**
     * Sends the stored token to the server and acts on the returned type. A type of 0 or below
     * ends the step. Types 1 to 3 ask Play to show its remediation dialog for that type.
     */
    private fun checkIntegrityToken() {
        try {
            initServerSideVerificationOptions()
            val url: String = ApiConfig.integrityUrl
            VolleyHelper.getInstance().apply(
                VolleyHelper.GET,
                url,
                null,
                object : VolleyCallback<CheckIntegrityResponse> {
                    override fun onSuccess(response: CheckIntegrityResponse) {
                        if (response.type <= 0) {
                            startActivity("check_token")
                            return
                        }
                        // The server answered, so the next getIntegrityToken run requests a fresh
                        // token instead of re-sending the stored one.
                        PrefsStore.getMmkv().encode("googleIntegrityTokenServerError", false)
                        Log.i(TAG, "checkIntegrityToken > onSuccess")
                        if (response.type == 0) {
                            val tokenCache = PrefsStore.getMmkv()
                                .d(168, "googleIntegrityTokenCache")
                            // 10 is Calendar.HOUR
                            RequestCache.getInstance().save("check_token", 10, tokenCache)
                            startActivity("check_token")
                        } else if (response.type <= 3) {
                            if (IntegrityHelper.instance == null) {
                                IntegrityHelper.instance = IntegrityHelper()
                            }
                            val helper = IntegrityHelper.instance!!
                            val type = response.type
                            val tag = TAG
                            // If the dialog was not shown, the activity finishes, so startup stops
                            // without reaching MainActivity.
                            val onDialogResult: (Boolean) -> Unit = { shown ->
                                if (!shown) {
                                    finish()
                                }
                            }
                            val tokenResponse = helper.tokenResponse
                            if (tokenResponse != null) {
                                val dialogActivity = helper.activity
                                if (dialogActivity != null) {
                                    // Both the success and the failure of the dialog task go
                                    // through the same listener on the main thread, because
                                    // onDialogResult calls finish().
                                    val task = tokenResponse.showDialog(dialogActivity, type)
                                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, DialogResultListener(tag, onDialogResult))
                                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, DialogResultListener(tag, onDialogResult))
                                    return
                                }
                            }
                            Log.e(tag, "showDialog: Context or response is null")
                            // Without the helper's token response or activity, no dialog can be
                            // shown, so the activity closes.
                            onDialogResult(false)
                        }
                    }

                    override fun onFailure(function: VolleyCallback.ErrorType?, error: Any) {
                        Log.e(TAG, "checkIntegrityToken > onFailure")
                        // The next attempt re-sends the stored token instead of requesting a new
                        // one. The dialog passes requestToken = false for the same reason.
                        PrefsStore.getMmkv().encode("googleIntegrityTokenServerError", true)
                        val title = getString(R.string.google_integrity_server_error_title)
                        val message = getString(R.string.google_integrity_server_error_message)
                        showIntegrityFailDialog(title, message, false)
                    }
                },
                "check_token"
            )
        } catch (e: Exception) {
            Log.e(TAG, "checkIntegrityToken > error: ", e)
            startActivity("check_token")
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Both buttons get
     * requestToken, so the companion's handlers can tell a token failure from a server failure.
     */
    fun showIntegrityFailDialog(
        title: String, message: String, requestToken: Boolean
    ) {
        val dialog = MessageDialog(
            this,
            4
        )
        dialog.setIconDrawable(getCompatibleDrawable(R.drawable.ic_notification))
        dialog.setTitleText(title)
        dialog.setContent(message)
        dialog.cancelable = false
        val positiveBtn = getString(R.string.try_again)
        dialog.setPositiveText(positiveBtn)
        // WelcomeFlagCallback index 0 is attached to "try again" and index 1 to "not now".
        dialog.onPositive = WelcomeFlagCallback(requestToken, this, 0)
        val negativeBtn = getString(R.string.not_now)
        dialog.setNegativeText(negativeBtn)
        dialog.onNegative = WelcomeFlagCallback(requestToken, this, 1)
        dialog.show()
    }

    private fun updateAppSettings(response: Setting) {
        try {
            PrefsStore.getMmkv()
                .encode("connectionTimeLimit", response.connectionTimeLimit)
            // Resets "connectedUntil" to 0 whenever the time limit or initial value is stored.
            PrefsStore.getMmkv()
                .encode("connectedUntil", 0L)


            PrefsStore.getMmkv()
                .encode("connectionTimeInitValue", response.connectionTimeInit)
            PrefsStore.getMmkv()
                .encode("connectedUntil", 0L)


            PrefsStore.getMmkv()
                .encode("connectionTimeIncentivePolicy", response.connectionTimeIncentivePolicy)

            // A null policy URL keeps the URL stored before.
            if (response.policyUrl!=null) {
                PrefsStore.getMmkv()
                    .encode("privacyUrl", response.policyUrl)
            }

            if (response.apiUrl!=null) {
                // Can change the API domain for every later request made through ApiConfig.
                setDomain(response.apiUrl!!)
            }
            val socialMedia = response.socialMedia
            if (socialMedia != null) {
                PrefsStore.getMmkv()
                    .encode("socialMedia", socialMedia)
                // An empty social media list also removes the stored "sponsor" entry.
                if (socialMedia.isEmpty()) {
                    PrefsStore.getMmkv().remove("sponsor")
                }
            }
            // One list type serves all four target lists parsed below.
            val type: Type =
                object : TypeToken<ArrayList<CountItem?>?>() {
                }.type
            AdmobController.getInstance()
                .setAdmobKeys(response.admobKeys)
            val admobHelper = AdmobController.getInstance()
            val admobStatus = response.admobStatus
            // ensureEditor is called before each use of PrefsUtil.editor. commit writes the ad
            // flag to disk right away.
            PrefsUtil.ensureEditor()
            PrefsUtil.editor.putBoolean("showAdmob", admobStatus)
            PrefsUtil.ensureEditor()
            PrefsUtil.editor.commit()
            admobHelper.showAdmob = admobStatus
            // Each target list is parsed in its own try, so one malformed JSON string skips only
            // that list and the rest are still saved.
            try {
                AdmobController
                    .saveInterstitialTargets(
                        Gson().fromJson(
                            response.admobInterstitialTargets,
                            type
                        )
                    )
            } catch (e: Exception) {
                Log.e(TAG, "updateSettings1: ", e)
            }
            try {
                AdmobController
                    .saveRewardedTargets(Gson().fromJson(response.admobRewardTargets, type))
            } catch (e: Exception) {
                Log.e(TAG, "updateSettings2: ", e)
            }
            try {
                AdmobController
                    .saveRewardedInterstitialTargets(
                        Gson().fromJson(response.admobRewardInterstitialTargets, type)
                    )
            } catch (e: Exception) {
                Log.e(TAG, "updateSettings3: ", e)
            }
            try {
                AdmobController
                    .saveNativeTargets(
                        Gson().fromJson(response.admobNativeTargets, type)
                    )
            } catch (e: Exception) {
                Log.e(TAG, "updateSettings4: ", e)
            }
            // This runs after the nested blocks. An exception earlier in the outer try skips it
            // and every step between.
            PrefsStore.getMmkv()
                .encode("connectedActivityDuration", response.connectedActivityDuration)

        } catch (e: Exception) {
            Log.e(TAG, "updateSettings: ", e)
        }
    }

    /**
     * Writes the tunnel options to the default shared preferences in one batch. apply saves them
     * in the background.
     */
    private fun updateV2RaySetting(response: Setting) {
        try {
            val pref = defaultSharedPreferences.edit()
            pref.putBoolean("pref_prefer_ipv6", response.preferIPV6)
            pref.putBoolean("pref_proxy_sharing_enabled", response.connectionFromLan)
            pref.putBoolean("pref_allow_insecure", response.insecure)
            pref.putBoolean("pref_mux_enabled", response.mux)
            pref.putBoolean("pref_fragment_enabled", response.fragment)
            pref.putBoolean("pref_auto_update_subscription", response.subAutoUpdate)
            // The interval is written only when positive, and as a string. A value of 0 keeps the
            // interval stored before.
            if (response.subAutoUpdateInterval > 0) {
                pref.putString(
                    "pref_auto_update_interval",
                    response.subAutoUpdateInterval.toString()
                )
            }
            pref.putBoolean("pref_speed_enabled", response.showSpeed)
            if (hasValue(response.domainStrategy)) pref.putString(
                "pref_routing_domain_strategy",
                response.domainStrategy
            )
            // Marks that these options came from the server.
            pref.putBoolean("global_setting", true)
            pref.apply()
            if (hasValue(response.testUrl)) {
                PrefsStore.getMmkv()
                    .encode(
                        "testUrl",
                        response.testUrl
                    )
            }
        } catch (e: Exception) {
            Log.e(TAG, "updateV2RaySetting: ", e)
        }
    }

    /**
     * Treats null, blank text and the literal text "null" as no value. For example, " " and "null"
     * give false, while "AsIs" gives true.
     */
    private fun hasValue(input: String?): Boolean {
        return if (input == null) {
            false
        } else if (input.isBlank()) {
            false
        } else if (input.isEmpty()) {
            false
        } else input != "null"
    }
    private fun startActivity(from: String) {

        startActivity(from, false)
    }

    /**
     * Ends the step named by from and opens MainActivity when no steps remain. With force true, it
     * opens MainActivity whatever is still pending.
     */
    private fun startActivity(from: String, force: Boolean) {
        try {
            if (from.isNotEmpty()) {
                // The step is removed before the isDestroyed check, so a late callback still
                // updates the list.
                jobs.remove(from)
            }
            if (Config.DEBUG_VERSION) {
                Log.i(TAG, "startActivity from: " + from + " , obs.size:" + Gson().toJson(jobs))
            }
            // Network callbacks can arrive after the activity is destroyed. This stops them from
            // starting MainActivity or touching views.
            if (this.isDestroyed){
                return
            }

            if (jobs.isEmpty() || force) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            // On the policy screen, the accept button is enabled again once every other step has
            // finished.
            if (jobs.size == 1 && jobs[0] == "accept_policy") {
                this.btnAccept?.apply {
                    isEnabled=true
                }
            }
            // Progress is the number of completed steps. For example, with max 3 and one job left,
            // the bar shows 2.
            val currentProgress=(progressBar?.max ?:0) - jobs.size
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                progressBar?.let {
                    progressBar?.apply {
                        this.setProgress(currentProgress, true)
                    }
                }

            } else {
                progressBar?.let {
                    progressBar?.apply {
                        progress=currentProgress
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "startActivity > exception: ", e)
        }
    }
    private fun askNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Older versions end the
        // "not" step at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                startActivity("not")
            } else if (AppUtils.shouldSkipNotificationPrompt(this)) {
                startActivity("not")
            } else {
                val dialog = MessageDialog(this, 4)
                dialog.setIconDrawable(getCompatibleDrawable(R.drawable.ic_notification))
                dialog.setTitleText(getString(R.string.notification_permission_title))
                dialog.setContent(getString(R.string.notification_permission_message))
                // The dialog cannot be cancelled, so the "not" step ends only through a button and
                // the later permission result.
                dialog.cancelable = false
                dialog.setPositiveText("Yes Sure")
                dialog.onPositive = WelcomeCallback(this, 3)
                dialog.setNegativeText("No")
                dialog.onNegative = WelcomeCallback(this, 4)
                dialog.show()
            }
        } else {
            startActivity("not")
        }
    }
}
