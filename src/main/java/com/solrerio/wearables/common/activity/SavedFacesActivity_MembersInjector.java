/*
 * Gives SavedFacesActivity its FaceDao by taking one from the Provider on each injection and
 * assigning the public faceDao field. injectMembers throws NullPointerException for a null
 * activity. The static injectFaceDao does the same assignment without that check.
 */
package com.solrerio.wearables.common.activity;

import dagger.MembersInjector;

import com.solrerio.wearables.datastore.room.dao.FaceDao;

import javax.inject.Provider;

public final class SavedFacesActivity_MembersInjector implements MembersInjector<SavedFacesActivity> {
  public final Provider<FaceDao> faceDaoProvider;

  public SavedFacesActivity_MembersInjector(Provider<FaceDao> faceDaoProvider) {
    this.faceDaoProvider = faceDaoProvider;
  }

  public static MembersInjector<SavedFacesActivity> create(Provider<FaceDao> faceDaoProvider) {
    return new SavedFacesActivity_MembersInjector(faceDaoProvider);
  }

  @Override
  public void injectMembers(SavedFacesActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.faceDao = faceDaoProvider.get();
  }

  public static void injectFaceDao(SavedFacesActivity instance, Provider<FaceDao> faceDaoProvider) {
    instance.faceDao = faceDaoProvider.get();
  }
}
