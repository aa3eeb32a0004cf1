/*
 * Keeps the application context in a static field from onCreate onward. Through init, it spreads
 * the app's start parameters over the shared URL settings, the test settings and the token header
 * that each VolleyHelper request copies.
 */
package co.bravatra.commonlib;

import android.app.Application;
import android.content.Context;

import co.bravatra.commonlib.volley.VolleyHelper;

import com.tencent.mmkv.MMKV;

import config.CommonInitOptions;
import config.CommonInitParams;
import config.UrlHelper;

import storage.PrefsUtil;

/**
 * Application base of the common library: keeps the context and takes the app's init parameters.
 */
public abstract class AppContextProvider extends Application {
    private static Context context;
    public static CommonInitParams params = new CommonInitParams();

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // MMKV has to be initialized with a context before any MMKV-backed store is read.
        MMKV.initialize(this);
        // A new application reads its own preferences file.
        PrefsUtil.preferences = null;
        PrefsUtil.editor = null;
    }

    public void init(CommonInitParams initParams, CommonInitOptions options) {
        params = initParams;
        // Boolean.TRUE.equals keeps a null debug flag from unboxing into an exception, so null
        // counts as false.
        UrlHelper.build.debug = Boolean.TRUE.equals(initParams.debug);
        UrlHelper.testing.deviceId = options.testDeviceId;
        UrlHelper.testing.enabled = options.testDevicesEnabled;
        UrlHelper.testing.resetConsent = options.resetConsent;
        VolleyHelper.getInstance().addParamToHeader("token", initParams.token);
    }
}
