package dialogs;

/** The action of one MessageDialog button. */
public interface DialogListener {
    void onAction(DialogHandle dialog);
}
