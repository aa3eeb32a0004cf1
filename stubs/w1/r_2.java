// Stand-in for the transition library's Transition: a duration (c) and an interpolator (d).
package w1;

import android.animation.TimeInterpolator;

public class r_2 {
    public long c = -1;
    public TimeInterpolator d;
}
