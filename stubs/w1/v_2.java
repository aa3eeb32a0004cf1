// Stand-in for the transition library's TransitionManager: hands the transition on to the
// platform's TransitionManager and remembers the last transition begun.
package w1;

import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.ViewGroup;

public final class v_2 {
    public static r_2 lastTransition;

    public static void a(ViewGroup root, r_2 transition) {
        lastTransition = transition;
        ChangeBounds bounds = new ChangeBounds();
        bounds.setDuration(transition.c);
        bounds.setInterpolator(transition.d);
        TransitionManager.beginDelayedTransition(root, bounds);
    }
}
