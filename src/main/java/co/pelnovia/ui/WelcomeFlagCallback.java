/*
 * Dialog listener that forwards a dialog action, together with a boolean fixed at construction, to
 * WelcomeActivity.
 */
package co.pelnovia.ui;

import dialogs.DialogHandle;
import dialogs.DialogListener;

public final class WelcomeFlagCallback implements DialogListener {
    public final int kind;
    public final boolean flag;
    public final WelcomeActivity activity;

    public WelcomeFlagCallback(boolean flag, WelcomeActivity welcomeActivity, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.activity = welcomeActivity;
    }

    @Override
    public final void onAction(DialogHandle dialog) {
        switch (this.kind) {
            case 0: {
                WelcomeActivity activity = this.activity;
                boolean flag = this.flag;
                WelcomeActivity.onIntegrityRetryChoice(flag, activity, dialog);
                break;
            }
            default: {
                WelcomeActivity activity = this.activity;
                boolean flag = this.flag;
                WelcomeActivity.onIntegrityFailDialogAction(flag, activity, dialog);
                break;
            }
        }
    }
}
