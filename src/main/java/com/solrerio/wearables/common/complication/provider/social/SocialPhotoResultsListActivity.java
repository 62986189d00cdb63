/*
 * Wear activity that shows a two-column, endlessly scrolling grid of the user's Instagram or
 * Facebook photos and lets them pick one for a complication. onCreate wires the grid and a
 * Wearable API client, then calls checkConnectionAndGetUserMedia. That method fetches when the
 * network is up, via a nearby node otherwise, or waits for the client to connect, and each
 * onLoadMore from the scroll listener repeats the check. getUserMedia pages through the chosen
 * service with the adapter's next-page cursor and routes most failures to startErrorOnboarding,
 * which counts errors and may finish the activity. Picking a photo opens the download activity,
 * and its OK result closes this screen too.
 */
package com.solrerio.wearables.common.complication.provider.social;

import dagger.android.AndroidInjection;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solrerio.common.util.StyleElementFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import com.solrerio.common.Utils;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.api.facebook.FacebookApi;
import com.solrerio.wearables.common.api.facebook.model.FacebookEnvelope;
import com.solrerio.wearables.common.api.instagram.InstagramApi;
import com.solrerio.wearables.common.api.instagram.model.InstagramEnvelope;
import com.solrerio.wearables.common.api.model.PhotoUrls;
import com.solrerio.wearables.common.helper.InfiniteScrollListener;
import com.solrerio.wearables.common.helper.OnItemSelectedListener;
import com.solrerio.wearables.common.helper.PhotoAdapter;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.wearables.databinding.PhotoItemBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class SocialPhotoResultsListActivity extends WearableActivity implements GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = "PhotoResultsList";

    /**
     * The complication id is read from the launching intent and forwarded unchanged to the
     * download activity; the media type extra carries an ordinal of SocialMediaType.
     */
    public static final String EXTRA_COMPLICATION_ID = "complication_id";
    public static final String EXTRA_SOCIAL_MEDIA_TYPE = "social_media_type";

    /**
     * Request code for the download activity; onActivityResult reacts only to this code combined
     * with RESULT_OK.
     */
    public static final int REQUEST_SET_PHOTO = 3;

    public View progress;
    public PhotoAdapter photoAdapter;
    /**
     * Kept as a field so the load-failure paths in every callback can call onLoadFailed on it.
     */
    public InfiniteScrollListener infiniteScrollListener;
    public SharedPreferences sharedPrefs;
    /**
     * Set once in onCreate; it decides which API client and which token preference getUserMedia
     * uses.
     */
    public SocialMediaType type;
    public GoogleApiClient googleApiClient;
    /**
     * Errors are counted per activity instance only; startErrorOnboarding resets this to 0 on the
     * third error.
     */
    public int errorCount;
    public FacebookApi facebookApi;
    public InstagramApi instagramApi;

    /**
     * Declaration order matters because the intent extra holds the ordinal: 0 selects Instagram
     * and 1 selects Facebook.
     */
    public enum SocialMediaType {
        Instagram, Facebook
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fills instagramApi and facebookApi; this must run before the getUserMedia call reached
        // at the end of onCreate, which dereferences one of them.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_photo_results_list);
        setAmbientEnabled();

        // A missing extra defaults to 0, i.e. Instagram, while any value outside 0..1 throws
        // ArrayIndexOutOfBoundsException.
        type = SocialMediaType.values()[getIntent().getIntExtra(EXTRA_SOCIAL_MEDIA_TYPE, 0)];

        RecyclerView recyclerView = findViewById(R.id.photos_recycler_view);
        progress = findViewById(R.id.progress);
        ImageView progressRing = findViewById(R.id.progress_ring);

        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        progressRing.startAnimation(rotation);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(this);
        googleApiClientBuilder.addOnConnectionFailedListener(this);
        googleApiClientBuilder.addApi(Wearable.API);
        googleApiClient = googleApiClientBuilder.build();
        // connect returns before the client is connected, so the first check may take the branch
        // that waits for onConnected.
        googleApiClient.connect();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        infiniteScrollListener = new InfiniteScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                checkConnectionAndGetUserMedia();
            }
        };

        // The same logo serves as both placeholder and error image for each thumbnail.
        photoAdapter = new PhotoAdapter() {
            @Override
            public int getPlaceholderImage() {
                return R.drawable.social_image_provider_logo;
            }

            @Override
            public int getErrorImage() {
                return R.drawable.social_image_provider_logo;
            }
        };
        recyclerView.setAdapter(photoAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(infiniteScrollListener);
        recyclerView.addOnItemTouchListener(new OnItemSelectedListener(this) {
            @Override
            public void onItemSelected(RecyclerView.ViewHolder holder, int position) {
                // The item is looked up by the holder's current adapter position; the position
                // argument is used only as the analytics label below.
                PhotoUrls item = photoAdapter.getPhotoUrlsList().get(holder.getAdapterPosition());
                PhotoItemBinding binding = ((PhotoAdapter.ViewHolder) holder).getBinding();
                // Forwards the complication id and the selected PhotoUrls to the download activity
                // and expects a REQUEST_SET_PHOTO result back.
                startActivityForResult(
                        new Intent(SocialPhotoResultsListActivity.this, SocialPhotoDownloadActivity.class)
                                .putExtra(EXTRA_COMPLICATION_ID, getIntent().getExtras().getInt(EXTRA_COMPLICATION_ID))
                                .putExtra("extra_data", item),
                        REQUEST_SET_PHOTO,
                        getActivityOptions(binding).toBundle());
                Analytics.logEvent(SocialPhotoResultsListActivity.this, Analytics.EventName.MicroApp, Integer.toString(position), "select_photo");
            }
        });

        checkConnectionAndGetUserMedia();
    }

    /**
     * Fetches directly when the network is up; otherwise only if some connected node is nearby. If
     * the client is not yet connected, the check runs again once it connects.
     */
    private void checkConnectionAndGetUserMedia() {
        if (Utils.isNetworkAvailable(this)) {
            getUserMedia();
        } else {
            if (googleApiClient.isConnected()) {
                Wearable.getNodeClient(this).getConnectedNodes()
                        .addOnSuccessListener(new OnSuccessListener<List<Node>>() {
                            @Override
                            public void onSuccess(List<Node> nodes) {
                                // A single nearby node among the connected ones is enough to go
                                // ahead with the fetch.
                                boolean isNearBy = false;
                                for (Node node : nodes) {
                                    if (node.isNearby()) {
                                        isNearBy = true;
                                        break;
                                    }
                                }
                                if (isNearBy) {
                                    getUserMedia();
                                } else {
                                    // The activity finishes only while the grid is still empty, so
                                    // pages already shown stay visible when a later page cannot
                                    // load.
                                    startErrorOnboarding(R.string.error_no_connection_to_phone, photoAdapter.getItemCount() == 0);
                                    infiniteScrollListener.onLoadFailed();
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                StyleElementFactory.concat("checkConnectionAndGetUserMedia could not get node list cause by ", e);
                            }
                        });
            } else {
                // The callback unregisters itself on the first connect, so a later reconnect
                // starts no second fetch; the rerun also rechecks the network, which may have come
                // up meanwhile.
                googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        googleApiClient.unregisterConnectionCallbacks(this);
                        checkConnectionAndGetUserMedia();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                });
            }
        }
    }

    private void getUserMedia() {
        StyleElementFactory.newBuilder("getUserMedia: ").append(photoAdapter.getNextMaxId()).toString();

        if (photoAdapter.getItemCount() == 0 || photoAdapter.getNextMaxId() != null) { // first page, or a further page is available
            if (photoAdapter.getItemCount() == 0) { // only display progress ring on first load
                progress.setVisibility(View.VISIBLE);
            }
            Call call;

            switch (type) {
                case Instagram:
                    // The stored token is passed as is, or null if it is absent; the cursor is
                    // null for the first page.
                    call = instagramApi.getRecentImages(sharedPrefs.getString(getString(R.string.pref_instagram_token), null), photoAdapter.getNextMaxId());
                    call.enqueue(new Callback<InstagramEnvelope>() {
                        @Override
                        public void onResponse(Call<InstagramEnvelope> call, Response<InstagramEnvelope> response) {
                            // The progress ring is hidden for every status code, not just on
                            // success.
                            progress.setVisibility(View.GONE);

                            // The body is read before the switch but only dereferenced for 200,
                            // since Retrofit leaves it null on non-2xx responses.
                            InstagramEnvelope instagramEnvelope = response.body();

                            switch (response.raw().code()) {
                                case 200:
                                    // An empty result ends the activity only on the first page; an
                                    // empty later page still goes to loadPage with its cursor,
                                    // e.g. 12 shown items plus an empty page keeps the 12.
                                    if ((instagramEnvelope.toPhotoUrls().size() == 0) && photoAdapter.getItemCount() == 0) {
                                        startErrorOnboarding(R.string.error_no_photos, true);
                                    } else {
                                        photoAdapter.loadPage(instagramEnvelope.toPhotoUrls(), instagramEnvelope.getPagination().getNextMaxId());
                                    }
                                    break;

                                // A 404 finishes the activity only if nothing is shown yet,
                                // whereas a 503 always finishes it.
                                case 404:
                                    startErrorOnboarding(R.string.error_unable_to_connect, photoAdapter.getItemCount() == 0);
                                    infiniteScrollListener.onLoadFailed();
                                    break;

                                case 503:
                                    startErrorOnboarding(R.string.error_unable_to_connect, true);
                                    infiniteScrollListener.onLoadFailed();
                                    break;

                                // Every other status, such as 400 or 500, is treated as an
                                // authentication failure: the stored token is removed first, so
                                // later requests read null from the preference.
                                default:
                                    StyleElementFactory.newBuilder("getUserMedia code: ").append(response.raw().code()).toString();
                                    sharedPrefs.edit().remove(getString(R.string.pref_instagram_token)).apply();
                                    startErrorOnboarding(R.string.error_authentication, true);
                                    infiniteScrollListener.onLoadFailed();
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<InstagramEnvelope> call, Throwable t) {
                            StyleElementFactory.newBuilder("getUserMedia onFailure: ").append(t.getMessage()).toString();

                            // Matches on the exception message text; a throwable with a null
                            // message is treated as an unknown error.
                            if (t.getMessage() != null && t.getMessage().startsWith("Unable to resolve host")) {
                                // When the host can't be resolved and photos are already shown, no
                                // error screen appears and only onLoadFailed runs below.
                                if (photoAdapter.getItemCount() == 0) {
                                    startErrorOnboarding(R.string.error_unable_to_connect, true);
                                }
                            } else {
                                // String.valueOf turns a null message into "null", because a
                                // switch on a null String would throw NullPointerException.
                                switch (String.valueOf(t.getMessage())) {
                                    case "timeout":
                                        startErrorOnboarding(R.string.error_unable_to_connect, photoAdapter.getItemCount() == 0);
                                        break;

                                    default:
                                        startErrorOnboarding(R.string.error_unknown, photoAdapter.getItemCount() == 0);
                                        break;
                                }
                            }

                            infiniteScrollListener.onLoadFailed();
                        }
                    });
                    break;

                // Same status and failure handling as the Instagram branch; only the token
                // preference, the conversion method and the paging cursor taken from getAfter
                // differ.
                case Facebook:
                    call = facebookApi.getPhotos(sharedPrefs.getString(getString(R.string.pref_facebook_token), null), photoAdapter.getNextMaxId());
                    call.enqueue(new Callback<FacebookEnvelope>() {
                        @Override
                        public void onResponse(Call<FacebookEnvelope> call, Response<FacebookEnvelope> response) {
                            progress.setVisibility(View.GONE);

                            FacebookEnvelope facebookEnvelope = response.body();

                            switch (response.raw().code()) {
                                case 200:
                                    if ((facebookEnvelope.toPhotoUrlsList().size() == 0) && photoAdapter.getItemCount() == 0) {
                                        startErrorOnboarding(R.string.error_no_photos, true);
                                    } else {
                                        photoAdapter.loadPage(facebookEnvelope.toPhotoUrlsList(), facebookEnvelope.getPaging().getAfter());
                                    }
                                    break;

                                case 404:
                                    startErrorOnboarding(R.string.error_unable_to_connect, photoAdapter.getItemCount() == 0);
                                    infiniteScrollListener.onLoadFailed();
                                    break;

                                case 503:
                                    startErrorOnboarding(R.string.error_unable_to_connect, true);
                                    infiniteScrollListener.onLoadFailed();
                                    break;

                                default:
                                    StyleElementFactory.newBuilder("getUserMedia code: ").append(response.raw().code()).toString();
                                    sharedPrefs.edit().remove(getString(R.string.pref_facebook_token)).apply();
                                    startErrorOnboarding(R.string.error_authentication, true);
                                    infiniteScrollListener.onLoadFailed();
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<FacebookEnvelope> call, Throwable t) {
                            StyleElementFactory.newBuilder("getUserMedia onFailure: ").append(t.getMessage()).toString();

                            if (t.getMessage() != null && t.getMessage().startsWith("Unable to resolve host")) {
                                if (photoAdapter.getItemCount() == 0) {
                                    startErrorOnboarding(R.string.error_unable_to_connect, true);
                                }
                            } else {
                                switch (String.valueOf(t.getMessage())) {
                                    case "timeout":
                                        startErrorOnboarding(R.string.error_unable_to_connect, photoAdapter.getItemCount() == 0);
                                        break;

                                    default:
                                        startErrorOnboarding(R.string.error_unknown, photoAdapter.getItemCount() == 0);
                                        break;
                                }
                            }

                            infiniteScrollListener.onLoadFailed();
                        }
                    });
                    break;

                // Reached only by a SocialMediaType value that has no branch above.
                default:
                    throw new RuntimeException("Unsupported Social Media Type");
            }
        }
    }

    private ActivityOptions getActivityOptions(PhotoItemBinding binding) {
        // The tapped thumbnail is paired with the transition_photo name so it animates as a shared
        // element into the started activity.
        Pair<View, String> pair = Pair.create((View) binding.thumbnail, getString(R.string.transition_photo));
        return ActivityOptions.makeSceneTransitionAnimation(this, pair);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful download result ends the flow: RESULT_OK is passed back, and
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SET_PHOTO) {
            setResult(RESULT_OK);
            finishAffinity();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed Wearable client connection is reported as an unknown error and always finishes
        // the activity.
        startErrorOnboarding(R.string.error_unknown, true);
    }

    /**
     * Shows an onboarding screen with the given message and optionally finishes. Every third call
     * within this instance replaces the plain resource id with text that appends the re-login
     * help, then resets the count: calls 1 and 2 pass the id, call 3 passes the combined text, and
     * call 4 starts again with the id.
     */
    private void startErrorOnboarding(int stringResourceId, boolean finishActivity) {
        boolean displayFAQ = false;
        errorCount = errorCount + 1;
        StyleElementFactory.newBuilder("Error Count: ").append(errorCount).toString();
        if (errorCount >= 3) { // 3 strikes and your out
            errorCount = 0;
            displayFAQ = true;
        }

        Intent intent;
        if (displayFAQ) {
            intent = OnboardingActivity.generateIntent(this, new String[]{getString(stringResourceId) + " " + getString(R.string.re_login_help)});
        } else {
            intent = OnboardingActivity.generateIntent(this, new int[]{stringResourceId});
        }

        startActivity(intent);

        // errorCount lives on this instance, so finishing here also drops the count, and a new
        // activity starts again at 0.
        if (finishActivity) {
            finish();
        }

        // The transition override comes after startActivity and finish so that it applies to the
        // switch just started.
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

}
