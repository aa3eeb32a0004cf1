// Stand-in for the UMP consent SDK's ConsentDebugSettings.Builder (the SDK is not available here).
package debugging;

import android.content.Context;

import com.google.android.gms.internal.ads.ne;

import java.util.ArrayList;
import java.util.List;

public final class DebugSettingsBuilder {
    public final Context context;
    public int geography;
    public List<String> testDeviceIds = new ArrayList<>();

    public DebugSettingsBuilder(Context context) {
        this.context = context;
    }

    public ne build() {
        return new ne(geography, testDeviceIds);
    }
}
