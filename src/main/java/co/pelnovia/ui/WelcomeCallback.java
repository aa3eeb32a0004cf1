/*
 * Routes dialog actions and task completion, success and failure events to static handlers on
 * WelcomeActivity, so one class serves several listener roles. kind matters only for dialog
 * actions.
 */
package co.pelnovia.ui;

import dialogs.DialogHandle;
import dialogs.DialogListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public final class WelcomeCallback implements OnFailureListener, OnSuccessListener, OnCompleteListener, DialogListener {
    public final int kind;
    public final WelcomeActivity activity;

    public WelcomeCallback(WelcomeActivity welcomeActivity, int kind) {
        this.kind = kind;
        this.activity = welcomeActivity;
    }

    @Override
    public void onAction(DialogHandle dialog) {
        switch (this.kind) {
            case 3:
                WelcomeActivity.onNotificationRationaleAccepted(this.activity, dialog);
                break;
            default:
                WelcomeActivity.onNotificationRationaleDismissed(this.activity, dialog);
                break;
        }
    }

    @Override
    public void onComplete(Task task) {
        WelcomeActivity.onFirebaseTokenReady(this.activity, task);
    }

    @Override
    public void onFailure(Exception exception) {
        WelcomeActivity.onIntegrityTokenError(this.activity, exception);
    }

    @Override
    public void onSuccess(Object result) {
        WelcomeActivity.onIntegrityTokenReceived(this.activity, (String) result);
    }
}
