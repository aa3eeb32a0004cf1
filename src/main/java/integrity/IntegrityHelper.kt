package integrity

import android.app.Activity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.IntegrityManager
import java.util.UUID

/**
 * Asks Play Integrity for a token for the activity and hands it (or the failure) to the listeners.
 */
class IntegrityHelper {
    /** The answer that can show Play's remediation dialog; none while no token was given. */
    var tokenResponse: TokenResponse? = null
    var activity: Activity? = null

    fun prepareIntegrityToken(activity: Activity, onSuccess: OnSuccessListener<in String>, onFailure: OnFailureListener) {
        this.activity = activity
        IntegrityManager().requestIntegrityToken(UUID.randomUUID().toString())
            .addOnSuccessListener { token ->
                tokenResponse = TokenResponse(token)
                onSuccess.onSuccess(token)
            }
            .addOnFailureListener(onFailure)
    }

    class TokenResponse(val token: String) {
        fun showDialog(activity: Activity, type: Int): Task<Int> =
            com.google.android.gms.tasks.Tasks.forException(IllegalStateException("no Play remediation dialog for type $type"))
    }

    companion object {
        @JvmField
        var instance: IntegrityHelper? = null
    }
}
