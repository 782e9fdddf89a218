package callback;

/** Buttons of a download prompt. */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
