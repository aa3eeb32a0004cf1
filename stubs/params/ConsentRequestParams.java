// Stand-in for the UMP consent SDK's ConsentRequestParameters (the SDK is not available here).
package params;

import com.google.android.gms.internal.ads.ne;

import requests.RequestParamsBuilder;

public final class ConsentRequestParams {
    public final ne debugSettings;

    public ConsentRequestParams(RequestParamsBuilder builder) {
        this.debugSettings = builder.debugSettings;
    }
}
