/*
 * Builds the datastore application's dependency graph with Dagger. A builder takes the
 * Application, and the component constructor then wires providers for the HTTP client, the Gson
 * converter, the Instagram and Facebook APIs, the Room database and its DAOs, and a view model
 * factory. It also registers one subcomponent builder per activity in a map keyed by activity
 * class. The dispatching Android injector handed to DatastoreApplication uses that map to create a
 * subcomponent for an activity, and the subcomponent fills the activity's members from the
 * component's shared providers. Providers wrapped in DoubleCheck hand out one instance per
 * component, while the rest build anew on each get().
 */
package com.solrerio.wearables.common.dagger;

import retrofit2.converter.gson.GsonConverterFactory;
import dagger.internal.Preconditions;
import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import inject.impl.NoOpMembersInjector;

import com.solrerio.wearables.common.activity.CategoryActivity;
import com.solrerio.wearables.common.activity.CategoryActivity_MembersInjector;
import com.solrerio.wearables.common.activity.SavedFacesActivity;
import com.solrerio.wearables.common.activity.SavedFacesActivity_MembersInjector;
import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity;
import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity_MembersInjector;
import com.solrerio.wearables.common.api.facebook.FacebookApi;
import com.solrerio.wearables.common.api.instagram.InstagramApi;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoProviderConfigActivity;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoProviderConfigActivity_MembersInjector;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoResultsListActivity;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoResultsListActivity_MembersInjector;
import com.solrerio.wearables.common.viewmodel.DatastoreViewModelFactory;
import com.solrerio.wearables.common.viewmodel.DatastoreViewModelFactory_Factory;
import com.solrerio.wearables.datastore.room.AppDatabase;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;
import com.solrerio.wearables.datastore.room.viewmodel.CategoryListViewModel;
import com.solrerio.wearables.datastore.room.viewmodel.CategoryListViewModel_Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import java.util.Map;

/**
 * Dagger component wiring the datastore application's dependencies and activity injectors.
 * @see DatastoreApplication
 */
public final class DaggerDatastoreAppComponent implements DatastoreAppComponent {

    /**
     * Returns the exact Application object given to the builder; the database provider is built on
     * top of it.
     */
    public Provider<Application> applicationProvider;

    /**
     * Not cached, so every get() yields a new CategoryListViewModel built with the shared
     * CategoryDao.
     */
    public Provider<CategoryListViewModel> categoryListViewModelProvider;

    /**
     * Maps view model classes to their providers and feeds DatastoreViewModelFactory; it currently
     * holds one entry, for CategoryListViewModel.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Keyed by activity class; each value's get() produces a fresh subcomponent builder, and the
     * dispatching injector looks activities up here.
     */
    public Provider<Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>> mapOfClassOfAndProviderOfFactoryOfProvider;

    public Provider<CategoryDao> provideCategoryDaoProvider;

    public Provider<DatastoreViewModelFactory> datastoreViewModelFactoryProvider;

    /**
     * One AppDatabase per component, shared by both the CategoryDao and FaceDao providers so they
     * work on the same database object.
     */
    public Provider<AppDatabase> provideDatabaseProvider;

    public Provider<ViewModel> bindCategoryListViewModelProvider;

    public Provider<DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity.SocialPhotoProviderConfigActivitySubcomponent.Builder> socialPhotoProviderConfigActivitySubcomponentBuilderProvider;

    public Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider;

    public Provider<DatastoreActivityModule_ContributeSocialPhotoResultsListActivity.SocialPhotoResultsListActivitySubcomponent.Builder> socialPhotoResultsListActivitySubcomponentBuilderProvider;

    public Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider2;

    public Provider<DatastoreActivityModule_ContributeCategoryEntryDialogActivity.CategoryEntryDialogActivitySubcomponent.Builder> categoryEntryDialogActivitySubcomponentBuilderProvider;

    public Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider3;

    public Provider<DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent.Builder> categoryActivitySubcomponentBuilderProvider;

    public Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider4;

    public Provider<DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent.Builder> savedFacesActivitySubcomponentBuilderProvider;

    public Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider5;

    /**
     * Built over the activity-class map; DatastoreApplication receives it through its members
     * injector.
     */
    public Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

    /**
     * Used by inject(DatastoreApplication) to hand the application its dispatching injector.
     */
    public MembersInjector<DatastoreApplication> datastoreApplicationMembersInjector;

    /**
     * Cached, so the Instagram and Facebook API providers share one OkHttpClient.
     */
    public Provider<OkHttpClient> provideHttpClientProvider;

    public Provider<GsonConverterFactory> provideConverterFactoryProvider;

    public Provider<InstagramApi> provideInstagramApiProvider;

    public Provider<FacebookApi> provideFacebookApiProvider;

    public Provider<FaceDao> provideFaceDaoProvider;

    /**
     * Entry point for creating the component; application(...) must be called on the returned
     * builder before build(), or build() throws.
     */
    public static DatastoreAppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Every provider field is assigned in initialize, so the builder passed here must already hold
     * a non-null application.
     */
    public DaggerDatastoreAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Order matters here because each provider takes earlier providers as constructor arguments,
     * and reading a field before it is assigned would pass null. For example, the Instagram API
     * provider needs the HTTP client and converter providers, and the database provider needs
     * applicationProvider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Deliberately not cached: each get() returns a new builder, so every activity injection
        // gets its own subcomponent seeded with that activity.
        this.socialPhotoProviderConfigActivitySubcomponentBuilderProvider = new Factory<DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity.SocialPhotoProviderConfigActivitySubcomponent.Builder>() {
            @Override
            public DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity.SocialPhotoProviderConfigActivitySubcomponent.Builder get() {
                return new SocialPhotoProviderConfigActivitySubcomponentBuilder();
            }
        };
        // The raw cast reuses the same provider under the AndroidInjector.Factory type the map
        // requires. It is unchecked, so the subcomponent builder type has to implement that
        // factory interface for the dispatching injector to use it.
        this.bindAndroidInjectorFactoryProvider = (Provider) this.socialPhotoProviderConfigActivitySubcomponentBuilderProvider;
        this.socialPhotoResultsListActivitySubcomponentBuilderProvider = new Factory<DatastoreActivityModule_ContributeSocialPhotoResultsListActivity.SocialPhotoResultsListActivitySubcomponent.Builder>() {
            @Override
            public DatastoreActivityModule_ContributeSocialPhotoResultsListActivity.SocialPhotoResultsListActivitySubcomponent.Builder get() {
                return new SocialPhotoResultsListActivitySubcomponentBuilder();
            }
        };
        this.bindAndroidInjectorFactoryProvider2 = (Provider) this.socialPhotoResultsListActivitySubcomponentBuilderProvider;
        this.categoryEntryDialogActivitySubcomponentBuilderProvider = new Factory<DatastoreActivityModule_ContributeCategoryEntryDialogActivity.CategoryEntryDialogActivitySubcomponent.Builder>() {
            @Override
            public DatastoreActivityModule_ContributeCategoryEntryDialogActivity.CategoryEntryDialogActivitySubcomponent.Builder get() {
                return new CategoryEntryDialogActivitySubcomponentBuilder();
            }
        };
        this.bindAndroidInjectorFactoryProvider3 = (Provider) this.categoryEntryDialogActivitySubcomponentBuilderProvider;
        this.categoryActivitySubcomponentBuilderProvider = new Factory<DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent.Builder>() {
            @Override
            public DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent.Builder get() {
                return new CategoryActivitySubcomponentBuilder();
            }
        };
        this.bindAndroidInjectorFactoryProvider4 = (Provider) this.categoryActivitySubcomponentBuilderProvider;
        this.savedFacesActivitySubcomponentBuilderProvider = new Factory<DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent.Builder>() {
            @Override
            public DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent.Builder get() {
                return new SavedFacesActivitySubcomponentBuilder();
            }
        };
        this.bindAndroidInjectorFactoryProvider5 = (Provider) this.savedFacesActivitySubcomponentBuilderProvider;
        // The map is sized for five entries, one per injectable activity. An activity class
        // missing from the map has no injector in this component.
        this.mapOfClassOfAndProviderOfFactoryOfProvider = MapProviderFactory.<Class<? extends Activity>, AndroidInjector.Factory<? extends Activity>>builder(5)
                .put(SocialPhotoProviderConfigActivity.class, this.bindAndroidInjectorFactoryProvider)
                .put(SocialPhotoResultsListActivity.class, this.bindAndroidInjectorFactoryProvider2)
                .put(CategoryEntryDialogActivity.class, this.bindAndroidInjectorFactoryProvider3)
                .put(CategoryActivity.class, this.bindAndroidInjectorFactoryProvider4)
                .put(SavedFacesActivity.class, this.bindAndroidInjectorFactoryProvider5)
                .build();
        // The dispatching injector receives the map provider, not a built map, and resolves an
        // activity's factory through it.
        this.dispatchingAndroidInjectorProvider = new DispatchingAndroidInjector_Factory<>(this.mapOfClassOfAndProviderOfFactoryOfProvider);
        this.datastoreApplicationMembersInjector = new DatastoreApplication_MembersInjector(dispatchingAndroidInjectorProvider);
        // DoubleCheck memoises the first get() result so later calls reuse the same client for the
        // life of this component.
        this.provideHttpClientProvider = DoubleCheck.provider(new DatastoreAppModule_ProvideHttpClientFactory(builder.datastoreAppModule));
        this.provideConverterFactoryProvider = DoubleCheck.provider(new DatastoreAppModule_ProvideConverterFactoryFactory(builder.datastoreAppModule));
        // Needs the client and converter providers assigned above; both API singletons are built
        // lazily on first use.
        this.provideInstagramApiProvider = DoubleCheck.provider(new DatastoreAppModule_ProvideInstagramApiFactory(builder.datastoreAppModule, provideHttpClientProvider, provideConverterFactoryProvider));
        this.provideFacebookApiProvider = DoubleCheck.provider(new DatastoreAppModule_ProvideFacebookApiFactory(builder.datastoreAppModule, provideHttpClientProvider, provideConverterFactoryProvider));
        // Repeats the builder's null guard before wrapping the instance, so a null application
        // fails here with the message "instance cannot be null".
        Preconditions.checkNotNull(builder.application, "instance cannot be null");
        this.applicationProvider = InstanceFactory.create(builder.application);
        // Must follow the applicationProvider assignment, because the database factory receives
        // that provider and would otherwise get null.
        this.provideDatabaseProvider = DoubleCheck.provider(new DatastoreAppModule_ProvideDatabaseFactory(builder.datastoreAppModule, applicationProvider));
        // Built from the cached database provider, so the DAO and the database are each created
        // once and shared.
        this.provideCategoryDaoProvider = DoubleCheck.provider(new DatastoreAppModule_ProvideCategoryDaoFactory(builder.datastoreAppModule, provideDatabaseProvider));
        // NoOpMembersInjector performs no field injection on the view model; the DAO reaches it
        // only through the constructor-side provider.
        this.categoryListViewModelProvider = new CategoryListViewModel_Factory((MembersInjector) NoOpMembersInjector.INSTANCE, provideCategoryDaoProvider);
        // Widened to Provider<ViewModel> with a raw cast so it fits the view model map's value
        // type.
        this.bindCategoryListViewModelProvider = (Provider) categoryListViewModelProvider;
        // Only CategoryListViewModel is registered, so DatastoreViewModelFactory has a provider
        // for that class alone.
        this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1).put(CategoryListViewModel.class, bindCategoryListViewModelProvider).build();
        // One view model factory per component, shared by every CategoryActivity injection.
        this.datastoreViewModelFactoryProvider = DoubleCheck.provider(new DatastoreViewModelFactory_Factory(mapOfClassOfAndProviderOfViewModelProvider));
        // Reuses the same cached database provider as the CategoryDao, so both DAOs come from one
        // AppDatabase.
        this.provideFaceDaoProvider = DoubleCheck.provider(new DatastoreAppModule_ProvideFaceDaoFactory(builder.datastoreAppModule, provideDatabaseProvider));
    }

    /**
     * Gives the application its DispatchingAndroidInjector, which it needs before any activity
     * listed in the map can be injected.
     */
    @Override
    public void inject(DatastoreApplication datastoreApplication) {
        datastoreApplicationMembersInjector.injectMembers(datastoreApplication);
    }

    /**
     * Collects the inputs for the component. Nothing in this file sets datastoreAppModule, so
     * build() always falls back to a default DatastoreAppModule.
     */
    private static final class Builder implements DatastoreAppComponent.Builder {
        public DatastoreAppModule datastoreAppModule;

        public Application application;

        @Override
        public DaggerDatastoreAppComponent.Builder application(Application application) {
            // Rejects null as soon as it is set, so a missing application later shows up only as
            // the "must be set" error in build().
            if (application == null) {
                throw new NullPointerException();
            }
            this.application = application;
            return this;
        }

        @Override
        public DatastoreAppComponent build() {
            // A missing module is replaced with a new default instance rather than treated as an
            // error.
            if (datastoreAppModule == null) {
                this.datastoreAppModule = new DatastoreAppModule();
            }

            // An application is required, because the database provider depends on it; the message
            // names the Application class.
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }

            // Hands this builder to the constructor, which reads both the module and the
            // application from it.
            return new DaggerDatastoreAppComponent(this);
        }
    }

    /**
     * Created fresh for each activity injection. seedInstance must be called with the activity
     * before build(), and a null activity is rejected at once.
     */
    private final class SocialPhotoProviderConfigActivitySubcomponentBuilder extends DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity.SocialPhotoProviderConfigActivitySubcomponent.Builder {
        public SocialPhotoProviderConfigActivity seedInstance;

        @Override
        public void seedInstance(SocialPhotoProviderConfigActivity instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            this.seedInstance = instance;
        }

        @Override
        public DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity.SocialPhotoProviderConfigActivitySubcomponent build() {
            // Guards against build() being called without a seeded activity.
            if (seedInstance == null) {
                throw new IllegalStateException(SocialPhotoProviderConfigActivity.class.getCanonicalName() + " must be set");
            }

            // Inner, non-static class, so the new subcomponent reads the enclosing component's
            // provider fields directly.
            return new SocialPhotoProviderConfigActivitySubcomponentImpl(this);
        }
    }

    /**
     * Follows the same seed-then-build rule as the other activity builders; its subcomponent
     * injects a SocialPhotoResultsListActivity.
     */
    private final class SocialPhotoResultsListActivitySubcomponentBuilder extends DatastoreActivityModule_ContributeSocialPhotoResultsListActivity.SocialPhotoResultsListActivitySubcomponent.Builder {
        public SocialPhotoResultsListActivity seedInstance;

        @Override
        public void seedInstance(SocialPhotoResultsListActivity instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            this.seedInstance = instance;
        }

        @Override
        public DatastoreActivityModule_ContributeSocialPhotoResultsListActivity.SocialPhotoResultsListActivitySubcomponent build() {
            // A builder whose seedInstance was never called fails here instead of yielding a
            // subcomponent.
            if (seedInstance == null) {
                throw new IllegalStateException(SocialPhotoResultsListActivity.class.getCanonicalName() + " must be set");
            }

            return new SocialPhotoResultsListActivitySubcomponentImpl(this);
        }
    }

    /**
     * Seed-then-build builder for CategoryEntryDialogActivity; a null activity throws
     * NullPointerException from seedInstance.
     */
    private final class CategoryEntryDialogActivitySubcomponentBuilder extends DatastoreActivityModule_ContributeCategoryEntryDialogActivity.CategoryEntryDialogActivitySubcomponent.Builder {
        public CategoryEntryDialogActivity seedInstance;

        @Override
        public void seedInstance(CategoryEntryDialogActivity instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            this.seedInstance = instance;
        }

        @Override
        public DatastoreActivityModule_ContributeCategoryEntryDialogActivity.CategoryEntryDialogActivitySubcomponent build() {
            // Fails with the activity's canonical class name when no instance was seeded.
            if (seedInstance == null) {
                throw new IllegalStateException(CategoryEntryDialogActivity.class.getCanonicalName() + " must be set");
            }

            return new CategoryEntryDialogActivitySubcomponentImpl(this);
        }
    }

    /**
     * Seed-then-build builder for CategoryActivity. Unlike the other activities' subcomponents,
     * its subcomponent runs initialize to also bind the view model factory.
     */
    private final class CategoryActivitySubcomponentBuilder extends DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent.Builder {
        public CategoryActivity seedInstance;

        @Override
        public void seedInstance(CategoryActivity instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            this.seedInstance = instance;
        }

        @Override
        public DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent build() {
            // Fails with the activity's canonical class name when no instance was seeded.
            if (seedInstance == null) {
                throw new IllegalStateException(CategoryActivity.class.getCanonicalName() + " must be set");
            }

            return new CategoryActivitySubcomponentImpl(this);
        }
    }

    /**
     * Seed-then-build builder for SavedFacesActivity, whose subcomponent needs only the FaceDao
     * provider.
     */
    private final class SavedFacesActivitySubcomponentBuilder extends DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent.Builder {
        public SavedFacesActivity seedInstance;

        @Override
        public void seedInstance(SavedFacesActivity instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            this.seedInstance = instance;
        }

        @Override
        public DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent build() {
            // Fails with the activity's canonical class name when no instance was seeded.
            if (seedInstance == null) {
                throw new IllegalStateException(SavedFacesActivity.class.getCanonicalName() + " must be set");
            }

            return new SavedFacesActivitySubcomponentImpl(this);
        }
    }

    /**
     * Injects a SocialPhotoProviderConfigActivity with the component's cached Instagram and
     * Facebook API providers, so every such activity shares the same API instances.
     */
    private final class SocialPhotoProviderConfigActivitySubcomponentImpl implements DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity.SocialPhotoProviderConfigActivitySubcomponent {
        public MembersInjector<SocialPhotoProviderConfigActivity> socialPhotoProviderConfigActivityMembersInjector;

        /**
         * The builder's seeded activity is not read here; the activity to fill arrives later
         * through inject.
         */
        private SocialPhotoProviderConfigActivitySubcomponentImpl(SocialPhotoProviderConfigActivitySubcomponentBuilder builder) {

            this.socialPhotoProviderConfigActivityMembersInjector = new SocialPhotoProviderConfigActivity_MembersInjector(provideInstagramApiProvider, provideFacebookApiProvider);
        }

        private void initialize(SocialPhotoProviderConfigActivitySubcomponentBuilder builder) {
            this.socialPhotoProviderConfigActivityMembersInjector = new SocialPhotoProviderConfigActivity_MembersInjector(provideInstagramApiProvider, provideFacebookApiProvider);
        }

        /**
         * Delegates to the members injector built in the constructor.
         */
        @Override
        public void inject(SocialPhotoProviderConfigActivity activity) {
            socialPhotoProviderConfigActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Gives a SocialPhotoResultsListActivity the same two cached API providers as the config
     * activity.
     */
    private final class SocialPhotoResultsListActivitySubcomponentImpl implements DatastoreActivityModule_ContributeSocialPhotoResultsListActivity.SocialPhotoResultsListActivitySubcomponent {
        public MembersInjector<SocialPhotoResultsListActivity> socialPhotoResultsListActivityMembersInjector;

        private SocialPhotoResultsListActivitySubcomponentImpl(SocialPhotoResultsListActivitySubcomponentBuilder builder) {

            this.socialPhotoResultsListActivityMembersInjector = new SocialPhotoResultsListActivity_MembersInjector(provideInstagramApiProvider, provideFacebookApiProvider);
        }

        private void initialize(SocialPhotoResultsListActivitySubcomponentBuilder builder) {
            this.socialPhotoResultsListActivityMembersInjector = new SocialPhotoResultsListActivity_MembersInjector(provideInstagramApiProvider, provideFacebookApiProvider);
        }

        /**
         * Delegates to the members injector built in the constructor.
         */
        @Override
        public void inject(SocialPhotoResultsListActivity activity) {
            socialPhotoResultsListActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Gives a CategoryEntryDialogActivity the shared CategoryDao provider, so it reaches the same
     * database as the category screens.
     */
    private final class CategoryEntryDialogActivitySubcomponentImpl implements DatastoreActivityModule_ContributeCategoryEntryDialogActivity.CategoryEntryDialogActivitySubcomponent {
        public MembersInjector<CategoryEntryDialogActivity> categoryEntryDialogActivityMembersInjector;

        private CategoryEntryDialogActivitySubcomponentImpl(CategoryEntryDialogActivitySubcomponentBuilder builder) {

            this.categoryEntryDialogActivityMembersInjector = new CategoryEntryDialogActivity_MembersInjector(provideCategoryDaoProvider);
        }

        private void initialize(CategoryEntryDialogActivitySubcomponentBuilder builder) {
            this.categoryEntryDialogActivityMembersInjector = new CategoryEntryDialogActivity_MembersInjector(provideCategoryDaoProvider);
        }

        /**
         * Delegates to the members injector built in the constructor.
         */
        @Override
        public void inject(CategoryEntryDialogActivity activity) {
            categoryEntryDialogActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Gives a CategoryActivity the view model factory plus both DAO providers; all three are
     * cached at component level.
     */
    private final class CategoryActivitySubcomponentImpl implements DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent {
        public MembersInjector<CategoryActivity> categoryActivityMembersInjector;

        /**
         * Sets up the view model binding and the members injector through initialize.
         */
        public CategoryActivitySubcomponentImpl(CategoryActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(CategoryActivitySubcomponentBuilder builder) {
            // Exposes the cached DatastoreViewModelFactory under the ViewModelProvider.Factory
            // type through an unchecked raw cast; this must run before the members injector below
            // is built from it.
            this.bindViewModelFactoryProvider = (Provider) datastoreViewModelFactoryProvider;
            this.categoryActivityMembersInjector = new CategoryActivity_MembersInjector(bindViewModelFactoryProvider, provideCategoryDaoProvider, provideFaceDaoProvider);
        }

        /**
         * Assigned in initialize and read only when the members injector is built.
         */
        public Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

        @Override
        public void inject(CategoryActivity activity) {
            categoryActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Gives a SavedFacesActivity only the shared FaceDao provider.
     */
    private final class SavedFacesActivitySubcomponentImpl implements DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent {
        public MembersInjector<SavedFacesActivity> savedFacesActivityMembersInjector;

        private SavedFacesActivitySubcomponentImpl(SavedFacesActivitySubcomponentBuilder builder) {

            this.savedFacesActivityMembersInjector = new SavedFacesActivity_MembersInjector(provideFaceDaoProvider);
        }

        private void initialize(SavedFacesActivitySubcomponentBuilder builder) {
            this.savedFacesActivityMembersInjector = new SavedFacesActivity_MembersInjector(provideFaceDaoProvider);
        }

        /**
         * Delegates to the members injector built in the constructor.
         */
        @Override
        public void inject(SavedFacesActivity activity) {
            savedFacesActivityMembersInjector.injectMembers(activity);
        }
    }
}
