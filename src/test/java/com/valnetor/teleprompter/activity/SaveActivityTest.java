/*
 * Saves scripts from the teleprompter and runs the saved-scripts list against the app's real
 * database. The helpers open that database afresh on each call and read every row, and tests seed
 * rows with insertData before the list opens. The test reads the numeric arguments that follow the
 * time and title, by position, as size, text colour, background, speed, line spacing, font and
 * mirror choices. The tests rely on getAllData, and on the list, putting the latest insert first.
 * A saved row's tap, edit and delete open the prompter, the editor and a confirm dialog.
 */
package com.valnetor.teleprompter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.SaveModel;
import com.valnetor.teleprompter.Screens;
import com.valnetor.teleprompter.databaseHandler.DBhelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Saving a new script, the saved list, and opening, editing and deleting a saved one.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    /**
     * Creates and then opens the database before each use, so a test can insert or read rows
     * before any screen has touched it.
     */
    private static DBhelper database() throws Exception {
        DBhelper dBhelper = new DBhelper(RuntimeEnvironment.getApplication());
        dBhelper.createDatabase();
        dBhelper.openDatabase();
        return dBhelper;
    }

    /**
     * Each call builds a new helper, so the rows read back include whatever the screens just
     * wrote.
     */
    private static List<SaveModel> saved() throws Exception {
        return database().getAllData();
    }

    private static SaveActivity openList() {
        return Robolectric.buildActivity(SaveActivity.class).setup().get();
    }

    /**
     * Screens.layout forces a layout pass, because findViewHolderForAdapterPosition returns
     * holders only for rows that have been laid out.
     */
    private static View row(SaveActivity list, int position, int id) {
        RecyclerView rows = Screens.layout((RecyclerView) list.findViewById(R.id.rv_savedata));
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void doneSavesANewScriptWithItsSettingsUnderAFreeName() throws Exception {
        // Seeds a row titled "Taken" so that the duplicate-name check has something to collide
        // with.
        database().insertData("old", "2026-01-01 10:00 AM", "Taken", 5, 3, 4, 0, 1, 2, 0);
        ViewTextScrollingActivity prompter = TeleprompterTest.open();
        // Picks size choice 8 and turns on mirror, so the saved row must carry 8 and mirror 1.
        TeleprompterTest.choose(prompter, 0, 8);
        prompter.findViewById(R.id.iv_mirror).performClick();

        prompter.findViewById(R.id.iv_done).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.et_fileName);
        View save = dialog.findViewById(R.id.ok_btn);

        // An empty name sets an error on the field and saves nothing.
        save.performClick();
        assertEquals("Please enter file name", String.valueOf(name.getError()));
        name.setText("Taken");
        save.performClick();
        assertEquals("File name already exists", String.valueOf(name.getError()));
        // Neither the empty name nor the duplicate name inserted a row, so only the seeded row
        // exists.
        assertEquals(1, saved().size());

        name.setText("Speech");
        save.performClick();

        // The new "Speech" row is at index 0 even though "Taken" was inserted first.
        SaveModel script = saved().get(0);
        assertEquals("Speech", script.getTitle());
        assertEquals(TeleprompterTest.SCRIPT, script.getSaveText());
        assertEquals(8, script.getTextSize());
        // The colour indexes 3 and 4 are what the prompter opened with, because neither colour
        // panel was touched.
        assertEquals(3, script.getTextColor());
        assertEquals(4, script.getBgColor());
        assertEquals(1, script.getMirror());
        Intent list = shadowOf(prompter).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), list.getComponent().getClassName());
        // After a successful save, the prompter opens the saved list and finishes itself.
        assertTrue(prompter.isFinishing());
    }

    @Test
    public void aNewScriptAfterAMirroredOneIsSavedUnmirrored() throws Exception {
        // The first prompter stores mirror as on, and the second one opens after it.
        TeleprompterTest.open().findViewById(R.id.iv_mirror).performClick();
        ViewTextScrollingActivity next = TeleprompterTest.open();

        next.findViewById(R.id.iv_done).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_fileName)).setText("Plain");
        dialog.findViewById(R.id.ok_btn).performClick();

        // The second prompter's saved row still has mirror 0, so opening a new script does not
        // carry over the stored mirror.
        assertEquals(0, saved().get(0).getMirror());
    }

    @Test
    public void theSavedListShowsNewestFirstWithTitleAndTime() throws Exception {
        database().insertData("one", "2026-01-01 10:00 AM", "Older", 5, 3, 4, 0, 1, 2, 0);
        database().insertData("two", "2026-01-02 11:30 AM", "Newer", 5, 3, 4, 0, 1, 2, 0);

        SaveActivity list = openList();

        // Row 0 is "Newer", inserted second, which confirms the newest-first order.
        assertEquals("Newer", ((TextView) row(list, 0, R.id.tv_file)).getText().toString());
        assertEquals("2026-01-02 11:30 AM", ((TextView) row(list, 0, R.id.tv_time)).getText().toString());
        assertEquals("Older", ((TextView) row(list, 1, R.id.tv_file)).getText().toString());
    }

    @Test
    public void aRowOpensTheTeleprompterWithItsSettingsAndDoneUpdatesIt() throws Exception {
        // Seeds size 8, text colour 11, background 0, speed 12, spacing 3, font 0 and mirror 1,
        // which the opened prompter must apply.
        database().insertData("Saved words", "2026-01-01 10:00 AM", "Speech", 8, 11, 0, 12, 3, 0, 1);
        SaveActivity list = openList();

        row(list, 0, R.id.rl_save).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The intent that the row tap sent is handed to a new prompter, as Android would do.
        ViewTextScrollingActivity prompter = Robolectric.buildActivity(ViewTextScrollingActivity.class, opened).setup().get();

        TextView text = prompter.findViewById(R.id.TextTeleprompter);
        assertEquals("Saved words", text.getText().toString());
        assertEquals(30f, text.getTextSize() / prompter.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(0xFFFFA500, text.getCurrentTextColor());
        assertEquals(Color.RED, ((ColorDrawable) ((ScrollView) prompter.findViewById(R.id.ScrollerTeleprompter)).getBackground()).getColor());
        // Speed choice 12 gives time (30 - 23 + 2) * 100 = 900, the same value that choosing 12 on
        // the speed panel gives.
        assertEquals((30 - 23 + 2) * 100, prompter.time);
        assertEquals(40f, text.getLineSpacingExtra(), 0.01f);
        // Mirror 1 flips the text horizontally by setting scaleX to -1.
        assertEquals(-1f, text.getScaleX(), 0f);
        // Back is hidden when a saved script is opened from the list.
        assertEquals(View.GONE, prompter.findViewById(R.id.iv_back).getVisibility());

        // The control bar stays hidden until the text is tapped, and the tap shows it together
        // with the toolbar.
        assertEquals(View.GONE, prompter.findViewById(R.id.rl_act).getVisibility());
        text.performClick();
        assertEquals(View.VISIBLE, prompter.findViewById(R.id.rl_act).getVisibility());
        assertEquals(View.VISIBLE, prompter.findViewById(R.id.rl_btntype).getVisibility());

        // Changing the size to 0 and tapping done updates the same row rather than adding a new
        // one, and the other settings are kept.
        TeleprompterTest.choose(prompter, 0, 0);
        prompter.findViewById(R.id.iv_done).performClick();

        SaveModel script = saved().get(0);
        assertEquals(0, script.getTextSize());
        assertEquals(11, script.getTextColor());
        assertEquals(1, script.getMirror());
        assertEquals("Successfully file update", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editConfirmedOpensTheEditorWithTitleAndText() throws Exception {
        database().insertData("Saved words", "2026-01-01 10:00 AM", "Speech", 5, 3, 4, 0, 1, 2, 0);
        SaveActivity list = openList();

        row(list, 0, R.id.iv_edit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want edit?", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Only the dialog's ok button opens the editor.
        dialog.findViewById(R.id.ok_btn).performClick();

        Intent opened = shadowOf(list).getNextStartedActivity();
        FileReadActivity editor = Robolectric.buildActivity(FileReadActivity.class, opened).setup().get();
        // The editor receives the title and the text in separate fields, filled from the row.
        assertEquals("Speech", ((EditText) editor.findViewById(R.id.teletext_title)).getText().toString());
        assertEquals("Saved words", ((EditText) editor.findViewById(R.id.teletext)).getText().toString());
    }

    @Test
    public void deleteConfirmedRemovesTheRowAndRefreshesTheList() throws Exception {
        database().insertData("one", "2026-01-01 10:00 AM", "Keep", 5, 3, 4, 0, 1, 2, 0);
        database().insertData("two", "2026-01-02 10:00 AM", "Drop", 5, 3, 4, 0, 1, 2, 0);
        SaveActivity list = openList();

        // Row 0 is "Drop", the newer row, and cancel leaves both rows in the database.
        row(list, 0, R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
        assertEquals(2, saved().size());

        row(list, 0, R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_btn).performClick();

        List<SaveModel> left = saved();
        assertEquals(1, left.size());
        assertEquals("Keep", left.get(0).getTitle());
        // After ok, both the database and the adapter hold only "Keep", so the list refreshed
        // without being reopened.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_savedata)).getAdapter().getItemCount());
        assertEquals("Keep", ((TextView) row(list, 0, R.id.tv_file)).getText().toString());
    }
}
