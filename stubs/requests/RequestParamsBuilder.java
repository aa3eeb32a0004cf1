// Stand-in for the UMP consent SDK's ConsentRequestParameters.Builder (the SDK is not available here).
package requests;

import com.google.android.gms.internal.ads.ne;

public final class RequestParamsBuilder {
    public final int kind;
    public ne debugSettings;

    public RequestParamsBuilder(int kind) {
        this.kind = kind;
    }
}
