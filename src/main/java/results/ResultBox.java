package results;

import android.util.Log;

/** Receives the outcome of a remote-config fetch; a failure is logged. */
public final class ResultBox {
    public final int kind;

    public ResultBox(int kind) {
        this.kind = kind;
    }

    public void onFailure(String message) {
        Log.e("v2rayvpnrch", "remote config failed: " + message);
    }
}
