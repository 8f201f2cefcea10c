/*
 * Opens FileReadActivity with a title and a text passed as intent extras, then presses Start. A
 * filled pair must start ViewTextScrollingActivity carrying both values, and an empty field must
 * set that field's error and start nothing.
 */
package com.valnetor.teleprompter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valnetor.teleprompter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor starts the teleprompter with its title and text, and refuses an empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class FileReadActivityTest {

    private static FileReadActivity open(String title, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileReadActivity.class)
                .putExtra("checkCateg", 1)
                .putExtra(ImportActivity.EXTRA_DOCUMENT_TITLE, title)
                .putExtra(ImportActivity.EXTRA_DOCUMENT, text);
        return Robolectric.buildActivity(FileReadActivity.class, intent).setup().get();
    }

    @Test
    public void startOpensTheTeleprompterWithTitleAndText() {
        FileReadActivity editor = open("Speech", "Good evening.");

        editor.findViewById(R.id.button_start).performClick();

        Intent prompter = shadowOf(editor).getNextStartedActivity();
        assertEquals(ViewTextScrollingActivity.class.getName(), prompter.getComponent().getClassName());
        assertEquals("Speech", prompter.getStringExtra(FileReadActivity.FILETITLE));
        assertEquals("Good evening.", prompter.getStringExtra(FileReadActivity.FILEDATA));
    }

    @Test
    public void anEmptyTitleOrTextShowsThatFieldsErrorAndStays() {
        // Each case fills the other field, so the error can only come from the empty one.
        FileReadActivity editor = open("", "Good evening.");
        editor.findViewById(R.id.button_start).performClick();
        assertEquals("Please enter title", String.valueOf(((EditText) editor.findViewById(R.id.teletext_title)).getError()));
        // A null next intent shows the editor stayed on screen.
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor = open("Speech", "");
        editor.findViewById(R.id.button_start).performClick();
        assertEquals("Please input the text", String.valueOf(((EditText) editor.findViewById(R.id.teletext)).getError()));
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
