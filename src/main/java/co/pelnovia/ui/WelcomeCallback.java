package co.pelnovia.ui;

import dialogs.DialogHandle;
import dialogs.DialogListener;

import tasks.TaskCompleteListener;
import tasks.TaskFailureListener;
import tasks.TaskResult;
import tasks.TaskSuccessListener;

/**
 * One listener class for several task and dialog callbacks. Kind only picks the dialog handler;
 * the task callbacks ignore it and always forward to the activity.
 */
public final class WelcomeCallback implements TaskFailureListener, TaskSuccessListener, TaskCompleteListener, DialogListener {
    public final int kind;
    public final WelcomeActivity activity;

    public WelcomeCallback(WelcomeActivity welcomeActivity, int kind) {
        this.kind = kind;
        this.activity = welcomeActivity;
    }

    @Override
    public void onAction(DialogHandle dialog) {
        // Only kind 3 counts as accepted. Every other kind, including an unexpected one, goes to
        // the dismissed handler.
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
    public void onComplete(TaskResult task) {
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
