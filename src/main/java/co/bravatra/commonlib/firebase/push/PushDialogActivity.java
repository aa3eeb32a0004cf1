/*
 * Shows a push message as a small dialog-style activity. The layout is built in code, the Dialog
 * is parsed from the "json" intent extra, and each optional part is shown only when its text is
 * not empty. Clicks go to DialogActionListener with codes 0, 1 and 2 for close, OK and cancel, and
 * tapping the image goes to PushClickListener with code 0, which opens the dialog URL.
 */
package co.bravatra.commonlib.firebase.push;

import config.UrlHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.bravatra.commonlib.firebase.models.Dialog;

import com.google.gson.Gson;

import java.util.Objects;

import java.lang.reflect.Type;

import layout.LayoutHelper;

public class PushDialogActivity extends Activity {

    public static final String LOG_TAG = UrlHelper.logPrefix + "pda";

    /**
     * Views are kept as fields so that click handlers such as onImageClick can reach them after
     * onCreate.
     */
    public TextView titleView;
    public ImageView closeButton;
    public TextView contentView;
    public TextView okButton;
    public TextView cancelButton;

    public ImageView imageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.i(LOG_TAG, "onCreate: ");

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        LinearLayout llTitle = new LinearLayout(this);
        llTitle.setOrientation(LinearLayout.HORIZONTAL);

        titleView = new TextView(this);
        // The -1.0f height and the right margin of 22 leave room for the 20 by 20 close icon at
        // the end of the title row.
        llTitle.addView(titleView, LayoutHelper.create(LinearLayout.LayoutParams.MATCH_PARENT, -1.0f, Gravity.START | Gravity.CENTER_VERTICAL, 0, 0, 22, 0));
        titleView.setVisibility(View.GONE);

        closeButton = new ImageView(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        llTitle.addView(closeButton, LayoutHelper.create(20, 20, Gravity.END, 0, 0, 0, 0));

        ll.addView(llTitle);

        imageView = new ImageView(this);
        ll.addView(imageView, LayoutHelper.create(LinearLayout.LayoutParams.MATCH_PARENT, -1.0f, Gravity.CENTER, 0, 0, 0, 0));
        imageView.setVisibility(View.GONE);

        contentView = new TextView(this);
        ll.addView(contentView, LayoutHelper.create(LinearLayout.LayoutParams.MATCH_PARENT, -1.0f, Gravity.CENTER, 3, 3, 3, 3));
        contentView.setVisibility(View.GONE);

        // This row keeps LinearLayout's default horizontal orientation, so the two buttons sit
        // side by side.
        LinearLayout llButtons = new LinearLayout(this);
        llTitle.setOrientation(LinearLayout.HORIZONTAL);

        okButton = new TextView(this);
        llButtons.addView(okButton, LayoutHelper.create(LinearLayout.LayoutParams.MATCH_PARENT, -1.0f, Gravity.CENTER, 3, 3, 3, 3));

        cancelButton = new TextView(this);
        llButtons.addView(cancelButton, LayoutHelper.create(LinearLayout.LayoutParams.MATCH_PARENT, -1.0f, Gravity.CENTER, 3, 3, 3, 3));
        cancelButton.setVisibility(View.GONE);
        // The two buttons share the row equally; a hidden cancel button leaves it all to OK.
        ((LinearLayout.LayoutParams) okButton.getLayoutParams()).weight = 1;
        ((LinearLayout.LayoutParams) cancelButton.getLayoutParams()).weight = 1;

        ll.addView(llButtons);

        // Lifts StrictMode checks for this thread, so later disk or network work on the main
        // thread is not flagged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        Intent intent = getIntent();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // The dialog takes 85% of the screen width.
        getWindow().setLayout((int) (width * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT);
        // A tap outside does not close the dialog, so it closes only through the buttons.
        setFinishOnTouchOutside(false);


        String json = intent.getStringExtra("json");
        Type type = new DialogTypeToken().getType();
        // Gson returns null when the extra is absent, and requireNonNull below then throws, so
        // onCreate fails.
        Dialog dialog = new Gson().fromJson(json, type);

        if (!Objects.requireNonNull(dialog).getImageUrl().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            // The image is fetched off the UI thread, and the view stays empty until the bitmap
            // arrives.
            new ImageLoadTask(imageView).execute(new String[]{dialog.getImageUrl()});
        }
        if (!dialog.getTitle().isEmpty()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(dialog.getTitle());
        }

        closeButton.setOnClickListener(new DialogActionListener(this, 0));
        // Code 0 makes PushClickListener cast this activity and open the dialog URL.
        imageView.setOnClickListener(new PushClickListener(this, 0, dialog));

        if (!dialog.getContent().isEmpty()) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(dialog.getContent());
        }
        // Unlike the other parts, the OK button is always visible, even when its text is empty.
        okButton.setText(dialog.getBtnOkText());
        okButton.setOnClickListener(new DialogActionListener(this, 1));
        // The cancel button gets a listener only when it is made visible.
        if (!dialog.getBtnCancelText().isEmpty()) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(dialog.getBtnCancelText());
            cancelButton.setOnClickListener(new DialogActionListener(this, 2));
        }

        setContentView(ll);
    }

    /**
     * Ends the activity, which removes the dialog.
     */
    public final void onCloseClick(View view) {
        finish();
    }

    // The OK button performs the same action as tapping the image (opening the dialog URL).
    public final void onImageClick(View view) {
        this.imageView.callOnClick();
    }

    public final void onCancelClick(View view) {
        finish();
    }

}
