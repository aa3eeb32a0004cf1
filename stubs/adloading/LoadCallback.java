// Stand-in for Google Mobile Ads' ad load callback (the SDK is not available here).
package adloading;

import adrequests.LoadFailure;

public abstract class LoadCallback {
    public abstract void onFailedToLoad(LoadFailure failure);

    public abstract void onLoaded(Object ad);
}
