/*
 * Checks ImportActivity's three buttons. Write starts an empty editor. Import opens the system
 * document picker, reads the chosen document through a content provider and hands the title and
 * text to FileReadActivity. Back finishes the screen. Documents plays the picker's provider: the
 * test points its static file at a temporary file and registers it under the "test.documents"
 * authority before building the screen.
 */
package com.valnetor.teleprompter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.valnetor.teleprompter.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Write a new text, or import a picked document.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A document provider as the picker's are: its rows give the openable columns (no file path),
     * and it opens the document as a stream.
     */
    public static class Documents extends ContentProvider {
        /**
         * The field is static because Robolectric creates the provider instance itself. The test
         * sets it before setupContentProvider.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns this one row, whatever uri or projection is passed. The screen
            // must take the title from DISPLAY_NAME, since no file path is offered.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ImportActivity open() {
        return Robolectric.buildActivity(ImportActivity.class).setup().get();
    }

    @Test
    public void writeOpensAnEmptyEditor() {
        ImportActivity screen = open();

        screen.findViewById(R.id.btn_writeText).performClick();

        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileReadActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("checkCateg", 0));
    }

    @Test
    public void importReadsThePickedFileIntoTheEditor() throws Exception {
        File script = folder.newFile("speech.txt");
        // The file uses CRLF line endings. The editor is expected to receive "First line\nSecond
        // line\n", so each line, the last included, ends with a single "\n".
        Files.write(script.toPath(), "First line\r\nSecond line".getBytes(StandardCharsets.UTF_8));
        Documents.file = script;
        // The authority must match the host of the uri returned to the screen at 703, or the
        // content resolver would find no provider.
        Robolectric.setupContentProvider(Documents.class, "test.documents");
        ImportActivity screen = open();

        screen.findViewById(R.id.btn_txtfile).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker is limited to plain text only.
        assertEquals(Arrays.asList("text/plain"), Arrays.asList(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));

        // receiveResult hands the screen the picker's result, just as the system would after a
        // document is chosen.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.documents/speech")));

        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileReadActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("speech.txt", editor.getStringExtra(ImportActivity.EXTRA_DOCUMENT_TITLE));
        assertEquals("First line\nSecond line\n", editor.getStringExtra(ImportActivity.EXTRA_DOCUMENT));
        // Imported text is marked with checkCateg 1, while Write sends 2.
        assertEquals(1, editor.getIntExtra("checkCateg", 0));
    }

    @Test
    public void noPickedFileShowsAToast() {
        ImportActivity screen = open();
        screen.findViewById(R.id.btn_txtfile).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();

        // A cancelled pick with null data must show a toast and start nothing, instead of trying
        // to read a missing uri.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);

        assertEquals("Please .txt file select", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backClosesTheScreen() {
        ImportActivity screen = open();

        screen.findViewById(R.id.iv_back).performClick();

        assertTrue(screen.isFinishing());
    }
}
