/*
 * Lets the user pick Instagram or Facebook as the source of a complication photo, signing in
 * through the wearable OAuthClient when no usable token is stored. A click handler checks the
 * default shared preferences for a token; if there is none, it sends the authorization request to
 * the phone, exchanges the returned code for a token through the injected Retrofit API, stores it,
 * and calls itself again with a null view. With a token present, the same handler opens
 * SocialPhotoResultsListActivity for the complication being configured. A picked photo comes back
 * either through onActivityResult with REQUEST_PHOTO or through onNewIntent with SET_IMAGE_RESULT,
 * and both set RESULT_OK and finish. Failures open a confirmation prompt whose OK answer retries
 * the same provider.
 */
package com.solrerio.wearables.common.complication.provider.social;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.authentication.OAuthClient;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import dagger.android.AndroidInjection;

import com.solrerio.common.util.Analytics;
import com.solrerio.common.util.FontLoader;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.api.facebook.FacebookApi;
import com.solrerio.wearables.common.api.instagram.InstagramApi;
import com.solrerio.wearables.common.api.model.AccessToken;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.URI;
import java.net.URISyntaxException;

public class SocialPhotoProviderConfigActivity extends WearableActivity {

    public static final String TAG = "SocialImageConfig";
    /**
     * Request codes used for the error prompt of each provider and for the photo list;
     * onActivityResult dispatches on them.
     */
    public static final int REQUEST_INSTAGRAM = 1;
    public static final int REQUEST_FACEBOOK = 2;
    public static final int REQUEST_PHOTO = 3;
    public InstagramApi instagramApi;
    public FacebookApi facebookApi;
    /**
     * Created in onCreate and destroyed in onDestroy; both providers send their authorization
     * requests through it.
     */
    public OAuthClient client;
    /**
     * Built in onCreate and sent both in the authorization URL and in the token exchange, so the
     * two always carry the same value.
     */
    public String redirectUri;
    public View checkPhone;
    public TextView checkPhoneText;
    public SharedPreferences sharedPrefs;

    /**
     * Opens the confirmation prompt class named by a string resource with a fixed title and body;
     * the request code decides which provider onActivityResult retries when the prompt returns
     * RESULT_OK.
     */
    private void showError(int requestCode) {
        Intent errorIntent = new Intent();
        errorIntent.setComponent(new ComponentName(this, getString(R.string.confirmation_prompt_classname)));
        errorIntent.putExtra("Confirmation title", getString(R.string.error_cant_connect_title));
        errorIntent.putExtra("Confirmation body", getString(R.string.error_cant_connect));
        startActivityForResult(errorIntent, requestCode);
        overridePendingTransition(R.anim.confirmation_fade_in, R.anim.hold);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled prompt or photo list leaves
        // this screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_INSTAGRAM:
                    // A null view marks this as a retry, so the click analytics event is not
                    // logged again.
                    onInstagramClicked(null);
                    break;
                case REQUEST_FACEBOOK:
                    onFacebookClicked(null);
                    break;
                case REQUEST_PHOTO:
                    // The photo list returned OK, so the configuration is reported as done.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injection runs before super.onCreate, and the order is kept as written.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_photo_provider_config);
        setAmbientEnabled();
        Analytics.logEvent(this, Analytics.EventName.MicroApp, SocialPhotoProviderConfigActivity.class.getSimpleName(), "launched");

        checkPhone = findViewById(R.id.check_phone);
        checkPhoneText = (TextView) findViewById(R.id.check_phone_text);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The OAuthClient is created here and released in onDestroy; a click before onCreate
        // finishes would find it null.
        client = OAuthClient.create(this);

        Typeface font = FontLoader.load(this, getString(R.string.microapp_menu_font));

        final TextView instagram = (TextView) findViewById(R.id.instagram);
        TextView facebook = (TextView) findViewById(R.id.facebook);
        instagram.setTypeface(font);
        facebook.setTypeface(font);

        // A long press on a provider row deletes its stored token, so the next click starts a new
        // sign-in; for Facebook the stored expiry stays but no longer matters without a token.
        findViewById(R.id.instagramLayout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                sharedPrefs.edit().remove(getString(R.string.pref_instagram_token)).apply();
                return true;
            }
        });
        findViewById(R.id.facebookLayout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                sharedPrefs.edit().remove(getString(R.string.pref_facebook_token)).apply();
                return true;
            }
        });

        // Fixed prefix followed by the package name, for example a package app.demo gives the
        // prefix plus app.demo.
        redirectUri = "https://www.android.com/wear/3p_auth/"
                + getApplicationContext().getPackageName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        client.destroy();
    }

    /**
     * Opens the Facebook photo list when an unexpired token is stored, or otherwise starts
     * sign-in; it is called with a view by the layout click and with null by retries and after a
     * token is stored.
     */
    public void onFacebookClicked(View view) {
        if (view != null) {
            Analytics.logEvent(this, Analytics.EventName.MicroApp, SocialPhotoProviderConfigActivity.class.getSimpleName(), "facebook_clicked");
        }
        String accessToken = sharedPrefs.getString(getString(R.string.pref_facebook_token), null);
        long age = sharedPrefs.getLong(getString(R.string.pref_facebook_token_age), 0);
        // The age preference holds an expiry time in milliseconds; a missing value defaults to 0,
        // so the token counts as expired, and a stored token is used only while its expiry is
        // still in the future.
        accessToken = age > System.currentTimeMillis() ? accessToken : null;
        if (TextUtils.isEmpty(accessToken)) {
            String authorizationUrl = "https://www.facebook.com/v2.12/dialog/oauth?client_id=" + getString(R.string.facebook_client_id) +
                    "&response_type=code&scope=user_photos&redirect_uri=" + redirectUri;
            // The check-phone hint stays visible while the phone handles the request and is hidden
            // again on every outcome path below.
            checkPhone.setVisibility(View.VISIBLE);
            checkPhoneText.setText(getString(R.string.check_your_phone, getString(R.string.facebook)));
            client.sendAuthorizationRequest(Uri.parse(authorizationUrl), new OAuthClient.Callback() {
                @Override
                public void onAuthorizationError(int errorCode) {
                    checkPhone.setVisibility(View.INVISIBLE);
                    Log.i(TAG, "onAuthorizationError: " + errorCode);
                    // Error code 1 leads to the onboarding screen with the no-connection-to-phone
                    // message, and any other code shows the retryable error prompt.
                    if (errorCode != 1) {
                        showError(REQUEST_FACEBOOK);
                    } else {
                        Intent intent = OnboardingActivity.generateIntent(SocialPhotoProviderConfigActivity.this,
                                new int[]{R.string.error_no_connection_to_phone});
                        startActivity(intent);
                    }
                }

                @Override
                public void onAuthorizationResponse(Uri request, Uri response) {
                    try {
                        Log.i(TAG, "onAuthorizationResponse: " +
                                "req, " + request.toString());
                        URI uri = new URI(response.toString());
                        String query = uri.getQuery();
                        // A response with no query is treated as a cancel: the hint is hidden and
                        // nothing else happens.
                        if (TextUtils.isEmpty(query)) {
                            checkPhone.setVisibility(View.INVISIBLE);
                        } else {
                            // Everything after the first five characters is taken as the code, so
                            // this holds only when the query is exactly code=value; for example
                            // code=AbC gives AbC.
                            String code = query.substring("code=".length(), query.length());
                            facebookApi.getToken(getString(R.string.facebook_client_id),
                                    getString(R.string.facebook_client_secret), redirectUri,
                                    code).enqueue(new Callback<AccessToken>() {
                                @Override
                                public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                                    checkPhone.setVisibility(View.INVISIBLE);
                                    // Only status 200 is accepted; any other status is logged and
                                    // shown as the retryable error.
                                    if (response.code() == 200) {
                                        AccessToken token = response.body();
                                        String sp_t = getString(R.string.pref_facebook_token);
                                        SharedPreferences.Editor editor = sharedPrefs.edit();
                                        editor.putString(sp_t, token.getAccessToken());
                                        String sp_a = getString(R.string.pref_facebook_token_age);
                                        // Expiry is now plus the lifetime in milliseconds, for
                                        // example 3600 seconds gives now plus 3,600,000; the L
                                        // suffix makes the product a long.
                                        editor.putLong(sp_a, System.currentTimeMillis() + token.getSecondsTilExpiration() * 1000L);
                                        // commit writes the token synchronously before the handler
                                        // runs again with a null view and finds it.
                                        editor.commit();
                                        onFacebookClicked(null);
                                    } else {
                                        Log.e(TAG, response.code() + ": " + response.message());
                                        showError(REQUEST_FACEBOOK);
                                    }
                                }

                                @Override
                                public void onFailure(Call<AccessToken> call, Throwable t) {
                                    checkPhone.setVisibility(View.INVISIBLE);
                                    Log.e(TAG, "getToken", t);
                                    showError(REQUEST_FACEBOOK);
                                }
                            });
                        }
                    } catch (URISyntaxException use) {
                        checkPhone.setVisibility(View.INVISIBLE);
                        Log.d(TAG, "onAuthorizationResponse: URI ERROR: " + use.getMessage());
                        showError(REQUEST_FACEBOOK);
                    }
                }
            });
        } else {
            // The complication id comes from the config intent's extra and is passed on under
            // complication_id, and the provider travels as the enum ordinal; Bundle.getInt yields
            // 0 if the extra is missing.
            Intent intent = new Intent(this, SocialPhotoResultsListActivity.class);
            intent.putExtra("complication_id", getIntent().getExtras().getInt(
                    "android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_ID"));
            intent.putExtra("social_media_type", SocialPhotoResultsListActivity.SocialMediaType.Facebook.ordinal());
            // Started for a result so that onActivityResult or onNewIntent can close the flow once
            // a photo is set.
            startActivityForResult(intent, REQUEST_PHOTO);
            overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }
    }

    /**
     * Same flow as onFacebookClicked, except that the Instagram token is stored with no expiry, so
     * any non-empty stored token is used until a long press removes it.
     */
    public void onInstagramClicked(View view) {
        if (view != null) {
            Analytics.logEvent(this, Analytics.EventName.MicroApp, SocialPhotoProviderConfigActivity.class.getSimpleName(), "instagram_clicked");
        }
        String userToken = sharedPrefs.getString(getString(R.string.pref_instagram_token), null);
        if (TextUtils.isEmpty(userToken)) {
            String authorizationUrl = "https://api.instagram.com/oauth/authorize/?client_id=" +
                    getString(R.string.instagram_client_id) +
                    "&redirect_uri=" + redirectUri + "&response_type=code&scope=basic";
            checkPhone.setVisibility(View.VISIBLE);
            checkPhoneText.setText(getString(R.string.check_your_phone, getString(R.string.instagram)));
            client.sendAuthorizationRequest(Uri.parse(authorizationUrl), new OAuthClient.Callback() {
                @Override
                public void onAuthorizationError(int errorCode) {
                    checkPhone.setVisibility(View.INVISIBLE);
                    Log.i(TAG, "onAuthorizationError: " + errorCode);
                    if (errorCode != 1) {
                        showError(REQUEST_INSTAGRAM);
                    } else {
                        Intent intent = OnboardingActivity.generateIntent(SocialPhotoProviderConfigActivity.this,
                                new int[]{R.string.error_no_connection_to_phone});
                        startActivity(intent);
                    }
                }

                @Override
                public void onAuthorizationResponse(Uri request, Uri response) {
                    try {
                        Log.i(TAG, "onAuthorizationResponse: " +
                                "req, " + request.toString());
                        URI uri = new URI(response.toString());
                        String query = uri.getQuery();
                        if (TextUtils.isEmpty(query)) {
                            checkPhone.setVisibility(View.INVISIBLE);
                        } else {
                            String code = query.substring("code=".length(), query.length());
                            // The Instagram exchange also sends authorization_code as the grant
                            // type, which the Facebook call leaves out.
                            instagramApi.getToken(getString(R.string.instagram_client_id),
                                    getString(R.string.instagram_client_secret), redirectUri,
                                    code, "authorization_code").enqueue(new Callback<AccessToken>() {
                                @Override
                                public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                                    checkPhone.setVisibility(View.INVISIBLE);
                                    if (response.code() == 200) {
                                        AccessToken token = response.body();
                                        String sp_t = getString(R.string.pref_instagram_token);
                                        SharedPreferences.Editor editor = sharedPrefs.edit();
                                        editor.putString(sp_t, token.getAccessToken());
                                        editor.commit();
                                        // The token is stored before this call, so the re-entry
                                        // takes the photo-list branch.
                                        onInstagramClicked(null);
                                    } else {
                                        Log.e(TAG, response.code() + ": " + response.message());
                                        showError(REQUEST_INSTAGRAM);
                                    }
                                }

                                @Override
                                public void onFailure(Call<AccessToken> call, Throwable t) {
                                    checkPhone.setVisibility(View.INVISIBLE);
                                    Log.e(TAG, "getToken", t);
                                    showError(REQUEST_INSTAGRAM);
                                }
                            });
                        }
                    } catch (URISyntaxException use) {
                        checkPhone.setVisibility(View.INVISIBLE);
                        Log.d(TAG, "onAuthorizationResponse: URI ERROR: " + use.getMessage());
                        showError(REQUEST_INSTAGRAM);
                    }
                }
            });
        } else {
            Intent intent = new Intent(this, SocialPhotoResultsListActivity.class);
            intent.putExtra("complication_id", getIntent().getExtras().getInt(
                    "android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_ID"));
            intent.putExtra("social_media_type", SocialPhotoResultsListActivity.SocialMediaType.Instagram.ordinal());
            startActivityForResult(intent, REQUEST_PHOTO);
            overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean result = intent.getBooleanExtra("SET_IMAGE_RESULT", false);
        Log.i(TAG, "onNewIntent: result= " + result);
        if (result) {
            setResult(Activity.RESULT_OK);
            // The photo list started under REQUEST_PHOTO is closed too, so neither screen stays
            // open after the photo is saved.
            finishActivity(REQUEST_PHOTO);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Onboarding is launched on every resume while the flag preference is still false; the
        // flag's key is passed to OnboardingActivity together with the onboarding string.
        if (!sharedPrefs.getBoolean(getString(R.string.pref_showed_social_image_provider_onboarding), false)) {
            startActivity(OnboardingActivity.generateIntent(this, null,
                    new int[]{R.string.social_image_provider_onboarding}, 0, null,
                    getString(R.string.pref_showed_social_image_provider_onboarding)));
            overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }
    }
}
