/*
 * Holds app settings as one serializable object, with each field starting at its default. These
 * cover ad network switches and keys, API and policy addresses, connection timing and various
 * connection options.
 */
package co.pelnovia.models

import java.io.Serializable

class Setting : Serializable {
    var appSetting = false
    var v2RaySetting = false
    var admobStatus = false
    var admobKeys = ""
    /**
     * These target lists are val with empty defaults, so Kotlin code cannot reassign them.
     */
    val admobRewardTargets = ""
    val admobInterstitialTargets = ""
    val admobRewardInterstitialTargets = ""
    val admobNativeTargets = ""
    var fairbidStatus = true
    var fairbidKeys = ""
    val fairbidInterstitialTargets = ""
    val fairbidRewardTargets = ""
    /**
     * These three strings are nullable, unlike the others, so readers must handle null.
     */
    var apiUrl: String? = ""
    var policyUrl: String? = ""
    var socialMedia: String? = ""
    var preferIPV6 = true
    // The setter ignores the given value and always stores 9999.
    var connectionTimeInit = 0
        set(value) {
            field = 9999
        }
    // Always reported and stored as 9999.
    var connectionTimeLimit = 0
        get() = 9999
        set(value) {
            field = 9999
        }
    var connectionTimeIncentivePolicy = 0
    var connectedActivityDuration = 0
    var connectionFromLan = true
    var insecure = true
    var mux = true
    var showSpeed = true
    var subAutoUpdate = false
    var subAutoUpdateInterval = 15
    var fragment = false
    var domainStrategy = ""
    var customRuleProxy = ""
    var customRuleDirect = ""
    var customRuleBlocked = ""
    var testUrl = ""
}
