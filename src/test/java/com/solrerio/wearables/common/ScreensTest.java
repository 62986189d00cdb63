/*
 * Opens app screens through Robolectric with the intents their callers build, then checks what
 * each shows, stores or sends back, including a Room write and preference files. Helpers below
 * open an onboarding screen and idle the main looper, reach a page's view through the pager
 * adapter, and replay a finger gesture on the window. Another helper confirms a category name and
 * gives background work turns through WatchHost.settle until the dialog answers. AssetProvider's
 * static state is cleared before each test, as Robolectric starts every test with a new
 * application.
 */
package com.solrerio.wearables.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrerio.wearables.R;
import com.solrerio.wearables.common.activity.ConfirmationActivity;
import com.solrerio.wearables.common.activity.SavedFacesActivity;
import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity;
import com.solrerio.wearables.common.activity.dialog.SimpleDialogActivity;
import com.solrerio.wearables.common.activity.dialog.TextEntryDialogActivity;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.wearables.common.onboarding.OnboardingFragment;
import com.solrerio.wearables.datastore.room.AppDatabase;
import com.solrerio.wearables.datastore.room.model.Category;
import com.solrerio.wearables.datastore.room.model.Face;
import com.solrerio.wearables.ea.WatchHost;
import com.solrerio.wearables.hrm.engine.ClearPrefsReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Screens as their callers open them: the message screen, the category name dialog, a category's
 * faces, the confirmation, the plain dialogs; and the receiver that clears the heart-rate reading.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetAssets() {
        // Both statics are reset so that no test sees an instance or context left over from a
        // previous one.
        AssetProvider.instance = null;
        AssetProvider.applicationContext = null;
    }

    @Test
    public void socialPhotoMessagesShowAndTheFirstUseNoteSavesItsFlag() {
        // SocialPhotoProviderConfigActivity.onResume: the note, until its flag is stored.
        String flag = app.getString(R.string.pref_showed_social_image_provider_onboarding);
        // The one-page note takes its text from a string resource. The last argument names the
        // preference flag the screen writes when it is tapped away.
        OnboardingActivity note = open(OnboardingActivity.generateIntent(app, null,
                new int[]{R.string.social_image_provider_onboarding}, 0, null, flag));
        assertEquals(app.getString(R.string.social_image_provider_onboarding), text(note, 0));
        // A single page shows no page indicator.
        assertEquals(View.GONE, note.indicator.getVisibility());
        // A tap on the only page stores the flag and closes the screen.
        touch(note, 0, 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(flag, false));
        assertTrue(note.isFinishing());

        // SocialPhotoResultsListActivity's third error in a row: the text with the re-login help.
        String error = app.getString(R.string.error_unable_to_connect) + " " + app.getString(R.string.re_login_help);
        // The plain-string overload shows the given text unchanged.
        assertEquals(error, text(open(OnboardingActivity.generateIntent(app, new String[]{error})), 0));
    }

    @Test
    public void messagePagesSwipeUpAndTheLastTapSendsThePendingIntent() {
        Intent next = new Intent(app, CommonListActivity.class);
        // Two headers and two texts make two pages; the PendingIntent is what the last tap sends.
        OnboardingActivity pages = open(OnboardingActivity.generateIntent(app,
                new int[]{R.string.new_category, R.drawable.ic_check},
                new int[]{R.string.error_timeout, R.string.error_no_photos}, 0,
                PendingIntent.getActivity(app, 0, next, PendingIntent.FLAG_IMMUTABLE), null, true));
        // A string header is a title instead of the icon; a drawable one the icon. Caps on.
        View first = page(pages, 0);
        assertEquals(app.getString(R.string.new_category), ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.icon).getVisibility());
        assertEquals(app.getString(R.string.error_timeout).toUpperCase(), text(pages, 0));
        assertEquals(View.VISIBLE, page(pages, 1).findViewById(R.id.icon).getVisibility());

        // touch takes dy before dx, so -200 in the last argument moves the finger left and -200 in
        // the first moves it up.
        touch(pages, 0, -200);
        assertEquals(0, pages.pager.getCurrentItem()); // sideways: no page turn
        touch(pages, -200, 0);
        assertEquals(1, pages.pager.getCurrentItem()); // up: the next page
        assertFalse(pages.isFinishing());
        touch(pages, 0, 0); // a tap on the last page
        assertTrue(pages.isFinishing());
        // The PendingIntent's target is started; it is matched by component because the started
        // intent is a different object.
        assertEquals(next.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void aNewCategoryIsStoredAndConfirmedARenameToATakenNameShowsTheError() throws Exception {
        // CategoryActivity.addCategory passes nothing; its rename passes the id and name.
        CategoryEntryDialogActivity add = name(new Intent(), "Blue");
        Intent answer = shadowOf(add).getResultIntent();
        assertEquals("Blue", answer.getStringExtra("name"));
        // The confirmation it starts shows its message and closes after three seconds.
        ConfirmationActivity done = Robolectric.buildActivity(ConfirmationActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.category_created), done.message.getText().toString());
        // getCreatedFromResId tells which drawable resource the icon came from.
        assertEquals(R.drawable.ic_check, shadowOf(done.icon.getDrawable()).getCreatedFromResId());
        // Advancing main-looper time by 3000 ms runs the delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(done.isFinishing());

        // Green is stored first, so that renaming Blue to Green hits a name already taken.
        name(new Intent(), "Green");
        // The rename passes the id read back from the first answer, so the dialog edits Blue's
        // row.
        Intent rename = new Intent().putExtra("id", answer.getLongExtra("id", -1)).putExtra("name", "Blue");
        CategoryEntryDialogActivity taken = name(rename, "Green");
        // With an id in the intent, the header reads edit_name rather than the add title.
        assertEquals(app.getString(R.string.edit_name), taken.header.getText().toString());
        assertFalse(taken.isFinishing());
        // The error is shown by another started activity whose textResIds start with
        // error_category_exists, while the dialog stays open for another try.
        assertEquals(R.string.error_category_exists, shadowOf(taken).getNextStartedActivity().getIntArrayExtra("textResIds")[0]);
        // A free name completes the rename and is answered like a new one.
        assertEquals("Navy", shadowOf(name(rename, "Navy")).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void aTappedSavedFaceIsStoredForItsFaceAndTheWatchGoesHome() throws Exception {
        // allowMainThreadQueries lets the test insert rows synchronously before opening the list.
        AppDatabase db = Room.databaseBuilder(app, AppDatabase.class, "app").allowMainThreadQueries().build();
        Category blue = new Category();
        blue.setName("Blue");
        Face face = new Face("EA_Test", "{\"dialColorId\":\"blue\"}", app.getPackageName(), "a.FaceService", null);
        // insertCategory returns the new row id, which links the face to the category before the
        // face itself is inserted.
        face.setCategoryId(db.categoryDao().insertCategory(blue));
        db.faceDao().insertFace(face);

        // CategoryActivity.openSavedFaces: the category's id and name.
        SavedFacesActivity faces = Robolectric.buildActivity(SavedFacesActivity.class, new Intent()
                .putExtra("category_id", face.getCategoryId()).putExtra("category_name", "Blue")).setup().get();
        // settle gives pending background work a chance to finish, so the list has its rows before
        // layout.
        WatchHost.settle();
        // A manual 454 by 454 layout makes the RecyclerView bind its first row, so that row's view
        // holder can be found.
        faces.recyclerView.layout(0, 0, 454, 454);
        faces.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        // The face's JSON config is written to shared preferences named after the face, under the
        // key json.
        assertEquals(face.getConfig(), app.getSharedPreferences("EA_Test", Context.MODE_PRIVATE).getString("json", null));
        // The list then starts the home screen and closes itself.
        assertTrue(shadowOf(faces).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(faces.isFinishing());
    }

    @Test
    public void theDialogsAnswerTheirTextConfirmShowingOnlyWithText() {
        SimpleDialogActivity simple = Robolectric.buildActivity(SimpleDialogActivity.class,
                SimpleDialogActivity.generateIntent(app, "Saved", "Your look is saved", 0xFFFFEB3B)).setup().get();
        simple.confirm.performClick();
        assertEquals("Your look is saved", shadowOf(simple).getResultIntent().getStringExtra("text"));

        TextEntryDialogActivity entry = Robolectric.buildActivity(TextEntryDialogActivity.class,
                new Intent().putExtra("max_length", 4)).setup().get();
        // Confirm stays invisible until there is some text.
        assertEquals(View.INVISIBLE, entry.confirm.getVisibility());
        entry.editText.setText("Sunday");
        assertEquals(View.VISIBLE, entry.confirm.getVisibility());
        entry.confirm.performClick();
        // max_length 4 cuts Sunday to Sund in the answer.
        assertEquals("Sund", shadowOf(entry).getResultIntent().getStringExtra("text"));
    }

    @Test
    public void clearingPrefsForgetsTheReadingButNotTheTutorial() {
        // The heart-rate file is named by a string resource. The receiver must remove timestamp
        // and average but keep has_seen_tutorial.
        SharedPreferences values = app.getSharedPreferences(app.getString(R.string.heartrate_values), Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are in place when the receiver runs.
        values.edit().putLong("timestamp", 1L).putInt("average", 72).putBoolean("has_seen_tutorial", true).commit();
        new ClearPrefsReceiver().onReceive(app, new Intent());
        assertFalse(values.contains("timestamp") || values.contains("average"));
        assertTrue(values.getBoolean("has_seen_tutorial", false));
    }

    private static OnboardingActivity open(Intent intent) {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        // Runs work posted during setup before the test inspects the pages.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View page(OnboardingActivity activity, int position) {
        // instantiateItem gives the OnboardingFragment for position, whose view holds that page's
        // title, icon and text.
        return ((OnboardingFragment) activity.adapter.instantiateItem(activity.pager, position)).getView();
    }

    private static String text(OnboardingActivity activity, int position) {
        return ((TextView) page(activity, position).findViewById(R.id.text)).getText().toString();
    }

    /** A finger put on the middle of the screen and moved by dy, dx before it lifts (a tap: 0, 0). */
    private static void touch(OnboardingActivity activity, int dy, int dx) {
        View screen = activity.getWindow().getDecorView();
        // The gesture starts at the window's centre.
        float x = screen.getWidth() / 2f, y = screen.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves 10 ms apart, each a fifth of the way; a tap skips them, so down and up share
        // one point.
        for (int step = 1; step <= 5 && (dx != 0 || dy != 0); step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, MotionEvent.ACTION_MOVE,
                    x + dx * step / 5f, y + dy * step / 5f, 0));
        }
        // The finger lifts 60 ms after touching down, at the full offset.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Half a second of looper time lets delayed work started by the gesture, such as a page
        // turn or a finish, run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the name dialog, types the name and confirms; waits for the store's answer. */
    private static CategoryEntryDialogActivity name(Intent intent, String name) throws Exception {
        CategoryEntryDialogActivity dialog = Robolectric.buildActivity(CategoryEntryDialogActivity.class, intent).setup().get();
        dialog.editText.setText(name);
        // Clearing earlier started activities lets the loop below notice only one started by this
        // confirm.
        shadowOf(dialog).clearNextStartedActivities();
        dialog.confirm.performClick();
        // Up to 40 settle rounds, stopping as soon as the dialog finishes or starts another
        // activity such as the error screen.
        for (int i = 0; i < 40 && !dialog.isFinishing() && shadowOf(dialog).peekNextStartedActivity() == null; i++) {
            WatchHost.settle();
        }
        return dialog;
    }
}
