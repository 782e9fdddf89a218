/*
 * Drives the documents tab and the screens around it against real files written through FileUtils.
 * doc() writes a one-page JSON document and sets the file's date. docList() starts MainActivity
 * and steps down through nested ActivityGroup tabs to the DocListActivity, and idle() runs the
 * main looper. Dialogs are handled by taking ShadowDialog's latest dialog and calling its callback
 * or listener directly. Started screens are built from the intent that the application or activity
 * shadow reports. Deletions are awaited by polling the file for up to five seconds before the
 * looper is idled and the results checked.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.document.FileUtils;
import app.document.SettingsStore;
import com.obmeren.publicklib.dialog.DialogCheck;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlEditorActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocSearchActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import static com.document.cam.scanner.imagetotext.R.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5-24 on the V1 documents tab (DocListActivity in MainActivity's first tab), on documents written to the
 * app's store (app.document.FileUtils: one JSON file per document in the data folder, folders are directories).
 */
@RunWith(RobolectricTestRunner.class)
public class DocListTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    /** A document of the store: its JSON file in the data folder, with one page. */
    private static String doc(String title, long created) throws Exception {
        // The search test relies on a title such as Work/Contract placing the file inside the Work
        // folder it created first.
        String path = FileUtils.getDocSavePath(title);
        // One image named after the title, type 1, the creation time and an empty tag array; the
        // tag test later reads tag back.
        JSONObject json = new JSONObject().put("img", new org.json.JSONArray().put(title + ".jpg"))
                .put("type", 1).put("date_create", created).put("tag", new org.json.JSONArray());
        FileUtils.writeFile(path, json.toString());
        // The file's modification time is set to the creation time, so the file date and
        // date_create give the same order.
        new File(path).setLastModified(created);
        return path;
    }

    private static DocListActivity docList() {
        // MainActivity is an ActivityGroup whose current activity may itself be a group. The loop
        // steps down through the current activities until it reaches the DocListActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling first runs whatever setup posted to the main looper before the current tab is
        // read.
        idle();
        Activity current = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
        while (!(current instanceof DocListActivity)) {
            current = ((ActivityGroup) current).getLocalActivityManager().getCurrentActivity();
        }
        return (DocListActivity) current;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles shown, without the placeholder row. */
    private static List<String> titles(DocListActivity list) {
        List<String> titles = new ArrayList<>();
        for (Object row : list.docListView.docs) {
            if (((JSONObject) row).has("title")) {
                titles.add(((JSONObject) row).optString("title"));
            }
        }
        return titles;
    }

    /** Job 5: the list holds the export folder and the documents; the sort order chosen is kept. */
    @Test
    public void listsDocumentsAndSavesTheSortOrder() throws Exception {
        // Each test here that writes documents calls init before the first doc() write.
        FileUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        doc("Beta", 1_000_000L);
        doc("Alpha", 2_000_000L);
        DocListActivity list = docList();
        // Order 4 must list Alpha, the later-created document, before Beta, and must be saved
        // under last_order; order 5 must give the reverse order.
        list.sortDocs(4);
        idle();
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(list).subList(1, 3));
        assertEquals(FileUtils.getExportFolderPath(""), ((JSONObject) list.docListView.docs.get(0)).getString("path"));
        assertEquals(4, SettingsStore.getInt(list, "last_order"));
        list.sortDocs(5);
        idle();
        assertEquals(Arrays.asList("Beta", "Alpha"), titles(list).subList(1, 3));
        // Four rows: the export folder, the two documents, and one row without a title that
        // titles() leaves out.
        assertEquals(4, list.docListView.docs.size());
    }

    /** Job 6: the new-folder dialog makes a directory in the data folder, and the list shows it. */
    @Test
    public void createsAFolder() {
        DocListActivity list = docList();
        list.findViewById(id.vs).performClick();
        DialogInputMore dialog = (DialogInputMore) ShadowDialog.getLatestDialog();
        // The name is passed with spaces around it, and the directory is expected under the
        // trimmed name Bills.
        dialog.callback.onInputsConfirmed(new ArrayList<>(Arrays.asList(" Bills ")));
        idle();
        assertTrue(new File(FileUtils.getDocSavePath("Bills")).isDirectory());
        assertTrue(titles(list).contains("Bills"));
    }

    /** Job 11: a document long-pressed and deleted goes to the recycle folder and leaves the list. */
    @Test
    public void deletesToTheRecycleBin() throws Exception {
        FileUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        String path = doc("Receipt", 1_000_000L);
        DocListActivity list = docList();
        // The index of Receipt is found by title in docs and passed as both the position and the
        // id of the long press.
        int index = 0;
        for (Object r : list.docListView.docs) {
            if ("Receipt".equals(((JSONObject) r).optString("title"))) {
                break;
            }
            index++;
        }
        list.docListView.getOnItemLongClickListener().onItemLongClick(list.docListView, new View(list), index, index);
        // The click goes to the view found in bottomBar, and the confirmation dialog it brings up
        // is accepted through its listener.
        list.bottomBar.findViewById(id.c6).performClick();
        idle();
        DialogCheck check = (DialogCheck) ShadowDialog.getLatestDialog();
        check.listener.onDone();
        // Waits up to 50 x 100 ms, five seconds in all, for the file to disappear, then idles so
        // that any posted list refresh runs before the title check.
        for (int i = 0; i < 50 && new File(path).exists(); i++) {
            Thread.sleep(100);
        }
        idle();
        assertFalse(new File(path).exists());
        assertTrue(new File(FileUtils.getRecyclePath("Receipt")).isFile());
        assertFalse(titles(list).contains("Receipt"));
    }

    /**
     * Job 19: in the recycle bin, "select one" of the list menu and a tap on a row select that document alone, which
     * is restored to the data folder; another is deleted for good.
     */
    @Test
    public void restoresAndDeletesFromTheRecycleBin() throws Exception {
        FileUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        // Both documents are placed in the recycle folder before the bin opens, so docList starts
        // with two entries.
        FileUtils.moveToRecycle(doc("Kept", 1_000_000L), null);
        FileUtils.moveToRecycle(doc("Gone", 1_000_000L), null);
        RecycleListActivity bin = Robolectric.buildActivity(RecycleListActivity.class).setup().get();
        assertEquals(2, bin.docListView.docList.size());
        bin.findViewById(id.kj).performClick();
        ((app.dialog.ListPopupDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 6, 6);
        int index = 0;
        while (!"Kept".equals(((JSONObject) bin.docListView.docList.get(index)).optString("title"))) {
            index++;
        }
        // The position adds the header count, because ListView positions include header rows while
        // docList does not.
        bin.docListView.performItemClick(null, index + bin.docListView.getHeaderViewsCount(), index);
        assertEquals(Arrays.asList(FileUtils.getRecyclePath("Kept")), bin.getSelectedPaths());
        bin.findViewById(id.c7).performClick();
        assertTrue(new File(FileUtils.getDocSavePath("Kept")).isFile());
        assertFalse(new File(FileUtils.getRecyclePath("Kept")).exists());
        assertTrue(new File(FileUtils.getRecyclePath("Gone")).isFile());
        // Setting currentPath directly points showDeleteDialog at Gone without a long press.
        // Accepting the dialog must delete that file and leave docList empty.
        bin.currentPath = FileUtils.getRecyclePath("Gone");
        bin.showDeleteDialog();
        ((DialogCheck) ShadowDialog.getLatestDialog()).listener.onDone();
        for (int i = 0; i < 50 && new File(bin.currentPath).exists(); i++) {
            Thread.sleep(100);
        }
        idle();
        assertFalse(new File(bin.currentPath).exists());
        assertEquals(0, bin.docListView.docList.size());
    }

    /** Job 9: rename from a document's action menu; the JSON file takes the new name, a taken name is refused. */
    @Test
    public void renamesADocument() throws Exception {
        FileUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        String old = doc("Old", 1_000_000L);
        doc("Taken", 1_000_000L);
        DocListActivity list = docList();
        new app.ui.DocItemActionListener(list, old).onSelect(5);
        idle();
        DialogInputMore dialog = (DialogInputMore) ShadowDialog.getLatestDialog();
        // A name already used by Taken must leave the old file in place. The same callback is then
        // called again with a free name to show the dialog is still usable.
        dialog.callback.onInputsConfirmed(new ArrayList<>(Arrays.asList("Taken")));
        assertTrue(new File(old).exists());
        dialog.callback.onInputsConfirmed(new ArrayList<>(Arrays.asList("New")));
        idle();
        assertFalse(new File(old).exists());
        assertTrue(new File(FileUtils.getDocSavePath("New")).isFile());
        assertTrue(titles(list).contains("New"));
    }

    /** Job 13: the tag action opens TagAddActivity on the document; a tag typed and saved lands in its tag[]. */
    @Test
    public void tagsADocument() throws Exception {
        FileUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        String path = doc("Invoice", 1_000_000L);
        DocListActivity list = docList();
        new app.ui.DocItemActionListener(list, path).onSelect(3);
        idle();
        android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TagAddActivity.class.getName(), next.getComponent().getClassName());
        TagAddActivity tags = Robolectric.buildActivity(TagAddActivity.class, next).setup().get();
        android.widget.EditText input = tags.findViewById(com.document.cam.scanner.imagetotext.R.id.v3);
        input.setText("Tax");
        // DONE is sent as the keyboard would send it after typing, and the saved tag array must be
        // exactly ["Tax"].
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        tags.findViewById(com.document.cam.scanner.imagetotext.R.id.f_).performClick();
        assertEquals("[\"Tax\"]", new JSONObject(FileUtils.readFileText(path)).getJSONArray("tag").toString());
        assertTrue(tags.isFinishing());
    }

    /** Job 18: search finds documents by title part, also inside folders, and keeps the query in the history. */
    @Test
    public void searchesByTitle() throws Exception {
        FileUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        new File(FileUtils.getDocSavePath("Work")).mkdirs();
        doc("Work/Contract", 1_000_000L);
        doc("Memo", 1_000_000L);
        DocSearchActivity search = Robolectric.buildActivity(DocSearchActivity.class).setup().get();
        idle();
        android.widget.EditText input = search.findViewById(com.document.cam.scanner.imagetotext.R.id.v2);
        // ontra occurs only inside Contract, so one result shows both that titles are matched by
        // substring and that the Work folder is searched; Memo is left out.
        input.setText("ontra");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, search.resultList.items.size());
        assertEquals("Contract", ((JSONObject) search.resultList.items.get(0)).getString("title"));
        // The history is saved under search_history as the text of a JSON array.
        assertEquals("[\"ontra\"]", SettingsStore.getString(search, "search_history"));
    }

    /** Jobs 7 and 12: a locked document opens ImageListOne only after its password is given. */
    @Test
    public void opensALockedDocumentAfterItsPassword() throws Exception {
        FileUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        String path = doc("Secret", 1_000_000L);
        // The password is stored against the document's path.
        SettingsStore.savePassword(org.robolectric.RuntimeEnvironment.getApplication(), path, "1234");
        DocListActivity list = docList();
        int index = 0;
        while (!"Secret".equals(((JSONObject) list.docListView.docs.get(index)).optString("title"))) {
            index++;
        }
        int position = index + list.docListView.getHeaderViewsCount();
        // The position adds the header count, and a real row view from the adapter is passed to
        // the click listener.
        View row = list.docListView.getAdapter().getView(position, null, list.docListView);
        list.docListView.getOnItemClickListener().onItemClick(list.docListView, row, position, index);
        DialogInputMore dialog = (DialogInputMore) ShadowDialog.getLatestDialog();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // A wrong password must start nothing; getNextStartedActivity returns null when no intent
        // is queued.
        dialog.callback.onInputsConfirmed(new ArrayList<>(Arrays.asList("0000")));
        idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        dialog.callback.onInputsConfirmed(new ArrayList<>(Arrays.asList("1234")));
        idle();
        assertEquals(ImageListOne.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The opened document's path is shared through MainActivity's app params under
        // open_list_path.
        assertEquals(path, MainActivity.getAppParams(list).get("open_list_path"));
        // with an interstitial ready, the ad takes the place of every second open: this one still opens
        list.admobIntersLoaded = true;
        list.docListView.getOnItemClickListener().onItemClick(list.docListView, row, position, index);
        ((DialogInputMore) ShadowDialog.getLatestDialog()).callback.onInputsConfirmed(new ArrayList<>(Arrays.asList("1234")));
        idle();
        assertEquals(ImageListOne.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 10: move from a document's action menu opens DocListMoveActivity; entering a folder and confirming moves it there. */
    @Test
    public void movesADocumentIntoAFolder() throws Exception {
        FileUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        String path = doc("Letter", 1_000_000L);
        new File(FileUtils.getDocSavePath("Box")).mkdirs();
        DocListActivity list = docList();
        new app.ui.DocItemActionListener(list, path).onSelect(6);
        idle();
        android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DocListMoveActivity move = Robolectric.buildActivity(DocListMoveActivity.class, next).setup().get();
        int index = 0;
        // The Box folder is found in moveListView's items by title. Clicking it and then
        // confirming must move the file into Box and finish the screen.
        while (!"Box".equals(((JSONObject) move.moveListView.items.get(index)).optString("title"))) {
            index++;
        }
        move.moveListView.getOnItemClickListener().onItemClick(move.moveListView, null, index, index);
        move.findViewById(id.hv).performClick();
        assertFalse(new File(path).exists());
        assertTrue(new File(FileUtils.getDocSavePath("Box/Letter")).isFile());
        assertTrue(move.isFinishing());
        // a document with no local content (its pages are on the server only) is not copied, and that is not reported as done
        String cloud = FileUtils.getDocSavePath("Cloud");
        FileUtils.writeFile(cloud, "");
        // The empty Cloud file goes through onSelect(7) to a second move screen, and confirming
        // there must show the save_fail toast.
        new app.ui.DocItemActionListener(list, cloud).onSelect(7);
        idle();
        next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DocListMoveActivity copy = Robolectric.buildActivity(DocListMoveActivity.class, next).setup().get();
        copy.findViewById(id.hv).performClick();
        assertEquals(copy.getString(com.me.maccount.R.string.save_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Job 23: a note written in HtmlEditorActivity (opened by the list's add button) is saved and listed on return. */
    @Test
    public void writesAndListsANote() throws Exception {
        FileUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<HtmlListActivity> notes =
                Robolectric.buildActivity(HtmlListActivity.class).setup();
        notes.get().findViewById(id.e8).performClick();
        android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HtmlEditorActivity editor = Robolectric.buildActivity(HtmlEditorActivity.class, next).setup().get();
        editor.titleEdit.setText("Shopping");
        editor.richEditor.setHtml("<p>milk</p>");
        editor.findViewById(id.f_).performClick();
        notes.pause().resume();
        assertEquals(1, notes.get().filteredItems.size());
        JSONObject note = (JSONObject) notes.get().filteredItems.get(0);
        assertEquals("Shopping", note.getString("title"));
        assertEquals("<p>milk</p>", note.getString("content"));
    }

    /**
     * Job 20: the export list shows the exported files; rename keeps the extension, refuses an emptied name and
     * renames a file that has no extension; delete removes the file.
     */
    @Test
    public void renamesAndDeletesExportedFiles() throws Exception {
        FileUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        // Both files are written into the export folder with only a %PDF header and are listed as
        // its two items.
        String report = FileUtils.getFolderPath("report.pdf");
        String old = FileUtils.getFolderPath("old.pdf");
        FileUtils.writeFile(report, "%PDF");
        FileUtils.writeFile(old, "%PDF");
        ExportListActivity export = Robolectric.buildActivity(ExportListActivity.class).setup().get();
        assertEquals(2, export.listView.items.size());
        new app.ui.ExportOptionListener(export, report).onSelect(1);
        ((DialogInputMore) ShadowDialog.getLatestDialog()).callback.onInputsConfirmed(new ArrayList<>(Arrays.asList("summary")));
        assertFalse(new File(report).exists());
        assertTrue(new File(FileUtils.getFolderPath("summary.pdf")).isFile());
        assertTrue(export.listView.items.toString().contains("\"title\":\"summary.pdf\""));
        new app.ui.ExportOptionListener(export, FileUtils.getFolderPath("summary.pdf")).onSelect(1);
        ((DialogInputMore) ShadowDialog.getLatestDialog()).callback.onInputsConfirmed(new ArrayList<>(Arrays.asList("")));
        assertTrue(new File(FileUtils.getFolderPath("summary.pdf")).isFile());
        assertFalse(new File(FileUtils.getFolderPath(".pdf")).exists());
        new app.ui.ExportOptionListener(export, old).onSelect(2);
        ((DialogCheck) ShadowDialog.getLatestDialog()).listener.onDone();
        // The same five-second poll on the file, followed by an idle, as in the delete tests.
        for (int i = 0; i < 50 && new File(old).exists(); i++) {
            Thread.sleep(100);
        }
        idle();
        assertFalse(new File(old).exists());
        assertEquals(1, export.listView.items.size());
        String notes = FileUtils.getFolderPath("notes");
        FileUtils.writeFile(notes, "text");
        new app.ui.ExportOptionListener(export, notes).onSelect(1);
        ((DialogInputMore) ShadowDialog.getLatestDialog()).callback.onInputsConfirmed(new ArrayList<>(Arrays.asList("memo")));
        assertFalse(new File(notes).exists());
        assertTrue(new File(FileUtils.getFolderPath("memo")).isFile());
    }

    /** Job 14: a long press starts selecting; select all takes every document (not folders), pressed again none. */
    @Test
    public void selectsAllDocuments() throws Exception {
        FileUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        String one = doc("One", 1_000_000L);
        String two = doc("Two", 2_000_000L);
        new File(FileUtils.getDocSavePath("Folder")).mkdirs();
        DocListActivity list = docList();
        int index = 0;
        while (!"One".equals(((JSONObject) list.docListView.docs.get(index)).optString("title"))) {
            index++;
        }
        // The long press selects One alone. The next click must select both documents but not
        // Folder, and a second click must clear the selection.
        list.docListView.getOnItemLongClickListener().onItemLongClick(list.docListView, new View(list), index, index);
        assertEquals(Arrays.asList(one), list.getSelectedPaths());
        list.findViewById(id.j_).performClick();
        assertEquals(new java.util.HashSet<>(Arrays.asList(one, two)), new java.util.HashSet<>(list.getSelectedPaths()));
        list.findViewById(id.j_).performClick();
        assertEquals(0, list.getSelectedPaths().size());
    }
}
