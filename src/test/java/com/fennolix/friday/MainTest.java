/*
 * Builds the app's launcher activity under Robolectric and checks its visible behaviour: the
 * two-page grid of sound buttons, the options menu intents, playback on tap, the long-press save
 * dialog, and page changes by button or swipe. A new activity is built before every test from the
 * package's own launch intent, so each test starts on page 0 with an empty content resolver record
 * and untouched system settings. Private helpers find buttons by their "table_row_col" tags, pick
 * menu items, long-press for the dialog, seed a stale file before saving, and synthesise touch
 * sequences. The tests combine these helpers instead of reaching into views directly.
 */
package com.fennolix.friday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Rebuilt in launch before every test; every helper reads it, so they only work after setup
     * has run.
     */
    private main activity;

    @Before
    public void launch() {
        // Resolving the launcher intent first proves the manifest declares main as the package's
        // launch entry; without one, the next line fails on a null intent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fennolix.friday");
        assertEquals(main.class.getName(), launcher.getComponent().getClassName());
        // setup() drives the activity through create, start and resume and makes it visible, so
        // views and the options menu exist when a test begins.
        activity = Robolectric.buildActivity(main.class, launcher).setup().get();
    }

    @Test
    public void launchShowsBothTables() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotNull(((ImageView) activity.findViewById(R.id.imageHeader)).getDrawable());
        assertEquals("Prev", ((Button) activity.findViewById(R.id.btnPrev)).getText().toString());
        assertEquals("Next", ((Button) activity.findViewById(R.id.btnNext)).getText().toString());
        assertEquals(2, ((ViewFlipper) activity.findViewById(R.id.flipper)).getChildCount());
        // Each table holds six rows of three buttons tagged table_row_col. Page 0 is fully filled,
        // but page 1 fills only its first two rows, so tag 1_2_0 is the first hidden placeholder.
        for (int table = 0; table < 2; table++) {
            TableLayout view = activity.findViewById(table == 0 ? R.id.tableView : R.id.tableView1);
            assertEquals(6, view.getChildCount());
            for (int row = 0; row < 6; row++) {
                TableRow tableRow = (TableRow) view.getChildAt(row);
                assertEquals(3, tableRow.getChildCount());
                for (int col = 0; col < 3; col++) {
                    Button button = (Button) tableRow.getChildAt(col);
                    String tag = table + "_" + row + "_" + col;
                    assertEquals(tag, button.getTag());
                    if (table == 0 || row < 2) {
                        // Labels are looked up by name, so tag 0_3_1 expects the text of string
                        // resource btn0_3_1.
                        int label = activity.getResources().getIdentifier("btn" + tag, "string", activity.getPackageName());
                        assertEquals(activity.getString(label), button.getText().toString());
                        assertEquals(View.VISIBLE, button.getVisibility());
                    } else {
                        assertEquals("nosound", button.getText().toString());
                        assertEquals(View.INVISIBLE, button.getVisibility());
                    }
                }
            }
        }
    }

    /**
     * Opens the options menu and performs every item whose title matches exactly, then returns the
     * activity intent that was started, or null if none was.
     */
    private Intent selectMenu(String title) {
        activity.openOptionsMenu();
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // contentEquals compares against the CharSequence title, which need not be a String.
            if (title.contentEquals(item.getTitle())) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moreSoundboardsOpensMarketSearch() {
        Intent intent = selectMenu("more soundboards");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://market.android.com/search?q=pub:soundmaker", intent.getDataString());
    }

    @Test
    public void twitterOpensTwitterAddress() {
        Intent intent = selectMenu("twitter");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://twitter.com/soundmaker", intent.getDataString());
    }

    @Test
    public void shareOpensChooserWithSubjectAndText() {
        Intent chooser = selectMenu("Share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Friday!", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the opening sentence is fixed; the text may continue after it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Check out " + activity.getString(R.string.app_name) + " in the Android Market."));
    }

    @Test
    public void runPopInAnimationOnStartsPopin() {
        View view = activity.findViewById(R.id.imageHeader);
        // The static helper returns the animation it attached, so the same instance must be the
        // view's current animation.
        Animation animation = main.runPopInAnimationOn(activity, view);
        assertSame(animation, view.getAnimation());
        assertTrue(animation instanceof ScaleAnimation);
    }

    private Button button(String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void tapPlaysItsSoundAndReleasesThePrevious() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Giving every source a default MediaInfo lets the shadow players accept the raw
        // resources.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Records each shadow player as it is created, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        button("0_1_2").performClick();
        button("1_0_0").performClick();
        // Exactly two players means each tap creates one, and the first must reach END, released
        // by the second tap before the new sound starts.
        assertEquals(2, players.size());
        assertEquals(R.raw.snd012, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(R.raw.snd100, players.get(1).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void slotsWithoutSoundGetNoneAndTappingOneIsHarmless() {
        assertEquals("nosound", button("1_2_0").getText().toString());
        // whichSound maps an empty slot to 0, and clicking it must not end the activity.
        assertEquals(0, activity.whichSound("1_2_0"));
        button("1_2_0").performClick();
        assertFalse(activity.isFinishing());
    }

    private Dialog longPress(String tag) {
        button(tag).performLongClick();
        // The long press is expected to show a dialog, which ShadowDialog reports as the latest
        // one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void longPressOpensSaveDialog() {
        Dialog dialog = longPress("0_0_0");
        assertTrue(dialog.isShowing());
        assertEquals("SOUNDMAKER", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.set_ringtone),
                ((TextView) dialog.findViewById(R.id.ringtonetext)).getText().toString());
    }

    /** Long-presses the tag, clicks the dialog button and checks the copy; returns the MediaStore insert. */
    private ShadowContentResolver.InsertStatement save(String tag, int sound, int dialogButton) throws IOException {
        // The target path is external storage, then the folder, the app name and the button label
        // with .ogg added.
        String label = button(tag).getText().toString();
        File file = new File(Environment.getExternalStorageDirectory(),
                "SOUNDMAKER/" + activity.getString(R.string.app_name) + "/" + label + ".ogg");
        file.getParentFile().mkdirs();
        // Seeding 100000 zero bytes makes the byte comparison below fail unless the save fully
        // replaces the stale file.
        Files.write(file.toPath(), new byte[100000]);
        Dialog dialog = longPress(tag);
        dialog.findViewById(dialogButton).performClick();
        // Each dialog button must dismiss the dialog once it has acted.
        assertFalse(dialog.isShowing());
        try (InputStream in = activity.getResources().openRawResource(sound)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // A single MediaStore insert is expected, and its DATA column must be the copied file's
        // absolute path.
        assertEquals(1, inserts.size());
        assertEquals(file.getAbsolutePath(), inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        return inserts.get(0);
    }

    private String setting(String name) {
        return Settings.System.getString(activity.getContentResolver(), name);
    }

    @Test
    public void ringtoneSavesAndSetsDefaultRingtone() throws IOException {
        ShadowContentResolver.InsertStatement insert = save("0_0_1", R.raw.snd001, R.id.bSetRingtone);
        assertTrue(insert.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The default is stored as the inserted table URI followed by a row segment; the trailing
        // slash in the check rules out the bare table URI.
        assertTrue(setting(Settings.System.RINGTONE).startsWith(insert.getUri() + "/"));
        // Only the chosen kind of default may change.
        assertNull(setting(Settings.System.NOTIFICATION_SOUND));
    }

    @Test
    public void notificationSavesAndSetsDefaultNotificationSound() throws IOException {
        ShadowContentResolver.InsertStatement insert = save("0_5_2", R.raw.snd052, R.id.bSetNotification);
        assertTrue(insert.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        assertTrue(setting(Settings.System.NOTIFICATION_SOUND).startsWith(insert.getUri() + "/"));
        assertNull(setting(Settings.System.RINGTONE));
    }

    @Test
    public void alarmSavesWithItsRealSizeAndKeepsDefaultAlarm() throws IOException {
        // Captured before saving, because saving an alarm must leave the default alarm unchanged.
        String alarm = setting(Settings.System.ALARM_ALERT);
        ContentValues values = save("1_1_2", R.raw.snd112, R.id.bSetAlarm).getContentValues();
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        // SIZE must equal the length of the copied file, not the 100000-byte seed.
        assertEquals(Long.valueOf(file.length()), values.getAsLong(MediaStore.MediaColumns.SIZE));
        assertEquals(alarm, setting(Settings.System.ALARM_ALERT));
    }

    @Test
    public void alarmThatCannotBeWrittenClosesDialogWithoutSaving() throws IOException {
        // A plain empty file placed where the folder should go makes creating the folder, and so
        // the copy, fail. The dialog must still close and nothing may be inserted.
        File folder = new File(Environment.getExternalStorageDirectory(), "SOUNDMAKER");
        folder.getParentFile().mkdirs();
        Files.write(folder.toPath(), new byte[0]);
        Dialog dialog = longPress("0_4_0");
        dialog.findViewById(R.id.bSetAlarm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void noClosesDialogWithoutSaving() {
        Dialog dialog = longPress("0_3_1");
        dialog.findViewById(R.id.bNo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    private int page() {
        // Index of the shown page: 0 for the first table, 1 for the second.
        return ((ViewFlipper) activity.findViewById(R.id.flipper)).getDisplayedChild();
    }

    @Test
    public void nextAndPrevChangeThePage() {
        // Every test starts on page 0, so Next moves to 1 and Prev back to 0.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(1, page());
        activity.findViewById(R.id.btnPrev).performClick();
        assertEquals(0, page());
    }

    /** Sends a drag from (x1, y1) to (x2, y2) taking the given time, in ten even steps. */
    private void fling(Predicate<MotionEvent> target, float x1, float y1, float x2, float y2, long millis) {
        // Event times start from uptime, so the gesture speed comes only from the time gaps
        // between events.
        long start = SystemClock.uptimeMillis();
        target.test(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int step = 1; step <= 10; step++) {
            // Steps 1 to 9 are moves and step 10 is the release at the end point. With 100 ms,
            // events come every 10 ms and each moves a tenth of the distance, so 15 px for a 150
            // px drag.
            int action = step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // millis * step / 10 is long arithmetic, so times are whole milliseconds truncated
            // toward zero.
            target.test(MotionEvent.obtain(start, start + millis * step / 10, action,
                    x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10, 0));
        }
    }

    @Test
    public void flingOnTheActivityChangesThePage() {
        // A 150 px leftward drag in 100 ms moves to page 1; the same drag rightward returns to
        // page 0.
        fling(activity::onTouchEvent, 400, 300, 250, 300, 100);
        assertEquals(1, page());
        fling(activity::onTouchEvent, 250, 300, 400, 300, 100);
        assertEquals(0, page());
    }

    @Test
    public void flingStartingOnASoundButtonChangesThePage() {
        // Coordinates are relative to the button, and the drag ends 150 px left of it. The page
        // still changes, so a press on a sound button does not keep the swipe from the page.
        fling(button("0_2_1")::dispatchTouchEvent, 50, 20, -150, 20, 100);
        assertEquals(1, page());
    }

    @Test
    public void flingsOutsideTheLimitsKeepThePage() {
        // Each drag breaks one limit: 300 px of vertical travel, only 120 px of horizontal travel,
        // or 150 px spread over a full second. None of them may leave page 0.
        fling(activity::onTouchEvent, 400, 100, 250, 400, 100);
        fling(activity::onTouchEvent, 400, 300, 280, 300, 100);
        fling(activity::onTouchEvent, 400, 300, 250, 300, 1000);
        assertEquals(0, page());
    }
}
