/*
 * One class serving many callback interfaces, with most calls routed by the int given at
 * construction. onAction dispatches dialog actions to MainActivity and ConnectClickListener
 * handlers, and apply either serializes a message to bytes or reads transport contexts from a
 * database. f builds component instances, b drives a navigator, and then, onComplete, onFailure
 * and onApplyWindowInsets ignore the int. Callers must pick a value that matches the interface
 * they call through, because each method has its own default branch.
 */
package com.belvetec.ang.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

public final class SwitchHandler implements dialogs.DialogListener, com.google.android.gms.tasks.Continuation, T5.a_2, X2.e_2, w5.c_2, com.google.android.gms.tasks.OnCompleteListener, com.google.android.gms.tasks.OnFailureListener, h3.f_2, androidx.core.view.OnApplyWindowInsetsListener, w1.q_2 {
    /**
     * Each switching method reads this on its own, so one value can land in different default
     * branches. For example, 6 makes then return 403 but sends onAction to
     * ConnectClickListener.onNoServerOk.
     */
    public final int switching;

    public SwitchHandler(int i) {
        this.switching = i;
    }

    @Override
    public final Object then(com.google.android.gms.tasks.Task taskResult) {
        switch (this.switching) {
            // Only 6 gives 403; every other value returns -1, and the task itself is never read.
            case 6:
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public final androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat windowInsets) {
        // Pads the view by the system bar insets.
        androidx.core.graphics.Insets systemBars = windowInsets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        // Padding is replaced, not added to, so whatever padding the view had before is
        // overwritten on each insets pass.
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return androidx.core.view.WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final void onAction(dialogs.DialogHandle actionData) {
        switch (this.switching) {
            case 0:
                MainActivity.onMoreDialogOk(actionData);
                return;
            case 1:
                MainActivity.onPendingEventOk(actionData);
                return;
            case 2:
                MainActivity.onImportHintOk(actionData);
                return;
            case 3:
                MainActivity.onGroupTabOk(actionData);
                return;
            case 4:
                MainActivity.onGroupTabCancel(actionData);
                return;
            // Values 0 to 4 map to MainActivity handlers. Any other value, including values meant
            // for other methods, reaches onNoServerOk.
            default:
                ConnectClickListener.onNoServerOk(actionData);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.switching) {
            case 9: {
                e6.e_2 message = (e6.e_2) obj;
                P1.u_2 encoder = d6.o_2.a;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    encoder.o(message, byteArrayOutputStream);
                } catch (IOException e) {
                }
                // An IOException from the encoder is caught above, so this still returns the bytes
                // written before it was thrown.
                return byteArrayOutputStream.toByteArray();
            }
            default: {
                // Selects each transport context that has at least one event. DISTINCT makes a
                // context with many events appear once.
                Cursor cursor = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                ArrayList result;
                try {
                    result = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        TransportContext.Builder builder = TransportContext.builder();
                        builder.setBackendName(cursor.getString(1));
                        builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                        String extras = cursor.getString(3);
                        // Extras are stored as Base64 text, and a null column yields null extras
                        // rather than an empty array.
                        builder.setExtras(extras == null ? null : Base64.decode(extras, Base64.DEFAULT));
                        result.add(builder.build());
                    }
                } finally {
                    // Runs even when building a row throws, so the cursor does not stay open.
                    cursor.close();
                }
                return result;
            }
        }
    }

    @Override
    public final Object f(f3.b_2 componentContainer) {
        switch (this.switching) {
            case 10: {
                Set eventSubscriberSet = componentContainer.j(f6.a_2.class);
                // Lazily creates the shared instance.
                f6.c_2 registrar = f6.c_2.b;
                if (registrar == null) {
                    // Checked again inside the lock, so two threads that both pass the first null
                    // check still create only one instance.
                    synchronized (f6.c_2.class) {
                        registrar = f6.c_2.b;
                        if (registrar == null) {
                            registrar = new f6.c_2(0);
                            f6.c_2.b = registrar;
                        }
                    }
                }
                return new f6.b_2(eventSubscriberSet, registrar);
            }
            case 15:
                return FirebaseSessionsRegistrar.f(componentContainer);
            case 16:
                return FirebaseSessionsRegistrar.e(componentContainer);
            case 17:
                return FirebaseSessionsRegistrar.d(componentContainer);
            case 18:
                return FirebaseSessionsRegistrar.c(componentContainer);
            case 19:
                return FirebaseSessionsRegistrar.a(componentContainer);
            // Every value other than 10 goes to a FirebaseSessionsRegistrar method: 15 to 19 each
            // have their own, and this default covers all the rest.
            default:
                return FirebaseSessionsRegistrar.b(componentContainer);
        }
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task taskResult) {
        // Stores the maximum int under this key whatever the task's outcome, because onComplete
        // fires on success and failure alike.
        storage.PrefsUtil.putInt(Integer.MAX_VALUE, "googleReviewCounter");
    }

    @Override
    public final void onFailure(Exception exc) {
        Log.e(h2.b_2.e, "onFailure: ", exc);
    }

    @Override
    public final void b(w1.o_2 navigator, w1.r_2 transitionOptions) {
        switch (this.switching) {
            case 26:
                navigator.e(transitionOptions);
                return;
            case 27:
                navigator.a(transitionOptions);
                return;
            case 28:
                navigator.g(transitionOptions);
                return;
            // Any value besides 26 to 28 calls c, which does not receive the transition options.
            default:
                navigator.c();
                return;
        }
    }
}
