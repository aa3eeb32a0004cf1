/*
 * Runs as a coroutine body that sets up remote configuration, unless the request cache still holds
 * an unexpired "remote_config_helper" entry and test mode is off. It works out a remote id and an
 * optional base URL, fills a RemoteConfigOptions, and runs a RemoteConfigTask on a single-thread
 * executor, waiting for it to finish. The id comes from MMKV or a built-in encoded fallback. The
 * base URL comes from a stored setting that is either plain or encrypted. Without a usable base
 * URL, the endpoint is decrypted from the options instead.
 */
package app.core;

import runtime.AppContextHolder;

import config.RemoteConfigOptions;
import config.UrlHelper;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import results.ResultBox;

import cipher.StringCipher;

import cache.RequestCache;

import prefs.PrefsStore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import co.bravatra.commonlib.AppContextProvider;
import co.bravatra.commonlib.remoteConfig.RemoteConfigConstants;
import co.bravatra.commonlib.remoteConfig.RemoteConfigHelper;

import com.tencent.mmkv.MMKV;

import tasks.RemoteConfigTask;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.text.StringsKt;

import storage.PrefsUtil;

public final class RemoteConfigInit extends SuspendLambda implements Function2<Object, Object, Object> {
  @Override
  public final Object invoke(Object scope, Object continuation) {
    // Builds a fresh instance through create and runs its body with Unit; the scope argument is
    // not used.
    return ((RemoteConfigInit) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation create(Object obj, Continuation continuationHandle) {
    // Ignores obj and returns a new instance with arity 2, matching the two-argument invoke.
    return new RemoteConfigInit(2, continuationHandle);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    kotlin.ResultKt.throwOnFailure(obj);
    // This ResultBox is handed to the RemoteConfigHelper built below.
    ResultBox resultBox = new ResultBox(16);
    // Test mode forces a new fetch even when the cached entry is still fresh.
    if (!RequestCache.getInstance().isExpired("remote_config_helper") && !co.bravatra.commonlib.CommonConfig.testMode) {
      Log.i("v2rayvpnrch", "init: RemoteConfigHelper cached. return");
    } else {
      Log.i("v2rayvpnrch", "RemoteHelper > init: exec!");
      MMKV mmkv = PrefsStore.getMmkv();
      String apiUrl = "";
      String storedId = mmkv.decodeString("remoteId", "");
      // Guards the length check below against a null from the store.
      if (storedId == null) {
        storedId = "";
      }
      // An empty stored id falls back to the built-in encoded id, and either one is then run
      // through PrefsStore.decodeValue.
      String remoteId = PrefsStore.decodeValue(storedId.length() == 0 ? "scYO6+bF/SfBn8f8gP5/Sdj+fBxE3AshULgWzDaDR2Pci4m75ynS8MtgBMyrmLxh" : storedId);
      // A blank decoded id skips all setup, and the method just returns Unit.
      if (!StringsKt.isBlank(remoteId)) {
        RemoteConfigConstants remoteConfigConstants = new RemoteConfigConstants();
        RemoteConfigOptions options = new RemoteConfigOptions();
        options.headers = new LinkedHashMap<>();
        options.customEndpoint = "";
        options.endpoint = "SCHDXUVUiJd+1EDBbi1EAVJ4IXsn+i7dgA25Wd4CRKU=";
        options.path = "UBSbqFbLWAzq+4xJNX4yAA==";
        options.key = "YOUR_REMOTE_CONFIG_KEY";
        options.spare = "";
        options.enabled = true;
        try {
          String storedUrl = PrefsUtil.getString("remoteConfigApiUrl", "");
          int length = storedUrl.length();
          int codePoint;
          // The loop only looks for the first non-whitespace code point and then decides once and
          // breaks. An empty or all-whitespace value such as "  " leaves apiUrl as "".
          for (int index = 0; index < length; index += Character.charCount(codePoint)) {
            codePoint = storedUrl.codePointAt(index);
            if (!Character.isWhitespace(codePoint)) {
              // The stored value is either a plain URL or an encoded one.
              if (storedUrl.toLowerCase().startsWith("http")) {
                apiUrl = storedUrl;
                break;
              }
              // A value that does not start with "http" (any case) is treated as encrypted and
              // decrypted with a fixed key string.
              apiUrl = StringCipher.decrypt(storedUrl, "com.v2me.vpn");
              break;
            }
          }
        } catch (Exception e) {
          // A failed read or decrypt is only logged, and apiUrl stays empty, so the decrypted
          // default endpoint is used below.
          Log.e(UrlHelper.TAG, "remoteConfigApiUrl: ", e);
        }
        int urlLength = apiUrl.length();
        int position = 0;
        while (position < urlLength) {
          int codePoint = apiUrl.codePointAt(position);
          if (Character.isWhitespace(codePoint)) {
            position += Character.charCount(codePoint);
            continue;
          }
          if (apiUrl.toLowerCase().startsWith("http") && !StringsKt.isBlank(apiUrl)) {
            if (StringsKt.endsWith(apiUrl, "/", false)) {
              apiUrl = apiUrl.substring(0, apiUrl.length() - 1);
            }
            options.customEndpoint = apiUrl.concat(StringCipher.decrypt(options.path, options.key));
          }
          break;
        }
        Context context = AppContextProvider.getContext();
        RemoteConfigHelper remoteConfigHelper = new RemoteConfigHelper(remoteConfigConstants, resultBox);
        Log.i("remotelibnrc", "start: ");
        if (remoteId.length() == 0) {
          Log.i("remotelibnrc", "start: id is null");
        } else {
          // Sets the shared application context before the task runs.
          AppContextHolder.appContext = context;
          String url = options.customEndpoint;
          // With no custom endpoint, the URL is built from the decrypted endpoint and path, both
          // using the key.
          if (url.length() == 0) {
            url = StringCipher.decrypt(options.endpoint, options.key).concat(StringCipher.decrypt(options.path, options.key));
          }
          // The task reads its endpoint from the options, so the built URL replaces the encoded base here.
          options.endpoint = url;
          // A new executor is made on each run and shut down in finally, so its thread is released
          // even when get throws.
          ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
          // Gives the task a Handler tied to the main thread's looper.
          Handler handler = new Handler(Looper.getMainLooper());
          Future<?> submit = newSingleThreadExecutor.submit(new RemoteConfigTask(options, remoteId, context, handler, remoteConfigHelper));
          try {
            // Blocks this coroutine's thread until the task ends. An ExecutionException or
            // InterruptedException is passed to reportError with its message.
            submit.get();
          } catch (Exception e) {
            remoteConfigHelper.reportError("Exception error: " + e.getMessage());
          } finally {
            newSingleThreadExecutor.shutdown();
          }
        }
      }
    }
    return Unit.INSTANCE;
  }

  /**
   * Passes the arity and the continuation straight to SuspendLambda.
   */
  public RemoteConfigInit(int i, Continuation continuationHandle) {
    super(i, continuationHandle);
  }
}
