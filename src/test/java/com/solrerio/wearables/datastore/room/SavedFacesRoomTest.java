/*
 * Tests the Room store against an in-memory database that is rebuilt before each test and closed
 * after it, so no rows carry over between tests. Helpers insert categories and faces through the
 * two DAOs. The category list comes back as LiveData, which observe drives by idling the
 * Robolectric main looper until a value arrives. Direct DAO reads and writes run on the test
 * thread.
 */
package com.solrerio.wearables.datastore.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Room;
import android.os.Looper;

import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;
import com.solrerio.wearables.datastore.room.model.Category;
import com.solrerio.wearables.datastore.room.model.Face;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The Room store of saved faces: categories with their face count and newest picture, a
 * category's faces newest first, and faces going with their category.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedFacesRoomTest {
    private AppDatabase db;
    private CategoryDao categories;
    private FaceDao faces;

    @Before
    public void openDatabase() {
        // allowMainThreadQueries lets the plain DAO calls below run on the test thread; Room
        // otherwise rejects queries on the main thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        categories = db.categoryDao();
        faces = db.faceDao();
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    @Test
    public void categoriesCountFacesAndShowTheNewestPictureByName() throws Exception {
        // insertCategory returns the generated row id, which later stands for the category in face
        // rows and in the tuples.
        long work = category("work");
        long sport = category("Sport");
        long alarm = category("alarm");
        face(sport, "EA_Racer", new byte[]{1});
        face(work, "EA_Digital", new byte[]{2});
        // Insertion order matters: EA_Pilot goes in after EA_Racer, so it is Sport's newest face,
        // gives the picture {3} and comes first in the face list.
        face(sport, "EA_Pilot", new byte[]{3});

        // Sorted by name whatever the case; an empty category has size 0 and no picture.
        List<CategorySizeTuple> list = observe(categories.getCategories(), null);
        assertEquals(3, list.size());
        // The order alarm, Sport, work holds only when case is ignored; a case-sensitive sort
        // would put "Sport" first, since uppercase letters sort before lowercase.
        assertCategory(list.get(0), alarm, "alarm", 0, null);
        assertCategory(list.get(1), sport, "Sport", 2, new byte[]{3});
        assertCategory(list.get(2), work, "work", 1, new byte[]{2});

        // The category's faces, newest first.
        List<Face> sportFaces = faces.getFacesForCategory(sport);
        assertEquals(2, sportFaces.size());
        assertEquals("EA_Pilot", sportFaces.get(0).watchFaceConfigId);
        assertEquals("EA_Racer", sportFaces.get(1).watchFaceConfigId);
        assertEquals(sport, sportFaces.get(0).categoryId);
        assertTrue(faces.getFacesForCategory(alarm).isEmpty());
    }

    @Test
    public void deletingACategoryDeletesItsFaces() throws Exception {
        long sport = category("Sport");
        long work = category("work");
        face(sport, "EA_Racer", new byte[]{1});
        face(work, "EA_Digital", new byte[]{2});
        LiveData<List<CategorySizeTuple>> live = categories.getCategories();
        // The first emitted list is kept so that observe can wait for a later emission after the
        // delete.
        List<CategorySizeTuple> before = observe(live, null);

        categories.deleteCategory(sport);

        assertTrue(faces.getFacesForCategory(sport).isEmpty());
        assertEquals(1, faces.getFacesForCategory(work).size());
        // Observers get the new list.
        List<CategorySizeTuple> after = observe(live, before);
        assertEquals(1, after.size());
        assertCategory(after.get(0), work, "work", 1, new byte[]{2});
    }

    private long category(String name) {
        Category category = new Category();
        category.setName(name);
        return categories.insertCategory(category);
    }

    private void face(long categoryId, String configId, byte[] image) {
        Face face = new Face(configId, "{}", "com.solrerio.wearables.ea", "com.ea." + configId, image);
        face.setCategoryId(categoryId);
        faces.insertFace(face);
    }

    private static void assertCategory(CategorySizeTuple tuple, long id, String name, int size, byte[] image) {
        assertEquals(id, tuple.getId());
        assertEquals(name, tuple.getName());
        assertEquals(size, tuple.getSize());
        // With an expected null, assertArrayEquals passes only if the tuple's image is null too,
        // which is the case for an empty category.
        assertArrayEquals(image, tuple.getImageData());
    }

    /**
     * Observes as a screen would and returns the first value other than {@code previous}; Room
     * queries on its own thread and delivers on the main looper.
     */
    private static <T> T observe(LiveData<T> live, T previous) throws InterruptedException {
        // The no-op observer is added only once per LiveData, because Room computes the query only
        // while something observes it; the second observe in a test reuses it.
        if (!live.hasObservers()) {
            live.observeForever(value -> { });
        }
        // The loop waits at most 500 rounds of 10 ms, about five seconds. It compares by
        // reference, so a re-emitted list counts as new even if its content is equal. On timeout
        // it returns whatever value is held, which may be null or previous.
        for (int i = 0; i < 500 && (live.getValue() == null || live.getValue() == previous); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return live.getValue();
    }
}
