/*
 * Sends view clicks to WelcomeActivity: kind 0 goes to the policy-accept handler and any other
 * kind to the privacy-details handler.
 */
package co.pelnovia.ui;

import android.view.View;

public final class WelcomeClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only the value 0 is told apart.
     */
    public final int kind;
    public final WelcomeActivity activity;

    public WelcomeClickListener(WelcomeActivity welcomeActivity, int kind) {
        this.kind = kind;
        this.activity = welcomeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WelcomeActivity.onAcceptPolicyClicked(this.activity, view);
                break;
            default:
                WelcomeActivity.onPrivacyMoreClicked(this.activity, view);
                break;
        }
    }
}
