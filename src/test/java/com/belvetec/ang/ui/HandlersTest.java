/*
 * Unit checks of small callback adapters, run under Robolectric. SwitchHandler and StateCollector
 * pick their behaviour from the integer passed to the constructor, so each assertion pairs a
 * number with the outcome it must produce; the numbers are taken as given. The other tests cover
 * ObserverWrapper's forwarding and equality, and CapturedTypeConstructor's lazily computed
 * supertypes, equality and text form.
 */
package com.belvetec.ang.ui;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.window.layout.WindowLayoutInfo;

import b9.CapturedTypeConstructor;
import co.pelnovia.ui.ObserverWrapper;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.internal.AbortFlowException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    @Test
    public void observerWrapperForwardsEachKindAndEqualsByFunction() {
        List<Object> seen = new ArrayList<>();
        Function1<Object, Object> plain = seen::add;
        // A Kotlin Lambda of arity 1 that prefixes each value with its tag, so the assertion can
        // tell which wrapper delivered it.
        class Tagged extends Lambda<Object> implements Function1<Object, Object> {
            final String tag;
            Tagged(String tag) { super(1); this.tag = tag; }
            public Object invoke(Object value) { return seen.add(tag + value); }
        }
        Tagged base = new Tagged("base:"), observe = new Tagged("observe:");
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        data.observeForever(new ObserverWrapper(plain, 1));
        data.observeForever(new ObserverWrapper(base, 0));
        data.observeForever(new ObserverWrapper(observe, 2));
        data.setValue(true);
        // All three wrappers forward the value: the plain function gets true itself, and the two
        // tagged ones get their prefixed copies.
        assertTrue(seen.containsAll(java.util.Arrays.asList(true, "base:true", "observe:true")));
        // LiveData finds a registered observer by equality: an equal wrapper removes it.
        data.removeObserver(new ObserverWrapper(plain, 1));
        data.removeObserver(new ObserverWrapper(base, 0));
        data.removeObserver(new ObserverWrapper(observe, 2));
        assertFalse(data.hasObservers());
        // A wrapper's hash code is that of its function.
        assertEquals(plain.hashCode(), new ObserverWrapper(plain, 1).hashCode());
        Observer<Object> other = value -> { };
        assertNotEquals(new ObserverWrapper(plain, 1), other);
        // Two separate seen::add expressions make two distinct function objects, so wrappers
        // around them differ even with the same second argument.
        assertNotEquals(new ObserverWrapper(plain, 1), new ObserverWrapper(seen::add, 1));
    }

    @Test
    public void switchHandlerTaskInsetsReviewAndTransitions() {
        // Mode 6 turns a completed task into 403, and mode 7 turns one into -1.
        assertEquals(403, new SwitchHandler(6).then(Tasks.forResult(null)));
        assertEquals(-1, new SwitchHandler(7).then(Tasks.forResult(null)));

        View view = new View(RuntimeEnvironment.getApplication());
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build();
        // Mode 0 consumes the insets and copies the system-bar insets into the view's padding, in
        // left, top, right, bottom order.
        assertSame(WindowInsetsCompat.CONSUMED, new SwitchHandler(0).onApplyWindowInsets(view, insets));
        assertEquals(java.util.Arrays.asList(1, 2, 3, 4),
                java.util.Arrays.asList(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()));

        new SwitchHandler(3).onComplete(Tasks.forResult(null));
        // Mode 3, on a completed task, stores Integer.MAX_VALUE under googleReviewCounter.
        assertEquals(Integer.MAX_VALUE, PrefsUtil.getInt(0, "googleReviewCounter"));

        List<String> calls = new ArrayList<>();
        w1.r_2 options = new w1.r_2();
        w1.o_2 navigator = new w1.o_2() {
            public void e(w1.r_2 t) { calls.add("e" + (t == options)); }
            public void a(w1.r_2 t) { calls.add("a" + (t == options)); }
            public void g(w1.r_2 t) { calls.add("g" + (t == options)); }
            public void c() { calls.add("c"); }
        };
        // Modes 26, 27, 28 and 5 call e, a, g and c on the navigator in that order; the "true"
        // suffix shows the same options object was passed through.
        for (int switching : new int[]{26, 27, 28, 5}) {
            new SwitchHandler(switching).b(navigator, options);
        }
        assertEquals(java.util.Arrays.asList("etrue", "atrue", "gtrue", "c"), calls);
    }

    @Test
    public void switchHandlerEncodesAndReadsTransportContexts() {
        // Mode 9 returns the wrapped string's UTF-8 bytes.
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), (byte[]) new SwitchHandler(9).apply(new e6.e_2("hello")));

        // An in-memory database holds three contexts. Context 1 has two events, 2 has one and 3
        // has none, so only the first two come back.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER)");
        String extras = Base64.encodeToString(new byte[]{7, 8}, Base64.DEFAULT);
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, ?), (2, 'log', 0, NULL), (3, 'idle', 1, NULL)", new Object[]{extras});
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (2)");
        @SuppressWarnings("unchecked")
        List<TransportContext> contexts = (List<TransportContext>) new SwitchHandler(0).apply(db);
        assertEquals(2, contexts.size());
        // The result's order is not asserted, so the list is sorted by backend name before
        // indexing.
        contexts.sort((x, y) -> x.getBackendName().compareTo(y.getBackendName()));
        assertEquals("cct", contexts.get(0).getBackendName());
        // A priority column of 2 must come back as Priority.HIGHEST, and the extras column is
        // Base64-decoded back to {7, 8}.
        assertEquals(Priority.HIGHEST, contexts.get(0).getPriority());
        assertArrayEquals(new byte[]{7, 8}, contexts.get(0).getExtras());
        // A NULL extras column gives null extras.
        assertNull(contexts.get(1).getExtras());
    }

    @Test
    public void switchHandlerComponentFactories() {
        // The container answers each type request with a set holding that type's simple name, so
        // subscribers shows which type mode 10 asked for.
        f3.b_2 container = type -> Collections.singleton(type.getSimpleName());
        f6.c_2.b = null;
        f6.b_2 first = (f6.b_2) new SwitchHandler(10).f(container);
        f6.b_2 second = (f6.b_2) new SwitchHandler(10).f(container);
        // Two separate mode 10 calls get the same registrar object.
        assertSame(first.registrar, second.registrar);
        assertEquals(Collections.singleton("a_2"), first.subscribers);
        // Modes 15 and 20 give the same results as FirebaseSessionsRegistrar's f and b on the same
        // container.
        assertEquals(FirebaseSessionsRegistrar.f(container), new SwitchHandler(15).f(container));
        assertEquals(FirebaseSessionsRegistrar.b(container), new SwitchHandler(20).f(container));
    }

    @Test
    public void stateCollectorStoresAnimatesAndAborts() {
        h6.D_2 holder = new h6.D_2();
        h6.n_2 state = new h6.n_2();
        // Mode 1 stores the emitted value in the holder; the continuation argument is null
        // throughout.
        new StateCollector(holder, 1).emit(state, null);
        assertSame(state, holder.c.get());

        o1.c_2 owner = new o1.c_2();
        WindowLayoutInfo layoutInfo = new WindowLayoutInfo(Collections.emptyList());
        w1.v_2.lastTransition = null;
        assertSame(kotlin.Unit.INSTANCE, new StateCollector(owner, 2).emit(layoutInfo, null));
        // With owner.d unset, mode 2 returns Unit and records no transition.
        assertNull(w1.v_2.lastTransition);
        SlidingPaneLayout pane = new SlidingPaneLayout(RuntimeEnvironment.getApplication());
        owner.d = new j4.u1_2(pane);
        new StateCollector(owner, 2).emit(layoutInfo, null);
        assertSame(layoutInfo, pane.G0);
        // With owner.d set around a pane, the layout info ends up in the pane's G0 field, and a
        // transition whose c is 300 is recorded.
        assertEquals(300L, w1.v_2.lastTransition.c);

        Ref.ObjectRef<Object> first = new Ref.ObjectRef<>();
        try {
            // Mode 3 keeps the first value and throws AbortFlowException to end collection.
            new StateCollector(first, 3).emit("value", null);
            fail("the flow goes on");
        } catch (AbortFlowException expected) {
            assertEquals("value", first.element);
        }
    }

    @Test
    public void capturedTypeConstructorEqualityAndSupertypes() {
        a9.N_2 projection = new a9.N_2("Int");
        AtomicInteger computed = new AtomicInteger();
        List<a9.N_2> supers = Collections.singletonList(new a9.N_2("Any"));
        CapturedTypeConstructor original = new CapturedTypeConstructor(projection, () -> {
            computed.incrementAndGet();
            return supers;
        }, null, null);
        assertEquals(supers, original.v());
        assertEquals(supers, original.v());
        // The supplier runs on the first call only; the second call reuses its list.
        assertEquals(1, computed.get());
        CapturedTypeConstructor copy = new CapturedTypeConstructor(projection, null, original, null);
        // A constructor built with the original as its third argument equals it and has the same
        // hash; one built without it does not.
        assertEquals(copy, original);
        assertEquals(original.hashCode(), copy.hashCode());
        assertNotEquals(new CapturedTypeConstructor(projection, null, null, null), original);
        assertEquals("CapturedType(Int)", original.toString());
    }

}
