package co.bravatra.commonlib.firebase.update;

import co.bravatra.commonlib.firebase.models.Update;

import com.google.gson.Gson;
import com.belvetec.ang.ui.MainActivity;
import com.belvetec.ang.ui.MainActivityHolder;

import java.lang.reflect.Type;

import storage.PrefsUtil;

public abstract class UpdateChecker {

    /**
     * Shows the update dialog when the stored update info names a version above a fixed build
     * number. The info is the JSON that RemoteConfigHelper saves under "setNewVersionInfo", and in
     * test mode a built-in sample is used. An empty value returns early, and parsing runs only
     * after that check.
     */
    public static void checkForUpdate(MainActivityHolder as) {

        String newVer;
        // In test mode a fixed sample payload is used instead of the stored update info.
        String debugData = "{\"text\":\"\",\"force\":\"\",\"version\":\"1003091\",\"url\":\"\"}";
        if (co.bravatra.commonlib.CommonConfig.testMode) {
            newVer = debugData;
        } else {
            newVer = PrefsUtil.getString("setNewVersionInfo", "");
        }
        // No update info has been saved yet, so nothing is shown.
        if (newVer.isEmpty()) return;
        if (!co.bravatra.commonlib.CommonConfig.testMode) {
            newVer = PrefsUtil.getString("setNewVersionInfo", "");
        } else {
            newVer = debugData;
        }
        Type type = new UpdateTypeToken().getType();
        // A malformed stored string makes Gson throw here, and the exception propagates to the
        // caller.
        Update update = new Gson().fromJson(newVer, type);
        // Example: the test payload's version 1003091 is not above 1004952, so test mode shows no
        // dialog.
        if (update.getVersion() > 1004952) {
            MainActivity.showUpdateDialog(as.activity, update);
        }
    }

}
