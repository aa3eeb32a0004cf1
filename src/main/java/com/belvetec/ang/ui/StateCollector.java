package com.belvetec.ang.ui;

import android.view.animation.PathInterpolator;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import j4.u1_2;

/**
 * Collects values from several flows; `kind` selects the handling, and `target` must be of the
 * type that choice expects, because it is cast without a check.
 */
public final class StateCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final Object target;

    public StateCollector(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0: {
                int count = ((Number) obj).intValue();
                MainActivity activity = (MainActivity) this.target;
                // Each ping count is paired with the server list size at the moment of emission.
                activity.updatePingStatus(count, activity.getMainViewModel().getServerList().size());
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                h6.n_2 state = (h6.n_2) obj;
                ((h6.D_2) this.target).c.set(state);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                androidx.window.layout.WindowLayoutInfo layoutInfo = (androidx.window.layout.WindowLayoutInfo) obj;
                u1_2 binding = ((o1.c_2) this.target).d;
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                Object outcome;
                // With no binding the value is dropped, yet unit is still returned, because null
                // never equals COROUTINE_SUSPENDED.
                if (binding == null) {
                    outcome = null;
                } else {
                    // Animates the pane layout to the new window layout.
                    SlidingPaneLayout layout = (SlidingPaneLayout) binding.b;
                    layout.G0 = layoutInfo;
                    w1.r_2 transition = new w1.e_2();
                    // 300 ms, eased by the cubic curve with control points (0.2, 0) and (0, 1).
                    transition.c = 300L;
                    transition.d = new PathInterpolator(0.2F, 0.0F, 0.0F, 1.0F);
                    w1.v_2.a(layout, transition);
                    layout.requestLayout();
                    outcome = unit;
                }
                return outcome == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : unit;
            }
            default:
                ((kotlin.jvm.internal.Ref.ObjectRef) this.target).element = obj;
                // The throw ends this collect call right after the first value, which remains
                // stored in the ref's element.
                throw new kotlinx.coroutines.flow.internal.AbortFlowException(this);
        }
    }
}
