/*
 * Creates the app's network and storage objects. An OkHttpClient and a Gson converter factory are
 * passed into each of the two Retrofit API builders, and the Room AppDatabase is passed into each
 * DAO method. The parameters therefore fix the order of construction: the client and converter
 * come before the APIs, and the database comes before the DAOs.
 */
package com.solrerio.wearables.common.dagger;

import android.app.Application;
import android.arch.persistence.room.Room;

import com.google.gson.Gson;

import com.solrerio.wearables.common.api.facebook.FacebookApi;
import com.solrerio.wearables.common.api.instagram.InstagramApi;
import com.solrerio.wearables.datastore.room.AppDatabase;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class DatastoreAppModule {

    /**
     * Every call builds a new client with OkHttp's default settings.
     */
    public OkHttpClient provideHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    public GsonConverterFactory provideConverterFactory() {
        // Gson with its default settings
        Gson config = new Gson();
        return GsonConverterFactory.create(config);
    }

    public FacebookApi provideFacebookApi(OkHttpClient client, GsonConverterFactory factory) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Reads the base URL from a JVM system property and falls back to the built-in URL when
        // the property is unset. Retrofit throws IllegalArgumentException when a URL's path does
        // not end in a slash, so an override must end with one.
        builder.baseUrl(System.getProperty("facebook.api.url", "https://graph.facebook.com/v3.1/"));
        builder.addConverterFactory(factory);
        builder.client(client);
        return builder.build().create(FacebookApi.class);
    }

    public InstagramApi provideInstagramApi(OkHttpClient client, GsonConverterFactory factory) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Uses the same pattern as the Facebook client, with its own property name and default
        // URL.
        builder.baseUrl(System.getProperty("instagram.api.url", "https://api.instagram.com/"));
        builder.addConverterFactory(factory);
        builder.client(client);
        return builder.build().create(InstagramApi.class);
    }

    public AppDatabase provideDatabase(Application app) {
        // Opens a database file named app. A version-1 database is upgraded with MIGRATION_1_2.
        // Any other version change with no registered migration drops and recreates the tables,
        // and the stored data is lost.
        return Room.databaseBuilder(app, AppDatabase.class, "app")
                .addMigrations(AppDatabase.MIGRATION_1_2)
                .fallbackToDestructiveMigration()
                .build();
    }

    public CategoryDao provideCategoryDao(AppDatabase db) {
        return db.categoryDao();
    }

    public FaceDao provideFaceDao(AppDatabase db) {
        return db.faceDao();
    }
}
