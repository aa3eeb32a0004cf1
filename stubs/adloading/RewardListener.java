// Stand-in for Google Mobile Ads' ServerSideVerificationOptions (the SDK is not available here).
package adloading;

public class RewardListener {
    public String userId;
    public String customData;

    public RewardListener() {
    }
}
