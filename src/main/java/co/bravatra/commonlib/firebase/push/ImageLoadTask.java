/*
 * Downloads an image on a background thread and shows it in the ImageView passed to the
 * constructor. doInBackground opens the URL stream and decodes a Bitmap, and onPostExecute then
 * sets that result on the view on the UI thread.
 */
package co.bravatra.commonlib.firebase.push;

import config.UrlHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask {
    public static final String LOG_TAG = UrlHelper.logPrefix + "di";

    public final ImageView imageView;

    public ImageLoadTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final Object doInBackground(Object[] voids) {
        Bitmap bitmap = null;
        // The first execute argument must be a String array, and only its first element is read as
        // the URL.
        String urlDisplay = ((String[]) voids)[0];
        // Any failure is logged and leaves bitmap null, so onPostExecute sets a null bitmap and
        // the view shows no image.
        try (InputStream in = new URL(urlDisplay).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(LOG_TAG, "doInBackground: ", e);
        }
        return bitmap;
    }

    @Override
    public final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        imageView.setImageBitmap(bitmap);
    }
}
