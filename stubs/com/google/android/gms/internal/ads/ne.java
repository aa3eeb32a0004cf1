// Stand-in for the UMP consent SDK's debug settings (obfuscated name kept; the SDK is not
// available here): debug geography and test device ids.
package com.google.android.gms.internal.ads;

import java.util.List;

public final class ne {
    public final int geography;
    public final List<String> testDeviceIds;

    public ne(int geography, List<String> testDeviceIds) {
        this.geography = geography;
        this.testDeviceIds = testDeviceIds;
    }
}
