/*
 * Robolectric tests of the social photo complication, run against a local PhotoApiServer started
 * before each test on its folder of two photos. Setup clears Glide's static instance, starts the
 * server and points the facebook.api.url and instagram.api.url properties at it, and teardown
 * stops it and clears them. The tests cover the whole config flow up to the provider serving the
 * saved photo, paging through photo lists, error screens for no phone and a missing full-size
 * address, a refused token exchange and the square crop of a downloaded photo.
 */
package com.solrerio.wearables.common.complication.provider.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationProviderService;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.solrerio.common.Utils;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.Constants;
import com.solrerio.wearables.common.api.model.PhotoUrls;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.wearables.ea.WatchHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.PhotoApiServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The social photo complication against the photo server's stand-in, which serves the two photos
 * of its folder: harbour.png (600x400, upright bands red, green, blue) and meadow.png (400x600,
 * flat bands yellow, teal, purple).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPhotoJobTest {
    /**
     * These are RGB values with no alpha, compared against pixels masked with 0xFFFFFF.
     */
    private static final int GREEN = 0x30A040;
    private static final int YELLOW = 0xE0C020;
    private static final int TEAL = 0x20A0A0;
    private static final int PURPLE = 0x8040B0;

    private PhotoApiServer server;
    private Context app;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        // Glide keeps the Glide of the first test's application in a static field
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        server = PhotoApiServer.start(new File(PhotoApiServer.FOLDER), 20);
        // Both addresses are cleared in @After, so no later test sees this server.
        System.setProperty("facebook.api.url", server.facebookUrl());
        System.setProperty("instagram.api.url", server.instagramUrl());
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("facebook.api.url");
        System.clearProperty("instagram.api.url");
    }

    @Test
    public void configFlowSavesTheChosenPhotoAndTheProviderServesIt() throws Exception {
        // the picker opens the config screen; the user taps past the onboarding, signs in to
        // Facebook, taps the first photo and confirms it
        assertTrue(WatchHost.configure(SocialPhotoProviderService.class, 7, ComplicationData.TYPE_LARGE_IMAGE,
                "pager", "facebookLayout", "thumbnail", "confirm_button"));
        assertNotNull(prefs.getString(app.getString(R.string.pref_facebook_token), null));
        // The chosen photo for complication 7 is stored as social/photo7.png in the app's private
        // photoDir directory.
        assertTrue(new File(app.getDir("photoDir", Context.MODE_PRIVATE), "social/photo7.png").exists());

        ComplicationProviderService provider = Robolectric.buildService(SocialPhotoProviderService.class).create().get();
        ComplicationData data = provider.requestUpdate(7, ComplicationData.TYPE_LARGE_IMAGE).getComplicationData(7);
        assertEquals(ComplicationData.TYPE_LARGE_IMAGE, data.getType());
        Bitmap served = ((BitmapDrawable) data.getLargeImage().loadDrawable(app)).getBitmap();
        assertEquals(Constants.SCREEN_WIDTH, served.getWidth());
        assertEquals(Constants.SCREEN_WIDTH, served.getHeight());
        // harbour.png has upright bands red, green and blue, so the centre column of the square
        // falls in the green band.
        assertEquals(GREEN, served.getPixel(served.getWidth() / 2, served.getHeight() / 2) & 0xFFFFFF);
        // a complication that has no photo gets nothing
        assertNull(provider.requestUpdate(8, ComplicationData.TYPE_LARGE_IMAGE).getComplicationData(8));
    }

    @Test
    public void listLoadsPageAfterPageUntilTheLast() throws Exception {
        // With one photo per page, the two photos take two requests, and the second one ends the
        // list.
        server.pageSize = 1;
        for (SocialPhotoResultsListActivity.SocialMediaType type : SocialPhotoResultsListActivity.SocialMediaType.values()) {
            // a signed-in user of the service
            String service = type.name().toLowerCase();
            // A token is registered with the server and saved under the service's preference key,
            // so the list opens already signed in.
            server.tokens.put(service + ".token", service);
            int pref = type == SocialPhotoResultsListActivity.SocialMediaType.Facebook
                    ? R.string.pref_facebook_token : R.string.pref_instagram_token;
            prefs.edit().putString(app.getString(pref), service + ".token").commit();

            SocialPhotoResultsListActivity list = Robolectric.buildActivity(SocialPhotoResultsListActivity.class,
                    new Intent(app, SocialPhotoResultsListActivity.class).putExtra("complication_id", 7)
                            .putExtra("social_media_type", type.ordinal())).setup().get();
            // Each round advances the looper by 100 ms and sleeps 25 ms of real time, giving the
            // background requests time to answer.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            List<PhotoUrls> photos = list.photoAdapter.getPhotoUrlsList();
            assertEquals(type + ": both pages, once each", 2, photos.size());
            assertTrue(photos.get(0).getThumbnailURL().contains("/harbour.png"));
            assertTrue(photos.get(1).getThumbnailURL().contains("/meadow.png"));
            // A null next id means there is no page left to ask for.
            assertNull(list.photoAdapter.getNextMaxId());
            // a photo asks its list to keep out of its touches, as a nested slider does
            ((ViewGroup) list.findViewById(R.id.photos_recycler_view)).requestDisallowInterceptTouchEvent(true);
        }
    }

    @Test
    public void listWithoutNetworkOrPhoneShowsTheNoPhoneError() throws Exception {
        // A null active network means the device reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SocialPhotoResultsListActivity list = Robolectric.buildActivity(SocialPhotoResultsListActivity.class,
                new Intent(app, SocialPhotoResultsListActivity.class).putExtra("complication_id", 7)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // once its client connects, the list asks for the phone; the watch has none near
        assertClosedForErrorScreen(list, R.string.error_no_connection_to_phone);
    }

    @Test
    public void refusedTokenExchangeShowsTheRetryPrompt() throws Exception {
        // The server's secret for the Facebook client is changed, so the token exchange is
        // refused.
        server.clients.setProperty("facebook-client-id", "another-secret");
        // Marking the onboarding as shown lets the config screen open directly on the service
        // choices.
        prefs.edit().putBoolean(app.getString(R.string.pref_showed_social_image_provider_onboarding), true).commit();
        SocialPhotoProviderConfigActivity config = Robolectric.buildActivity(SocialPhotoProviderConfigActivity.class,
                new Intent(app, SocialPhotoProviderConfigActivity.class)
                        .putExtra("android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_ID", 7)).setup().get();

        config.findViewById(R.id.facebookLayout).performClick();
        ShadowActivity.IntentForResult prompt = null;
        // The loop polls for up to 100 rounds until the screen starts an activity for a result.
        for (int i = 0; i < 100 && prompt == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            prompt = shadowOf(config).getNextStartedActivityForResult();
        }

        assertNotNull(prompt);
        assertEquals(SocialPhotoProviderConfigActivity.REQUEST_FACEBOOK, prompt.requestCode);
        assertEquals(app.getString(R.string.error_cant_connect), prompt.intent.getStringExtra("Confirmation body"));
        // The refused exchange leaves no Facebook token saved, and the phone check view stays
        // invisible.
        assertFalse(prefs.contains(app.getString(R.string.pref_facebook_token)));
        assertEquals(View.INVISIBLE, config.checkPhone.getVisibility());
    }

    @Test
    public void downloadKeepsTheMiddleSquareOfThePhoto() throws Exception {
        // meadow.png is 400x600 and split into three flat bands: yellow, teal and purple.
        String meadow = server.base + "images/meadow.png";
        List<WatchHost.Screen> task = new ArrayList<>();
        WatchHost.open(task, new Intent(app, SocialPhotoDownloadActivity.class).putExtra("complication_id", 5)
                .putExtra("extra_data", new PhotoUrls(meadow + "?width=150", meadow)), -1, null);
        // The test waits until the confirm button exists, then taps it and drains the looper to
        // let the save finish.
        WatchHost.tap(WatchHost.waitFor(task, "confirm_button"));
        shadowOf(Looper.getMainLooper()).idle();

        // scaled to the screen's width, 1.5 times as high, and cropped to the square in its middle:
        // the lower half of the yellow band, the teal one and the upper half of the purple one
        Bitmap saved = Utils.loadPhotoFromStorage(app, "social/photo5");
        // Scaled to width w, the photo is 1.5w high with bands 0.5w each, and the square kept runs
        // from 0.25w to 1.25w. Yellow fills its first quarter, teal its middle half and purple its
        // last quarter, so the samples at w/8, w/2 and 7w/8 hit each band.
        int size = Constants.SCREEN_WIDTH;
        assertEquals(size, saved.getWidth());
        assertEquals(size, saved.getHeight());
        assertEquals(YELLOW, saved.getPixel(size / 2, size / 8) & 0xFFFFFF);
        assertEquals(TEAL, saved.getPixel(size / 2, size / 2) & 0xFFFFFF);
        assertEquals(PURPLE, saved.getPixel(size / 2, size * 7 / 8) & 0xFFFFFF);
    }

    @Test
    public void photoWithoutAFullSizeAddressShowsTheErrorScreen() throws Exception {
        String meadow = server.base + "images/meadow.png";
        SocialPhotoDownloadActivity download = Robolectric.buildActivity(SocialPhotoDownloadActivity.class,
                new Intent(app, SocialPhotoDownloadActivity.class).putExtra("complication_id", 5)
                        .putExtra("extra_data", new PhotoUrls(meadow + "?width=150", null))).setup().get();
        // The loop polls until the screen closes itself, or for 60 rounds at most.
        for (int i = 0; i < 60 && !download.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }

        assertClosedForErrorScreen(download, R.string.error_unknown);
    }

    /** The screen started the onboarding screen with just the error text and is closing. */
    public void assertClosedForErrorScreen(Activity screen, int text) {
        // The next activity started must be the onboarding screen, carrying only the given error
        // text id, and the screen must be finishing.
        Intent error = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), error.getComponent().getClassName());
        assertArrayEquals(new int[]{text}, error.getIntArrayExtra(OnboardingActivity.EXTRA_TEXT_RES_IDS));
        assertTrue(screen.isFinishing());
    }
}
