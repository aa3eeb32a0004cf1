/*
 * Inflates the connected-screen layout without a parent and looks up its eight views once. Callers
 * then reach the views as fields instead of calling findViewById.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvetec.ang.R;

/** View binding of res/layout/activity_connected.xml (hand-written: no Android Gradle build here). */
public final class ActivityConnectedBinding {
    private final ViewGroup root;
    public final ProgressBar checkProgressBar;
    public final TextView txtTimer;
    public final ViewGroup nativePlaceLayout;
    public final Button btnSeeAd;
    public final TextView txtTitle;
    public final TextView txtDescription;
    public final ImageView image;
    public final TextView txtLabel;

    private ActivityConnectedBinding(ViewGroup root) {
        this.root = root;
        // findViewById gives null for an id the layout lacks, and a view of another class fails
        // here with a cast exception.
        checkProgressBar = root.findViewById(R.id.checkProgressBar);
        txtTimer = root.findViewById(R.id.txtTimer);
        nativePlaceLayout = root.findViewById(R.id.nativePlaceLayout);
        btnSeeAd = root.findViewById(R.id.btnSeeAd);
        txtTitle = root.findViewById(R.id.txtTitle);
        txtDescription = root.findViewById(R.id.txtDescription);
        image = root.findViewById(R.id.image);
        txtLabel = root.findViewById(R.id.txtLabel);
    }

    public static ActivityConnectedBinding inflate(LayoutInflater inflater) {
        // The root's layout_ attributes take effect only once the caller attaches it, for example
        // through setContentView.
        View root = inflater.inflate(R.layout.activity_connected, null, false);
        // The cast needs the layout's root element to be a ViewGroup.
        return new ActivityConnectedBinding((ViewGroup) root);
    }

    public ViewGroup getRoot() {
        return root;
    }
}
