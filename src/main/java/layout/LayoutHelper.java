/*
 * Builds LinearLayout params with sizes and margins converted from dp to pixels using the system
 * display density. A negative size is passed through untouched, so -1 and -2 keep their
 * LayoutParams meanings.
 */
package layout;

import android.content.res.Resources;
import android.widget.LinearLayout;

/** LinearLayout parameters given in dp; negative sizes are MATCH_PARENT / WRAP_CONTENT. */
public final class LayoutHelper {
    public static LinearLayout.LayoutParams create(int width, float height, int gravity, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size(width), size(height));
        params.gravity = gravity;
        params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        return params;
    }

    private static int size(float value) {
        return value < 0 ? (int) value : dp(value);
    }

    private static int dp(float value) {
        // Rounds up. At density 2.75, 10dp is 27.5 and becomes 28px, and any positive dp value
        // gives at least 1px.
        return (int) Math.ceil(value * Resources.getSystem().getDisplayMetrics().density);
    }
}
