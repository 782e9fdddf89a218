/*
 * Turns a pick in the document action dialog into work on the pressed document. onSelect stores
 * that path in currentFolderPath and, for most positions, hands a nested Handler to
 * checkPasswordsThen. When that handler's message arrives it reads the activity's pendingPaths,
 * performs its action and ends edit mode. Lock (2) instead goes straight to checkVipAndVerify, and
 * save to album (1) may first require VIP. Positions outside 0 to 8 do nothing.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;

import app.channel2.AppConfig;
import app.dialog.FileActionDialog;
import app.document.FileUtils;
import cloud.dalvetec.DocSyncManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

/**
 * The document actions of the V4 home list (FileActionDialog): 0 share, 1 save to album, 2 lock,
 * 3 tags, 4 print, 5 rename, 6 move, 7 copy, 8 remove. The pressed document becomes the selection
 * outside edit mode, and each action runs once its password has been checked.
 */
public final class FileActionListener implements FileActionDialog.OnActionSelectListener {
    public final DocListV4Activity activity;
    /**
     * Path of the document or folder whose action button was pressed.
     */
    public final String path;

    public FileActionListener(DocListV4Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onSelect(int position) {
        DocListV4Activity activity = this.activity;
        // Set before any branch because Share later passes currentFolderPath along with the
        // selection.
        activity.currentFolderPath = path;
        if (position == 0) {
            // Only the file name of the pressed path, not the full path, is given to Share.
            activity.checkPasswordsThen(new Share(activity, FileUtils.getFileName(path)));
        } else if (position == 1) {
            // With AppConfig.saveAlbumVip false the VIP check is skipped; with it true, checkVip
            // must return true or nothing happens.
            if (!AppConfig.saveAlbumVip || activity.checkVip()) {
                activity.checkPasswordsThen(new ShowLoadingHandler(activity));
            }
        } else if (position == 2) {
            // Locking does not go through checkPasswordsThen here.
            activity.checkVipAndVerify();
        } else if (position == 3) {
            activity.checkPasswordsThen(new Tag(activity));
        } else if (position == 4) {
            activity.checkPasswordsThen(new Print(activity));
        } else if (position == 5) {
            activity.checkPasswordsThen(new Rename(activity, path));
        } else if (position == 6) {
            // The same handler serves move (false) and copy (true).
            activity.checkPasswordsThen(new MoveOrCopy(activity, false));
        } else if (position == 7) {
            activity.checkPasswordsThen(new MoveOrCopy(activity, true));
        } else if (position == 8) {
            // Removal still asks for confirmation inside DeleteHandler after the password check.
            activity.checkPasswordsThen(new DeleteHandler(activity));
        }
    }

    /** Shares the selection under the given name, then ends edit mode. */
    public static final class Share extends Handler {
        public final DocListV4Activity activity;
        public final String name;

        public Share(DocListV4Activity activity, String name) {
            this.activity = activity;
            this.name = name;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            activity.share(activity.pendingPaths, true, name, activity.currentFolderPath);
            activity.setEditMode(false);
        }
    }

    /** Opens the tag page for the first selected document. */
    public static final class Tag extends Handler {
        public final DocListV4Activity activity;

        public Tag(DocListV4Activity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only element 0 is used, so pendingPaths must not be empty here. The path reaches
            // TagAddActivity through the shared app params under "open_list_path".
            MainActivity.getAppParams(activity).put("open_list_path", activity.pendingPaths.get(0));
            activity.startActivity(new Intent(activity, TagAddActivity.class));
            activity.setEditMode(false);
        }
    }

    /** Prints the selection. */
    public static final class Print extends Handler {
        public final DocListV4Activity activity;

        public Print(DocListV4Activity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            activity.printDoc(activity.pendingPaths);
            activity.setEditMode(false);
        }
    }

    /** Opens the move screen for the selection, in copy mode when copy is set. */
    public static final class MoveOrCopy extends Handler {
        public final DocListV4Activity activity;
        public final boolean copy;

        public MoveOrCopy(DocListV4Activity activity, boolean copy) {
            this.activity = activity;
            this.copy = copy;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Both values are put into the shared app params before startActivity so
            // DocListMoveActivity can read them; copy is stored as 1 or 0.
            MainActivity.getAppParams(activity.mActivity).put("move_item_is_copy", copy ? 1 : 0);
            MainActivity.getAppParams(activity.mActivity).put("move_item_list", activity.pendingPaths);
            activity.startActivity(new Intent(activity, DocListMoveActivity.class));
            activity.setEditMode(false);
        }
    }

    /** Renames a document or folder: asks the new name, tells sync, renames, reloads the list. */
    public static final class Rename extends Handler {
        public final DocListV4Activity activity;
        public final String path;

        public Rename(DocListV4Activity activity, String path) {
            this.activity = activity;
            this.path = path;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final DocListV4Activity activity = this.activity;
            final String oldPath = this.path;
            // The File is used only for isDirectory, which picks the folder or file wording of the
            // hint and messages.
            final File file = new File(oldPath);
            final DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity != null
                    ? PubBaseMainActivity.activity : activity);
            dialog.title = activity.getString(R.string.text_rename);
            // The single input is prefilled with the current name, so confirming it unchanged is a
            // no-op rename.
            dialog.addItem(activity.getString(file.isDirectory() ? R.string.input_hint_new_folder
                    : R.string.input_hint_file_name), FileUtils.getFileName(oldPath));
            dialog.callback = new DialogInputMore.InputConfirmListener() {
                @Override
                public void onInputsConfirmed(ArrayList<String> inputs) {
                    String newName = inputs.get(0);
                    String parent = FileUtils.getParentPath(oldPath);
                    // The name is appended directly to the parent, which already ends in a
                    // separator: parent "/a/b/" and name "scan" give "/a/b/scan".
                    String newPath = FileNameUtil.resolveFileName(parent, newName);
                    // A blank or spaces-only name shows the hint as a toast and leaves the dialog
                    // open.
                    if (newName.trim().equals("")) {
                        Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder
                                : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An existing name blocks the rename only when it resolves to a different
                    // path, so keeping the current name passes.
                    if (FileUtils.isNameExists(parent, newName) && !newPath.equals(oldPath)) {
                        Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder
                                : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The sync manager is told before the local rename. When the name is unchanged
                    // neither runs, yet success is still shown and the list reloads.
                    if (!newPath.equals(oldPath)) {
                        DocSyncManager.Holder.INSTANCE.renameDoc(oldPath, newPath, UserResultData.getToken());
                        FileUtils.renameFile(oldPath, newPath);
                    }
                    Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    activity.reloadDocs();
                }
            };
            // Edit mode ends as soon as the dialog appears, before the user confirms. The callback
            // keeps its own captured oldPath.
            dialog.show();
            activity.setEditMode(false);
        }
    }
}
