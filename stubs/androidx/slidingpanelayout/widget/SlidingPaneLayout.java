// Stand-in for androidx SlidingPaneLayout: the real one has no field G0 (the window layout it
// animates to), which the first commit sets.
package androidx.slidingpanelayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class SlidingPaneLayout extends FrameLayout {
    public androidx.window.layout.WindowLayoutInfo G0;

    public SlidingPaneLayout(Context context) {
        super(context);
    }
}
