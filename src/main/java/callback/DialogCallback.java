package callback;

import android.app.AlertDialog;

/** The buttons of a tips dialog; both the plain and the dialog-handed form are told, override either. */
public class DialogCallback {
    public void onConfirm() {
    }

    public void onConfirmWithDialog(AlertDialog dialog) {
    }

    public void onCancel() {
    }

    public void onCancelWithDialog(AlertDialog dialog) {
    }
}
