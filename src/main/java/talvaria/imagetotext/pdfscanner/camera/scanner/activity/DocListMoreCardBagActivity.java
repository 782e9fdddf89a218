/*
 * Lays out the card bag folder on top of the DocListMoreActivity folder screen and replaces its
 * list loading, dialogs and actions with card bag versions. A list refresh sets the title from
 * currentDir and then queues a message to CardBagLoadHandler, which does the loading. The sort
 * popup, the new-folder dialog, the per-file action sheet and the merge-rename dialog each hand
 * the user's choice to a card bag listener or handler. The action sheet handles only share, save,
 * rename and copy itself and passes every other position to the shared DocListMoreSelectListener.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.CardBagLoadHandler;
import app.ui.CardBagSaveListListener;
import app.ui.CardBagSelectListener;
import app.ui.CopyMoveHandler;
import app.ui.CreateFolderInputListener;
import app.ui.DocListMoreSelectListener;
import app.ui.ImageCropThread2;
import app.ui.RenameDialogHandler;
import app.ui.SaveProgressHandler;
import app.ui.ShareHandler3;

import app.channel2.AppConfig;
import app.dialog.FileActionDialog;
import app.dialog.ListPopupDialog;
import app.document.EventBus;
import app.document.FileUtils;
import app.document.SettingsStore;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The card bag folder (the folder named by R.string.cardBag): the folder screen of
 * DocListMoreActivity whose entries load off the UI thread and whose share, save, rename, copy,
 * new-folder, sort and merge actions are the card bag ones.
 */
public class DocListMoreCardBagActivity extends DocListMoreActivity {

    /**
     * The value mergeType returns; being a public constant, other code can compare against it
     * without an instance.
     */
    public static final int CARD_BAG_MERGE_TYPE = 3;

    @Override
    public int mergeType() {
        return CARD_BAG_MERGE_TYPE;
    }

    /** Loads the folder entries in the background; CardBagLoadCallback shows them. */
    public final void reloadList() {
        // A new handler is made on each call, and message 0 is queued to it instead of loading
        // here, so the load begins after this call returns.
        new CardBagLoadHandler(this).sendEmptyMessage(0);
    }

    @Override
    public void refreshList() {
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(FileUtils.getFileName(currentDir));
        reloadList();
    }

    /**
     * Turns one boolean into the inherited showLoading / hiddenLoading pair, for callers that only
     * know whether loading is on.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hiddenLoading();
        }
    }

    public final void sortBy(int order) {
        sortDocs(order);
    }

    @Override
    public void showSortMenu() {
        // The menu lists these six labels in exactly this order. The stored "last_order" int is
        // passed to the popup with them.
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.alert_order_edit));
        items.add(getString(R.string.alert_order_edit2));
        items.add(getString(R.string.alert_order_create));
        items.add(getString(R.string.alert_order_create2));
        items.add(getString(R.string.alert_order_az));
        items.add(getString(R.string.alert_order_za));
        // The popup opens at the screen point FileUtils reports for the view with id we.
        Point point = FileUtils.getViewLocation(findViewById(com.document.cam.scanner.imagetotext.R.id.we));
        ListPopupDialog dialog = new ListPopupDialog(hostActivity(), items,
                SettingsStore.getInt(this, "last_order"), point.x, point.y);
        dialog.listener = new CardBagSelectListener(this);
        dialog.show();
    }

    @Override
    public void showCreateFolderDialog() {
        DialogInputMore dialog = new DialogInputMore(hostActivity());
        dialog.title = getString(R.string.input_title_new_folder);
        // The single input field is typed item 0 and starts out empty.
        dialog.addTypedItem(0, getString(R.string.input_hint_new_folder), "");
        dialog.callback = new CreateFolderInputListener(this, dialog);
        dialog.show();
    }

    /** Cards are captured with the certificate camera type. */
    @Override
    public void startCapture(int type, int pintu) {
        // Only type 2 is changed, to 3. Any other type, 3 included, passes through as it is, and
        // pintu is always passed on unchanged.
        super.startCapture(type == 2 ? 3 : type, pintu);
    }

    @Override
    public void showDocActions(JSONObject data, final String path) {
        FileActionDialog dialog = new FileActionDialog(hostActivity(), data);
        // Made once per sheet for this path. It handles every position that the override below
        // does not take.
        final DocListMoreSelectListener defaultListener = new DocListMoreSelectListener(this, path);
        dialog.selectListener = new FileActionDialog.OnActionSelectListener() {
            @Override
            public void onSelect(int position) {
                // Recorded before branching, so it is set whichever position was chosen, including
                // those passed to the default listener.
                selectedPath = path;
                if (position == 0) {
                    runAction(new ShareHandler3(DocListMoreCardBagActivity.this, FileUtils.getShareName(path)));
                } else if (position == 1) {
                    // When saveAlbumVip is off, saving goes ahead. When it is on, saving goes
                    // ahead only if checkVip() returns true; otherwise the tap does nothing.
                    if (!AppConfig.saveAlbumVip || checkVip()) {
                        runAction(new Handler() {
                            @Override
                            public void handleMessage(@NonNull Message msg) {
                                // The loading state is shown before the crop thread starts,
                                // because the work runs on its own thread and reports through
                                // SaveProgressHandler.
                                setLoading(true);
                                new ImageCropThread2(DocListMoreCardBagActivity.this,
                                        new SaveProgressHandler(DocListMoreCardBagActivity.this)).start();
                            }
                        });
                    }
                } else if (position == 5) {
                    runAction(new RenameDialogHandler(DocListMoreCardBagActivity.this, path));
                } else if (position == 7) {
                    runAction(new CopyMoveHandler(DocListMoreCardBagActivity.this));
                } else {
                    // Positions 2, 3, 4, 6 and 8 or more fall through to the shared listener.
                    defaultListener.onSelect(position);
                }
            }
        };
        dialog.show();
    }

    @Override
    public void showMergeRename(List<JSONObject> docs, boolean deleteOriginal) {
        DialogInputMore dialog = new DialogInputMore(hostActivity());
        dialog.title = getString(R.string.text_rename);
        // The name field is prefilled with EventBus.getDefaultName(). The docs and the
        // deleteOriginal flag go to the save listener unchanged.
        dialog.addItem(getString(R.string.input_hint_merge), EventBus.getDefaultName());
        dialog.callback = new CardBagSaveListListener(this, dialog, docs, deleteOriginal);
        dialog.show();
    }
}
