package com.ea.wearables.microapps.myfaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.wearable.DataMap;
import com.solrerio.common.Utils;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.AssetProvider;
import com.solrerio.wearables.common.CommonListActivity;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.common.util.StyleConfigsFactory;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.datastore.share.CategoryData;
import com.solrerio.wearables.datastore.share.MyLookData;
import com.solrerio.wearables.datastore.share.ProviderImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * My faces: a look saved from a face's config screen is listed under its colour category, can be
 * applied to the watch (system app, after the first-use prompt) and deleted with a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFacesTest {
    /**
     * The face whose looks most tests save; its preferences file is named by this id.
     */
    static final String CONFIG_ID = "EA_Digital";
    static final String FACE_CLASS = "com.ea.wearables.watchfaces.digital.EADigitalWatchFaceService";
    /**
     * Used where a look must belong to another face.
     */
    static final String OTHER_FACE_CLASS = "com.ea.wearables.watchfaces.amber.EAAmberWatchFaceService";
    /**
     * The package whose presence routes the face switch through its service.
     */
    static final String SAVED_FACE_SERVICE = "com.solrerio.wearables.savedfaceservice";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetSingletons() {
        // The static singletons outlive the application Robolectric makes for each test.
        ProviderImpl.dbInstance = null;
        ProviderImpl.initAsyncTask = null;
        ProviderImpl.initCallback = null;
        CategoryKeys.instance = null;
        AssetProvider.instance = null;
        AssetProvider.applicationContext = null;
        // face configs made by other tests save into their applications' preferences
        StyleConfigsFactory.Holder.INSTANCE.configs.clear();
    }

    @Test
    public void savedLookIsListedUnderItsColourAppliedAndDeleted() throws Exception {
        // Saved from the config screen as AppComponent.saveWatchFace saves a navy EA_Digital.
        Activity configScreen = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] preview = previewBytes(Color.BLUE);
        // Wrapped in a DataMap under STYLE, and expected back unchanged under json in the face's
        // preferences.
        String style = "{\"dialColorId\":\"navy\",\"handStyleId\":\"white\"}";
        assertTrue(saveWatchFace(configScreen, CONFIG_ID, "navy", style, preview, FACE_CLASS));
        // The store was still seeding its categories, so the save waited for it.
        waitForInit();
        // Started from the config screen, not from the application.
        Intent savedPrompt = shadowOf(configScreen).getNextStartedActivity();
        assertEquals(ConfirmationPromptActivity.class.getName(), savedPrompt.getComponent().getClassName());
        assertEquals(app.getString(R.string.saved_title), savedPrompt.getStringExtra("Confirmation title"));

        // "Open My faces" confirmed: the config screen opens the categories and closes.
        assertTrue(DatastoreUtil.openMyLook(configScreen, CategoriesActivity.class,
                DatastoreUtil.OPEN_SAVED_FACES_REQUEST, Activity.RESULT_OK));
        // openMyLook with RESULT_OK opens the categories and finishes the caller.
        assertTrue(configScreen.isFinishing());
        Intent openCategories = shadowOf(configScreen).getNextStartedActivity();
        // Built from the started intent so its extras reach the screen.
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class, openCategories).setup().get();

        // The only non-empty category, blue, comes first; the back row is last.
        List<?> categoryRows = categories.mAdapter.untypedList;
        // Position 0: blue is the only category holding a face.
        CategoryData blue = (CategoryData) categoryRows.get(0);
        assertEquals(CategoryKeys.BLUE_CATEGORY_KEY, blue.categoryKey);
        assertEquals(1, blue.faceCount);
        assertEquals(CategoryKeys.BACK_CATEGORY_KEY, ((CategoryData) categoryRows.get(categoryRows.size() - 1)).categoryKey);

        tap(categories, 0);
        Intent openBlue = shadowOf(categories).getNextStartedActivity();
        assertEquals(SavedFacesActivity.class.getName(), openBlue.getComponent().getClassName());
        // The category key travels under the exact extra name Category Key.
        assertEquals(CategoryKeys.BLUE_CATEGORY_KEY, openBlue.getStringExtra("Category Key"));

        SavedFacesActivity savedFaces = Robolectric.buildActivity(SavedFacesActivity.class, openBlue).setup().get();
        List<?> lookRows = savedFaces.mAdapter.untypedList;
        assertEquals(2, lookRows.size()); // the look, then back
        MyLookData look = (MyLookData) lookRows.get(0);
        assertEquals(CONFIG_ID, look.getTemplateDialId());
        assertEquals(FACE_CLASS, look.className);
        assertEquals(app.getPackageName(), look.packageName);
        // The preview bytes are stored unchanged.
        assertArrayEquals(preview, look.imageBytes);
        assertEquals(CategoryKeys.BACK_CATEGORY_KEY, ((MyLookData) lookRows.get(1)).categoryKey);
        // The row title is the category's name, not the face's.
        assertEquals("Blue", savedFaces.getItemTitle(0));

        // Apply: the first tap asks once; confirming applies the look.
        makeSystemApp();
        // Without makeSystemApp above, this tap would only show a toast.
        tap(savedFaces, 0);
        // Started for a result, since the answer decides whether the look is applied.
        Intent applyPrompt = shadowOf(savedFaces).getNextStartedActivityForResult().intent;
        assertEquals(app.getString(R.string.apply_this_look), applyPrompt.getStringExtra("Confirmation title"));
        shadowOf(savedFaces).receiveResult(applyPrompt, Activity.RESULT_OK, confirm(applyPrompt));

        // The face reads its style from its own preferences file, under "json".
        assertEquals(style, app.getSharedPreferences(CONFIG_ID, Context.MODE_PRIVATE).getString("json", null));
        // The privileged set action carries the face's component under watch_face_component.
        Intent switchFace = lastBroadcast("com.google.android.wearable.watchface.action.SET_WATCH_FACE_PRIVILEGED");
        assertEquals(new ComponentName(app.getPackageName(), FACE_CLASS),
                switchFace.getParcelableExtra("watch_face_component"));
        // After applying, the watch's home is shown and the list closes.
        assertTrue(shadowOf(savedFaces).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(savedFaces.isFinishing());

        // Delete: reopened, long press, confirm.
        SavedFacesActivity again = Robolectric.buildActivity(SavedFacesActivity.class, openBlue).setup().get();
        // performLongClick is true only when the long press was handled.
        assertTrue(itemView(again, 0).performLongClick());
        ShadowActivity.IntentForResult deletePrompt = shadowOf(again).getNextStartedActivityForResult();
        // The request code tells the list that the answer is for a delete.
        assertEquals(CommonListActivity.DELETE_FACE_REQUEST, deletePrompt.requestCode);
        shadowOf(again).receiveResult(deletePrompt.intent, Activity.RESULT_OK, confirm(deletePrompt.intent));
        // The row goes 200 ms after the prompt closes, the screen 500 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ProviderImpl store = ProviderImpl.getInstance(app);
        // The look is gone from the store too, not only from the list.
        assertTrue(store.getAllMyLookData().isEmpty());
        // The category stays, with a count of 0.
        assertEquals(0, store.getCategoryDataByKey(CategoryKeys.BLUE_CATEGORY_KEY).get(0).faceCount);
        // Only back is left, so the list closes.
        assertEquals(1, again.mAdapter.untypedList.size());
        assertTrue(again.isFinishing());
        // Closing because the list emptied reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void categoriesSortByFaceCountThenPriorityWithBackLast() throws Exception {
        ProviderImpl store = ProviderImpl.getInstance(app);
        waitForInit();
        saveWatchFace(null, "EA_CNY", "white", "{}", previewBytes(Color.WHITE), OTHER_FACE_CLASS);
        // Saved twice, so white holds 2 faces and red 1.
        saveWatchFace(null, "EA_CNY", "white", "{}", previewBytes(Color.WHITE), OTHER_FACE_CLASS);
        saveWatchFace(null, CONFIG_ID, "red", "{}", previewBytes(Color.RED), FACE_CLASS);

        // Most faces first, then the seeded priority (the order of COLOR_CATEGORIES), then back.
        List<String> expected = new ArrayList<>();
        expected.add(CategoryKeys.WHITE_CATEGORY_KEY);
        expected.add(CategoryKeys.RED_CATEGORY_KEY);
        // The remaining categories, all empty, follow in COLOR_CATEGORIES order.
        for (String key : CategoryKeys.COLOR_CATEGORIES) {
            if (!expected.contains(key)) {
                expected.add(key);
            }
        }
        expected.add(CategoryKeys.BACK_CATEGORY_KEY);
        assertEquals(expected, keys(store.getSortedCategoryData()));

        // Built with no intent; the categories screen needs no extras.
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        assertEquals(expected, keys(categories.mAdapter.untypedList));
        int last = expected.size() - 1;
        assertEquals("Back", categories.getItemTitle(last));

        // An empty category explains itself instead of opening an empty list.
        tap(categories, 2);
        Intent onboarding = shadowOf(categories).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());

        // The back row leaves My faces for the watch face.
        tap(categories, last);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(categories.isFinishing());
    }

    @Test
    public void everyColourCategoryKeepsTheLooksSavedForIt() throws Exception {
        ProviderImpl store = ProviderImpl.getInstance(app);
        waitForInit();
        // Dial colour names as the faces report them, one for each colour category in order.
        String[] colours = {"black", "blue", "purple", "red", "pink", "yellow", "brown", "orange",
                "green", "white", "gold", "rose_gold", "silver"};
        for (String colour : colours) {
            saveWatchFace(null, CONFIG_ID, colour, "{}", previewBytes(Color.GRAY), FACE_CLASS);
        }
        List<String> notKept = new ArrayList<>();
        for (String key : CategoryKeys.COLOR_CATEGORIES) {
            // Collects every failing key so one run names them all.
            if (store.getSortedMyLookData(key).size() != 1 || store.getCategoryDataByKey(key).get(0).faceCount != 1) {
                notKept.add(key);
            }
        }
        // An empty list: every category kept exactly one look and counts it.
        assertEquals(new ArrayList<String>(), notKept);
    }

    @Test
    public void applyNeedsSystemAppAndAsksOnlyTheFirstTime() throws Exception {
        ProviderImpl.getInstance(app);
        waitForInit();
        String style = "{\"dialColorId\":\"red\"}";
        saveWatchFace(null, CONFIG_ID, "red", style, previewBytes(Color.RED), FACE_CLASS);
        Intent openRed = new Intent(app, SavedFacesActivity.class).putExtra("Category Key", CategoryKeys.RED_CATEGORY_KEY);
        // The preference key comes from resources, so the test follows the key the app uses.
        String shownFlag = app.getString(R.string.pref_showed_apply_this_look);

        // Not a system app: only a toast, nothing asked or applied.
        SavedFacesActivity savedFaces = Robolectric.buildActivity(SavedFacesActivity.class, openRed).setup().get();
        tap(savedFaces, 0);
        // The toast text is compared exactly.
        assertEquals("NOT A SYSTEM APP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(savedFaces).getNextStartedActivity());
        // The first-use flag is not saved when nothing was asked.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(shownFlag));

        // First tap as a system app: the prompt opens and the flag is saved at once.
        makeSystemApp();
        tap(savedFaces, 0);
        Intent applyPrompt = shadowOf(savedFaces).getNextStartedActivityForResult().intent;
        // Saved as soon as the prompt opens, before any answer.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(shownFlag, false));
        // Cancelled: nothing applied.
        shadowOf(savedFaces).receiveResult(applyPrompt, Activity.RESULT_CANCELED, null);
        // Cancelling writes no style to the face's preferences.
        assertNull(app.getSharedPreferences(CONFIG_ID, Context.MODE_PRIVATE).getString("json", null));
        assertFalse(savedFaces.isFinishing());

        // The next tap applies without asking; with the saved-face service installed the switch
        // goes through it.
        PackageInfo service = new PackageInfo();
        service.packageName = SAVED_FACE_SERVICE;
        // With this package installed, the switch goes through its service.
        shadowOf(app.getPackageManager()).installPackage(service);
        // Drops the starts of earlier taps so the reads below see only this one.
        shadowOf(savedFaces).clearNextStartedActivities();
        tap(savedFaces, 0);
        // No prompt this time: the only screen started is the watch's home.
        assertTrue(shadowOf(savedFaces).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Null: nothing else, no prompt included, was started.
        assertNull(shadowOf(savedFaces).getNextStartedActivity());
        assertEquals(style, app.getSharedPreferences(CONFIG_ID, Context.MODE_PRIVATE).getString("json", null));
        // The service is started from the application.
        Intent setFace = shadowOf(app).getNextStartedService();
        assertEquals("com.solrerio.wearables.savedfaceservice.SET_WATCH_FACE", setFace.getAction());
        assertEquals(SAVED_FACE_SERVICE, setFace.getPackage());
        assertEquals(app.getPackageName(), setFace.getStringExtra("extra_package_name"));
        assertEquals(FACE_CLASS, setFace.getStringExtra("extra_class_name"));
    }

    @Test
    public void deleteByClassNameRemovesOnlyThatFacesLooks() throws Exception {
        ProviderImpl store = ProviderImpl.getInstance(app);
        waitForInit();
        saveWatchFace(null, CONFIG_ID, "navy", "{}", previewBytes(Color.BLUE), FACE_CLASS);
        saveWatchFace(null, CONFIG_ID, "black", "{}", previewBytes(Color.BLACK), FACE_CLASS);
        saveWatchFace(null, "EA_Amber", "amber", "{}", previewBytes(Color.YELLOW), OTHER_FACE_CLASS);

        // Deletes by the face service's class name, whatever the category.
        store.deleteMyLookByClassName(FACE_CLASS);

        List<MyLookData> left = store.getAllMyLookData();
        assertEquals(1, left.size());
        assertEquals(OTHER_FACE_CLASS, left.get(0).className);
        // The category counts follow.
        assertEquals(0, store.getCategoryDataByKey(CategoryKeys.BLUE_CATEGORY_KEY).get(0).faceCount);
        assertEquals(0, store.getCategoryDataByKey(CategoryKeys.BLACK_CATEGORY_KEY).get(0).faceCount);
        assertEquals(1, store.getCategoryDataByKey(CategoryKeys.YELLOW_CATEGORY_KEY).get(0).faceCount);
        assertEquals(1, store.getSortedMyLookData(CategoryKeys.YELLOW_CATEGORY_KEY).size());
    }

    /**
     * What AppComponent.saveWatchFace does once it has the face: colour name to category key, round
     * preview as PNG bytes, the style DataMap's bytes, the face service's class name.
     */
    private boolean saveWatchFace(Activity activity, String configId, String colorName, String styleJson,
                                  byte[] preview, String serviceClass) {
        // The asset and category singletons are made against this test's application, since
        // resetSingletons cleared them.
        AssetProvider.getInstance(app);
        String colorCategoryKey = CategoryKeys.getInstance(app).getColorCategoryKey(colorName);
        ProviderImpl.dbInstance = ProviderImpl.getInstance(app);
        DataMap styleConfig = new DataMap();
        // The style goes in under the key STYLE, and the DataMap's bytes are passed to the save.
        styleConfig.putString("STYLE", styleJson);
        return DatastoreUtil.saveWatchFaceToSavedFaces(activity, app, ConfirmationPromptActivity.class, configId,
                colorCategoryKey, styleConfig.toByteArray(), preview, serviceClass);
    }

    private static byte[] previewBytes(int color) {
        // A 32x32 bitmap of one colour, cut round and turned into bytes by Utils.
        Bitmap screenshot = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        screenshot.eraseColor(color);
        return Utils.getImageBytes(Utils.getRoundBitmap(screenshot));
    }

    /** The init task runs in the background and reports on the main looper. */
    private static void waitForInit() throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds, before the assertion below fails.
        for (int i = 0; i < 500 && ProviderImpl.isInitRunning(); i++) {
            // Idling lets the task's result reach the main looper while waiting.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle delivers anything posted as the task ended.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ProviderImpl.isInitRunning());
    }

    private void makeSystemApp() throws Exception {
        // Sets FLAG_SYSTEM on this app's own package info, which the apply path checks.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
    }

    /** Runs the confirmation prompt the list started, taps its check button and returns its result data. */
    private static Intent confirm(Intent promptIntent) {
        ConfirmationPromptActivity prompt = Robolectric.buildActivity(ConfirmationPromptActivity.class, promptIntent).setup().get();
        // Idles so the dialog fragment is attached before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        prompt.dialogFragment.confirmButton.performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        return shadowOf(prompt).getResultIntent();
    }

    private static View itemView(CommonListActivity list, int position) {
        list.itemListView.scrollToPosition(position);
        // Gives the RecyclerView 100 ms to lay out the row after scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull("row " + position + " laid out", list.itemListView.findViewHolderForAdapterPosition(position));
        return list.itemListView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap runs the item's action 150 ms later. */
    private static void tap(CommonListActivity list, int position) {
        itemView(list, position).performClick();
        // Waits out the 150 ms before the action runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    private Intent lastBroadcast(String action) {
        // The last matching broadcast wins; earlier ones are passed over.
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        assertNotNull(action + " sent", found);
        return found;
    }

    private static List<String> keys(List<?> categories) {
        List<String> keys = new ArrayList<>();
        for (Object category : categories) {
            // A row that is not CategoryData throws ClassCastException.
            keys.add(((CategoryData) category).categoryKey);
        }
        return keys;
    }
}
