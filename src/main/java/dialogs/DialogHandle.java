package dialogs;

/** What a button action gets to close its dialog. */
public interface DialogHandle {
    void dismiss(boolean animate);
}
