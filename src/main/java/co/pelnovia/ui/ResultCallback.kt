/*
 * Routes results from many activity result launchers through one callback class, where the kind
 * fixed at construction picks the handler. Kinds 0 to 4 forward the cast result to a static
 * handler on the matching screen. Kind 5 extracts one image URI from a picker or share intent and
 * queues a Coil load for it on a QRScannerActivity.
 */
package co.pelnovia.ui

import android.net.Uri
import android.os.Build
import android.os.Parcelable

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.allowHardware

import com.belvetec.ang.ui.AboutActivity
import com.belvetec.ang.ui.RoutingSettingActivity
import com.belvetec.ang.ui.ScScannerActivity
import com.belvetec.ang.ui.ScannerActivity

import io.github.g00fy2.quickie.QRScannerActivity

/**
 * Sends an activity result to a handler chosen by kind. target must be the type that kind expects,
 * and result must be a Boolean for 0 and for any kind outside 1–5; otherwise the casts throw
 * ClassCastException.
 */
class ResultCallback(private val target: Any?, private val kind: Int) :
    ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> WelcomeActivity.onPermissionResult(target as WelcomeActivity, result as Boolean)

            1 -> AboutActivity.handleResult(target as AboutActivity, result as ActivityResult)

            2 -> RoutingSettingActivity.handleResult(target as RoutingSettingActivity, result as ActivityResult)

            3 -> ScScannerActivity.handleResult(target as ScScannerActivity, result as ActivityResult)

            4 -> ScannerActivity.handleResult(target as ScannerActivity, result as ActivityResult)

            5 -> {
                val intent = (result as ActivityResult).data
                val clipData = intent?.clipData
                // Picked content first, then the intent data, then a shared stream.
                val uri: Uri? = when {
                    // Takes the first clip item that has a URI, so with three items where only the
                    // second and third carry URIs, the second is used.
                    clipData != null ->
                        (0 until clipData.itemCount).map { clipData.getItemAt(it).uri }.filterNotNull().firstOrNull()

                    // A result with no intent yields no URI, and nothing is loaded.
                    intent == null -> null

                    else -> intent.data ?: when (intent.action) {
                        "android.intent.action.SEND_MULTIPLE" -> runCatching {
                            // API 33 added the type-safe getParcelableArrayListExtra; runCatching
                            // turns any exception while reading the extra into null.
                            if (Build.VERSION.SDK_INT >= 33) {
                                intent.getParcelableArrayListExtra("android.intent.extra.STREAM", Uri::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                intent.getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
                            }
                        }.getOrNull()?.firstOrNull()

                        "android.intent.action.SEND" -> runCatching {
                            if (Build.VERSION.SDK_INT >= 33) {
                                intent.getParcelableExtra("android.intent.extra.STREAM", Uri::class.java)
                            } else {
                                // The safe cast yields null when the extra is not a Uri, so the
                                // whole branch resolves to no image.
                                @Suppress("DEPRECATION")
                                intent.getParcelableExtra<Parcelable>("android.intent.extra.STREAM") as? Uri
                            }
                        }.getOrNull()

                        else -> null
                    }
                }
                // Without a URI the result is ignored and no image request is made.
                if (uri != null) {
                    val activity = target as QRScannerActivity
                    val imageLoader = SingletonImageLoader.get(activity)
                    // The size is capped at 1500 by 1500 pixels, and allowHardware(false) makes
                    // Coil decode into a software bitmap rather than a hardware one.
                    val request = ImageRequest.Builder(activity)
                        .data(uri)
                        .size(1500, 1500)
                        .allowHardware(false)
                        .target(E1.j_2(activity, 29))
                        .build()
                    imageLoader.enqueue(request)
                }
            }

            else -> {
                (target as m7.g_2).g(result as Boolean)
            }
        }
    }
}
