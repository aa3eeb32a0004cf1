// Stand-in for Google Mobile Ads' RequestConfiguration with test device ids (the SDK is not
// available here).
package adrequests;

import java.util.List;

public final class TestConfiguration {
    public final List<String> deviceIds;

    public TestConfiguration(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }
}
