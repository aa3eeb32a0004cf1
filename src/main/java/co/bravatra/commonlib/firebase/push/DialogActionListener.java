/*
 * Routes a click on a push dialog view to the matching PushDialogActivity handler, chosen by the
 * kind fixed at construction.
 */
package co.bravatra.commonlib.firebase.push;

import android.view.View;

/** The push dialog's buttons: 0 close, 1 OK (opens the link), 2 cancel. */
public final class DialogActionListener implements View.OnClickListener {
    private final PushDialogActivity activity;
    private final int kind;

    public DialogActionListener(PushDialogActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.onCloseClick(view);
                break;
            case 1:
                activity.onImageClick(view);
                break;
            // Every kind other than 0 and 1 counts as cancel, not only 2.
            default:
                activity.onCancelClick(view);
                break;
        }
    }
}
