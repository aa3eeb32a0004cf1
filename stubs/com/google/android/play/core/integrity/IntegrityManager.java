// Stand-in for Google Play Integrity (Play services can't be reached here). As on a device without
// Play services it never gives a token: every token request fails. The check it serves stays in
// force.
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class IntegrityManager {
    public Task<String> requestIntegrityToken(String nonce) {
        return Tasks.forException(new IllegalStateException("Play Integrity API is not available: no Google Play services"));
    }
}
