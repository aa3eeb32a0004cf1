package integrity

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/** The result of Play's remediation dialog: a code of 0 or more counts as shown, a failure as not. */
class DialogResultListener(private val tag: String, private val onResult: (Boolean) -> Unit) :
    OnSuccessListener<Int>, OnFailureListener {
    override fun onSuccess(code: Int) = onResult(code >= 0)

    override fun onFailure(e: Exception) {
        Log.e(tag, "showDialog: ", e)
        onResult(false)
    }
}
