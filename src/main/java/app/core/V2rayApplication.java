/*
 * Serves as the application class: it keeps a static reference to itself and, on start, configures
 * the shared library. It launches RemoteConfigInit in GlobalScope without waiting and sets Volley
 * defaults. It then adjusts Firebase Messaging topics from an app-open counter and an ad-seen
 * flag. In debug builds, the test device id becomes the upper-case MD5 of the Android ID. Last, it
 * adds a "build" request header with whether the app is debuggable.
 */
package app.core;

import network.RetryPolicy;

import prefs.PrefsStore;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.util.Log;

import co.bravatra.commonlib.AppContextProvider;
import co.bravatra.commonlib.admob.AdmobController;
import co.bravatra.commonlib.volley.VolleyHelper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.belvetec.ang.BuildConfig;
import com.belvetec.ang.R;

import config.CommonInitOptions;
import config.CommonInitParams;
import config.VolleyConfig;

import kotlinx.coroutines.CoroutineStart;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;

import kotlin.text.Charsets;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;


import storage.PrefsUtil;

public abstract class V2rayApplication extends AppContextProvider {
  @SuppressLint("StaticFieldLeak")
  private static V2rayApplication instance;
  public static final Companion Companion = new Companion();

  public V2rayApplication() {
    // The reference is set when the framework constructs the application, so getInstance returns
    // null before that.
    instance = this;
  }

  public static final V2rayApplication getInstance() {
    return instance;
  }

  /** The holder of the class's static members, as Kotlin callers see them. */
  public static final class Companion {
  }

  /**
   * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or "" if MD5 is
   * unavailable. A null argument throws from getBytes.
   */
  public final String md5(String s) {
    try {
      MessageDigest md5Digest = MessageDigest.getInstance("MD5");
      md5Digest.update(s.getBytes(Charsets.UTF_8));
      byte[] digest = md5Digest.digest();
      StringBuilder sb = new StringBuilder();
      int length = digest.length;
      int i = 0;
      while (i < length) {
        // Masking with 255 maps a signed byte to 0..255: -1 gives "ff", while 10 gives "a", which
        // the loop pads to "0a".
        String hexString = Integer.toHexString(digest[i] & 255);
        while (hexString.length() < 2) {
          StringBuilder padded = new StringBuilder("0");
          padded.append(hexString);
          hexString = padded.toString();
        }
        sb.append(hexString);
        i++;
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      Log.e("v2rayvpn", "md5: ", e);
      return "";
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Kept as the test device id in non-debug builds or when reading or hashing the Android ID
    // fails.
    String testDeviceId = "333422B3F7088CEC57E7E9C24342C760";
    if (BuildConfig.DEBUG_VERSION) {
      try {
        String androidId = Settings.Secure.getString(getContentResolver(), "android_id");
        String upperCase = md5(androidId).toUpperCase(Locale.getDefault());
        testDeviceId = upperCase;
        Log.i("v2rayvpn", "onCreate: s:".concat(upperCase));
      } catch (Exception e) {
        Log.e("v2rayvpn", "applicationloader >  onCreate: ", e);
      }
    }
    CommonInitOptions commonInitOptions = new CommonInitOptions();
    commonInitOptions.testDevicesEnabled = true;
    commonInitOptions.resetConsent = true;
    Boolean debugVersion = BuildConfig.DEBUG_VERSION;
    commonInitOptions.debug = debugVersion;
    commonInitOptions.testDeviceId = testDeviceId;
    // These override the values set above, so both flags end up false.
    commonInitOptions.testDevicesEnabled = false;
    commonInitOptions.resetConsent = false;
    CommonInitParams commonInitParams = new CommonInitParams();
    commonInitParams.debug = debugVersion;
    commonInitParams.notificationIcon = R.drawable.ic_stat_name;
    commonInitParams.appCode = 1004952;
    String token = PrefsStore.getMmkv().decodeString("token", "");
    // A null stored token is sent as "".
    commonInitParams.token = token == null ? "" : token;
    super.init(commonInitParams, commonInitOptions);
    // launch returns at once and the body runs on a background dispatcher, so onCreate does not
    // wait for the blocking task.
    BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RemoteConfigInit(2, null));
    VolleyConfig volleyConfig = new VolleyConfig();
    volleyConfig.url = "";
    volleyConfig.enabled = true;
    volleyConfig.retryPolicy = new RetryPolicy(25);
    VolleyHelper.setVolleyConfig(volleyConfig);
    try {
      FirebaseMessaging.getInstance().subscribeToTopic("all");
      // The counter is increased and saved on each start, and the checks below re-read the new
      // value. For example, a stored 9 becomes 10 and moves the app from "new" to "middle". Counts
      // 1–9 give "new", 10–39 "middle", and 40 and up "loyal".
      int openedCount = PrefsStore.getMmkv().decodeInt("appOpenedCounter", 0) + 1;
      PrefsStore.getMmkv().encode("appOpenedCounter", openedCount);
      boolean adSeen = true;
      if (PrefsStore.getMmkv().decodeInt("appOpenedCounter", 0) < 10) {
        FirebaseMessaging.getInstance().subscribeToTopic("new");
      } else if (PrefsStore.getMmkv().decodeInt("appOpenedCounter", 0) < 40) {
        // Leave the previous topic before joining the next one.
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.unsubscribeFromTopic("new");
        FirebaseMessaging.getInstance().subscribeToTopic("middle");
      } else {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.unsubscribeFromTopic("middle");
        FirebaseMessaging.getInstance().subscribeToTopic("loyal");
      }
      AdmobController.getInstance();
      // A missing or non-positive "admobSeen" value counts as not seen.
      if (PrefsUtil.getInt(0, "admobSeen") <= 0) {
        adSeen = false;
      }
      if (!adSeen) {
        FirebaseMessaging.getInstance().subscribeToTopic("adnotseen");
      } else {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.unsubscribeFromTopic("adnotseen");
        FirebaseMessaging.getInstance().subscribeToTopic("adseen");
      }
      // Records the start time in epoch milliseconds.
      PrefsStore.getMmkv().encode("appOpenedTime", Calendar.getInstance().getTimeInMillis());
      if (co.bravatra.commonlib.CommonConfig.testMode) {
        FirebaseMessaging.getInstance().subscribeToTopic("debug");
      }
    } catch (Exception e) {
      // A failure here skips the remaining topic steps, but onCreate still goes on to set the
      // header.
      e.printStackTrace();
    }
    // Whether the app is debuggable, sent as the "build" header "true" or "false".
    boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    VolleyHelper.getInstance().addParamToHeader("build", String.valueOf(debuggable));
    Log.d("v2rayvpnal", "onCreate: build type is:" + debuggable);
  }
}
