// Stand-in for the Firebase Sessions component registrar (FCM/Firebase can't run here): each factory
// builds its component from what the container supplies.
package com.google.firebase.sessions;

import java.util.Arrays;
import java.util.List;

public final class FirebaseSessionsRegistrar {
    private static List<Object> component(String name, f3.b_2 container) {
        return Arrays.asList(name, container.j(FirebaseSessionsRegistrar.class));
    }

    public static Object a(f3.b_2 container) {
        return component("a", container);
    }

    public static Object b(f3.b_2 container) {
        return component("b", container);
    }

    public static Object c(f3.b_2 container) {
        return component("c", container);
    }

    public static Object d(f3.b_2 container) {
        return component("d", container);
    }

    public static Object e(f3.b_2 container) {
        return component("e", container);
    }

    public static Object f(f3.b_2 container) {
        return component("f", container);
    }
}
