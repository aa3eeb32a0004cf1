package com.belvetec.ang.ui;

/** Hands the main screen to the update check. */
public final class MainActivityHolder {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
