/*
 * Opens the teleprompter on a long script and drives its scroll loop one main-thread task at a
 * time, its six toolbar panels and its mirror button. Other test classes reuse open, SCRIPT,
 * choose, tapButton and runTasks from here. Each panel choice changes the text or the scroller at
 * once and stores the chosen position in the "MY_PREFS_NAME" preferences. The scroll speed appears
 * as the activity's time field, which the task counts are scaled by.
 */
package com.valnetor.teleprompter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The teleprompter shows and scrolls the text, its six settings panels, and mirror.
 */
@RunWith(RobolectricTestRunner.class)
public class TeleprompterTest {
    /**
     * 300 lines make the text far taller than the scroller, so scrolling has room to move.
     */
    public static final String SCRIPT = "Good evening.\n".repeat(300);

    /**
     * Builds the prompter from an intent carrying the text and the title, as the editor would
     * start it.
     */
    public static ViewTextScrollingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewTextScrollingActivity.class)
                .putExtra(FileReadActivity.FILEDATA, SCRIPT)
                .putExtra(FileReadActivity.FILETITLE, "Speech");
        return Robolectric.buildActivity(ViewTextScrollingActivity.class, intent).setup().get();
    }

    /** Runs the main thread's queued tasks one by one, as the scroll loop re-posts itself. */
    public static void runTasks(int count) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            main.runOneTask();
        }
    }

    /**
     * Mode 0 is MODE_PRIVATE, and the file name must match the one that the activity writes.
     */
    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME", 0);
    }

    @Test
    public void showsTheTextWhiteOnBlackAndScrollsByItselfUntilTapped() {
        ViewTextScrollingActivity activity = open();
        TextView text = activity.findViewById(R.id.TextTeleprompter);
        ScrollView scroller = activity.findViewById(R.id.ScrollerTeleprompter);
        assertEquals(SCRIPT, text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) scroller.getBackground()).getColor());
        assertEquals(22f, text.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(20f, text.getLineSpacingExtra(), 0.01f);
        assertEquals(0, scroller.getScrollY());

        // Runs enough queued steps for several scroll ticks at the current time, then expects at
        // least 2 pixels of scroll.
        runTasks(3 * (activity.time + 1));
        int scrolled = scroller.getScrollY();
        assertTrue(scrolled >= 2);

        // A tap pauses scrolling, and even after everything queued has run the offset stays put.
        text.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scrolled, scroller.getScrollY());

        // A second tap resumes, and more steps move the scroller past the paused offset.
        text.performClick();
        runTasks(2 * (activity.time + 1));
        assertTrue(scroller.getScrollY() > scrolled);
    }

    /** Taps toolbar button number button, then, when the panel shows, its choice number choice. */
    public static void choose(ViewTextScrollingActivity activity, int button, int choice) {
        tapButton(activity, button);
        RecyclerView panel = Screens.layout((RecyclerView) activity.findViewById(R.id.rv_Compo));
        panel.findViewHolderForAdapterPosition(choice).itemView.performClick();
    }

    static void tapButton(ViewTextScrollingActivity activity, int button) {
        // Lays the toolbar out first, so the view holder for the button exists.
        RecyclerView toolbar = Screens.layout((RecyclerView) activity.findViewById(R.id.rv_btnType));
        toolbar.findViewHolderForAdapterPosition(button).itemView.performClick();
    }

    @Test
    public void eachSettingsPanelAppliesAndStoresTheChoice() {
        ViewTextScrollingActivity activity = open();
        TextView text = activity.findViewById(R.id.TextTeleprompter);
        ScrollView scroller = activity.findViewById(R.id.ScrollerTeleprompter);
        RecyclerView panel = activity.findViewById(R.id.rv_Compo);
        float scaled = activity.getResources().getDisplayMetrics().scaledDensity;
        // Expected panel sizes, by button: size 11, text colour 12, background 12, speed 13, line
        // spacing 6, font 10.
        int[] choices = {11, 12, 12, 13, 6, 10};

        for (int button = 0; button < 6; button++) {
            tapButton(activity, button);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_compo).getVisibility());
            assertEquals(choices[button], panel.getAdapter().getItemCount());
        }

        choose(activity, 0, 8);
        assertEquals(30f, text.getTextSize() / scaled, 0.01f);
        choose(activity, 1, 11);
        assertEquals(0xFFFFA500, text.getCurrentTextColor());
        choose(activity, 2, 0);
        assertEquals(Color.RED, ((ColorDrawable) scroller.getBackground()).getColor());
        choose(activity, 3, 12);
        // Speed choice 12 sets time to (30 - 23 + 2) * 100 = 900.
        assertEquals((30 - 23 + 2) * 100, activity.time);
        choose(activity, 4, 3);
        assertEquals(40f, text.getLineSpacingExtra(), 0.01f);
        Typeface before = text.getTypeface();
        choose(activity, 5, 0);
        // Only a change of typeface is checked, because the font's identity is not compared.
        assertNotEquals(before, text.getTypeface());

        SharedPreferences stored = settings();
        // Each button saves its choice under its own key: poscheck4 size, poscheck2 text colour,
        // poscheck3 background, poscheck5 speed, poscheck7 spacing, poscheck8 font.
        assertEquals(8, stored.getInt("poscheck4", -1));
        assertEquals(11, stored.getInt("poscheck2", -1));
        assertEquals(0, stored.getInt("poscheck3", -1));
        assertEquals(12, stored.getInt("poscheck5", -1));
        assertEquals(3, stored.getInt("poscheck7", -1));
        assertEquals(0, stored.getInt("poscheck8", -1));
    }

    @Test
    public void theSameButtonAgainClosesItsPanel() {
        ViewTextScrollingActivity activity = open();
        View panel = activity.findViewById(R.id.rl_compo);
        assertEquals(View.GONE, panel.getVisibility());

        tapButton(activity, 2);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The same button toggles its panel, while another button keeps it open and switches the
        // content.
        tapButton(activity, 2);
        assertEquals(View.GONE, panel.getVisibility());
        tapButton(activity, 2);
        assertEquals(View.VISIBLE, panel.getVisibility());
        tapButton(activity, 4);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // poscheck holds the last toolbar button tapped, here 4.
        assertEquals(4, settings().getInt("poscheck", -1));
    }

    @Test
    public void mirrorFlipsTheTextAndStoresItThenUnflips() {
        ViewTextScrollingActivity activity = open();
        TextView text = activity.findViewById(R.id.TextTeleprompter);
        View mirror = activity.findViewById(R.id.iv_mirror);

        mirror.performClick();
        // Mirroring sets scaleX to -1 and stores checkMirror as true, and a second tap restores 1
        // and stores false.
        assertEquals(-1f, text.getScaleX(), 0f);
        assertTrue(settings().getBoolean("checkMirror", false));

        mirror.performClick();
        assertEquals(1f, text.getScaleX(), 0f);
        assertTrue(!settings().getBoolean("checkMirror", true));
    }

    @Test
    public void colourPanelChipsEachShowTheirOwnColour() {
        ViewTextScrollingActivity activity = open();
        tapButton(activity, 1);
        RecyclerView panel = Screens.layout((RecyclerView) activity.findViewById(R.id.rv_Compo));

        for (int position : new int[]{0, 1, 11}) {
            View chip = panel.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_compID2);
            int colour = ((GradientDrawable) chip.getBackground()).getColor().getDefaultColor();
            // Each chip's GradientDrawable colour must equal the resource colour at the same
            // position of colorArray.
            assertEquals(activity.getResources().getColor(activity.colorArray[position]), colour);
        }
    }
}
