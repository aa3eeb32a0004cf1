// Stand-in for the camera QR scanner library's coil target for a picked image (obfuscated name):
// hands the loaded image on to the scanner activity.
package E1;

import coil3.Image;
import coil3.target.Target;

import io.github.g00fy2.quickie.QRScannerActivity;

public final class j_2 implements Target {
    public final QRScannerActivity activity;
    public final int i;

    public j_2(QRScannerActivity activity, int i) {
        this.activity = activity;
        this.i = i;
    }

    @Override
    public void onSuccess(Image image) {
        activity.pickedImage = image;
    }
}
