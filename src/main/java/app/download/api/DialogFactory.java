package app.download.api;

import android.app.Dialog;

import app.download.dialog.AppDialog;

/** Builds the dialog the download flow asks the user with (for example "download this app?"). */
public interface DialogFactory {
    Dialog createDialog(AppDialog dialog);
}
