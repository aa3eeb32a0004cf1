/*
 * Builds a dialog in code: a vertical LinearLayout holding an icon, a title, content and two
 * buttons, each hidden until a setter gives it something to show. Callers set the texts, listeners
 * and cancelable, then call show. Each button passes this object, as a DialogHandle, to its
 * listener so the action can close the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with an icon, a title and up to two buttons, each running its DialogListener.
 */
public final class MessageDialog implements DialogHandle {
    public final Dialog dialog;
    public final ImageView icon;
    public final TextView title;
    public final TextView content;
    public final Button positive;
    public final Button negative;
    /**
     * Read only inside show(), so changing it after the dialog is open does not affect that
     * dialog.
     */
    public boolean cancelable = true;
    public DialogListener onPositive;
    public DialogListener onNegative;

    public MessageDialog(Context context, int style) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        icon = new ImageView(context);
        title = new TextView(context);
        content = new TextView(context);
        positive = new Button(context);
        negative = new Button(context);
        // Every view starts out GONE, so a dialog with no icon or no second button leaves no empty
        // space for them.
        for (View view : new View[]{icon, title, content, positive, negative}) {
            view.setVisibility(View.GONE);
            layout.addView(view);
        }
        // The listener field is read at click time, so it can be set after construction. A button
        // made visible while its listener is still null throws NullPointerException when clicked.
        positive.setOnClickListener(v -> onPositive.onAction(this));
        negative.setOnClickListener(v -> onNegative.onAction(this));
        dialog.setContentView(layout);
    }

    public void setIconDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String text) {
        show(title, text);
    }

    public void setContent(String text) {
        show(content, text);
    }

    public void setPositiveText(String text) {
        show(positive, text);
    }

    public void setNegativeText(String text) {
        show(negative, text);
    }

    public void show() {
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    @Override
    public void dismiss(boolean animate) {
        dialog.dismiss();
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }
}
