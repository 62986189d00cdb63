/*
 * Saves and restores the retrograde face's four style choices as JSON. A lazily created singleton
 * uses the preferences store of its base class. processConfig reads the saved JSON into a
 * Settings2 object, looks each stored id up in a fresh StyleCatalog, and pushes every match into
 * the RetrogradeWatchFace singleton. setCurrentStyleDataFromWatchFace copies the face's current
 * ids back, and configsToJson then serializes them. Each id is applied on its own, so a null or
 * unmatched id leaves that style as it is.
 */
package app.watchface.retrograde;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

import com.solrerio.common.util.StyleElementFactory;

public class RetrogradeStyleConfigs  extends StyleConfigs {

  static final String TAG = "EA_Retrograde";

  public static RetrogradeStyleConfigs instance;

  /**
   * The context is checked only on the first call, so later calls may pass null; a null context
   * before the instance exists throws IllegalStateException.
   */
  public static RetrogradeStyleConfigs getOrCreate(final Context context) {
      if (instance == null) {
          if (context == null) {
              throw new IllegalStateException("CANNOT INITIALIZE " + TAG + " CONFIG SETTINGS WITH NULL CONTEXT");
          }
          instance = new RetrogradeStyleConfigs(context);
      }
      return instance;
  }

  /**
   * Each field holds a StyleElement id, not the element; processConfig turns the ids back into
   * elements through StyleCatalog lookups.
   */
  class Settings2 {
      @Expose
      public String                    dorroVoId;

      @Expose
      public String                    dialColorId;

      @Expose
      public String                    handColorId;

      @Expose
      public String                    accentColorId;
  }

public Settings2            settings;

  @Override
  public String configsToJson() {
      return DataAcquirer.getInstance().gson.toJson(settings);
  }

  @Override
  public void applyJsonFromConfigs() {
      String data = getJsonFromSharedPrefs();
      // A null or empty stored string gives a fresh Settings2 with every id null, so processConfig
      // then changes no style.
      if (data != null && !data.isEmpty()) {
          settings = DataAcquirer.getInstance().gson.fromJson(data, Settings2.class);
      }
      else {
          settings = new Settings2();
      }
  }

  @Override
  public void setCurrentStyleDataFromWatchFace() {
      RetrogradeWatchFace wf = RetrogradeWatchFace.getInstance();
      settings.dialColorId = wf.getDialColor().getId();
      settings.dorroVoId = wf.getDorroVo().getId();
      settings.handColorId = wf.getHandColor().getId();
      settings.accentColorId = wf.getAccentColor().getId();
  }

  @Override
  public void processConfig() {
      StringBuilder dbg = StyleElementFactory.newBuilder("JSON: ");

      // Reloads settings from preferences first, so values changed in memory but not saved are
      // replaced by the stored ones.
      applyJsonFromConfigs();
      dbg.append(DataAcquirer.getInstance().gson.toJson(settings)).toString();

      // A new catalog is built on each call; a null lookup result for any id is skipped, leaving
      // that style unchanged.
      StyleCatalog config = new StyleCatalog(applicationContext);
      if (settings.dialColorId != null) {
          StyleElement element = config.getDialColorFromId(settings.dialColorId);
          if (element != null) {
              RetrogradeWatchFace wf = RetrogradeWatchFace.getInstance();
              wf.setDialColor(element);
          }
      }

      if (settings.dorroVoId != null) {
          StyleElement element = config.getDorroVoFromId(settings.dorroVoId);
          if (element != null) {
              RetrogradeWatchFace wf = RetrogradeWatchFace.getInstance();
              wf.setDorroVo(element);
          }
      }

      if (settings.handColorId != null) {
          StyleElement element = config.getHandColorFromId(settings.handColorId);
          if (element != null) {
              RetrogradeWatchFace wf = RetrogradeWatchFace.getInstance();
              wf.setHandColor(element);
          }
      }

      if (settings.accentColorId != null) {
          StyleElement element = config.getAccentColorFromId(settings.accentColorId);
          if (element != null) {
              RetrogradeWatchFace wf = RetrogradeWatchFace.getInstance();
              wf.setAccentColor(element);
          }
      }

  }

  public RetrogradeStyleConfigs(final Context context) {
      super(TAG, context);
  }
}
