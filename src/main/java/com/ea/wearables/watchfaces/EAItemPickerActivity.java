/*
 * Item picker for watch face style options. On create and on each new intent it asks AppComponent
 * for the element currently set for watchFaceConfigId and settingType, and marks that element
 * selected. Previews come from the face's own screenshot. When an option is picked, the element at
 * that position is applied to the face object, and the face's style configs are then saved to
 * shared preferences. The settingType string decides which interface or face class the face object
 * is cast to and which setter receives the element.
 */
package com.ea.wearables.watchfaces;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.style.StyleElementHolder;
import app.style.StyleElementAccessor;
import app.style.ElementProvider;
import app.style.DialHolder;

import app.style.BezelHolder;
import app.style.HandHolder;
import app.style.IndexHolder;
import app.style.LogoHolder;
import app.style.PopHolder;
import app.style.AccentHolder;
import app.style.SecondHandHolder;
import app.watchface.tacticalsport.TacticalSportRenderer;
import app.watchface.classic.ClassicWatchFace;
import app.braveria.style.MechanicalWatchFace;
import app.emoticon.EmoticonWatchFace;
import app.watchface.digital.renderer.Digital10WatchFace;
import app.watchface.digital11.Digital11WatchFace;

import com.solrerio.common.StyleElement;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.common.ui.activity.ItemPickerActivity;

public class EAItemPickerActivity extends ItemPickerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate so the base setup has finished before the current item is
        // marked.
        setCurrentItem(AppComponent.getStyleElement(watchFaceConfigId, settingType));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaches the existing instance without another onCreate, so the current item
        // is looked up again here.
        setCurrentItem(AppComponent.getStyleElement(watchFaceConfigId, settingType));
    }

    @Override
    public Bitmap generatePreview() {
        // The preview bitmap is taken from the face object registered under watchFaceConfigId,
        // with true passed to getPreviewScreenshot.
        return AppComponent.getWatchFace(watchFaceConfigId).getPreviewScreenshot(true);

    }

    @Override
    public void setOption(int position) {
        // The face is kept as Object because each case casts it to a different type. A face that
        // lacks the type a case needs throws ClassCastException, and nothing gets saved.
        Object faceConfig = AppComponent.getWatchFace(watchFaceConfigId);
        // position must index an element of settingElements, the options this picker shows.
        StyleElement s = settingElements.get(position);
        // A switch on a String compares with equals, so settingType must match a label exactly,
        // including any _2 suffix, and a null settingType throws NullPointerException. For
        // example, "emoticon_placement" casts the face to EmoticonWatchFace and calls setPlacement
        // with s.
        switch (settingType) {
            case "accent_colorable":
                ((Styleable.AccentColorable) faceConfig).setAccentColor(s);
                break;
            case "date_colorable":
                ((Styleable.DateColorable) faceConfig).setDateColor(s);
                break;
            case "hand_colorable":
                ((Styleable.HandColorable) faceConfig).setHandColor(s);
                break;
            case "text_colorable":
                ((Styleable.TextColorable) faceConfig).setTextColor(s);
                break;
            case "dial_colorable":
                ((Styleable.DialColorable) faceConfig).setDialColor(s);
                break;
            case "pop_colorable":
                ((Styleable.PopColorable) faceConfig).setPopColor(s);
                break;
            case "dial_styleable":
                ((Styleable.DialStyleable) faceConfig).setDorroVo(s);
                break;
            case "index_colorable":
                ((Styleable.IndexColorable) faceConfig).setIndexColor(s);
                break;
            case "index_styleable":
                ((Styleable.IndexStyleable) faceConfig).setIndexStyle(s);
                break;
            // From here on, several cases cast to one concrete face class instead of a Styleable
            // interface, so each works only when that face is the one selected.
            case "acetate_styleable":
                ((MechanicalWatchFace) faceConfig).setAcetateStyle(s);
                break;
            case "metal_styleable":
                ((StyleElementHolder) faceConfig).setStyleElement(s);
                break;
            case "hand_styleable":
                ((PopHolder) faceConfig).setPop(s);
                break;
            case "bottom_styleable":
                ((ClassicWatchFace) faceConfig).setBottomStyle(s);
                break;
            case "hand_colorable_2":
                ((LogoHolder) faceConfig).setLogo(s);
                break;
            case "dial_colorable_2":
                ((DialHolder) faceConfig).setDial(s);
                break;
            case "accent_colorable_2":
                ((ElementProvider) faceConfig).setElement(s);
                break;
            case "metal_colorable":
                ((SecondHandHolder) faceConfig).setSecondHand(s);
                break;
            case "logo_colorable":
                ((AccentHolder) faceConfig).setAccent(s);
                break;
            case "feature_colorable":
                ((HandHolder) faceConfig).setHand(s);
                break;
            case "glass_filter_colorable":
                ((IndexHolder) faceConfig).setIndex(s);
                break;
            case "digits_colorable":
                ((Styleable.DigitsColorable) faceConfig).setDigitsColor(s);
                break;
            case "feature_colorable_2":
                ((BezelHolder) faceConfig).setBezel(s);
                break;
            // Two settings target EmoticonWatchFace, each through its own setter.
            case "emoticon_colorable":
                ((EmoticonWatchFace) faceConfig).setColorable(s);
                break;
            case "emoticon_placement":
                ((EmoticonWatchFace) faceConfig).setPlacement(s);
                break;
            // Three TacticalSportRenderer settings go to separate setters: minute and hour hands
            // here, then counter and marking below.
            case "minute_hour_hands_colorable":
                ((TacticalSportRenderer) faceConfig).setMinuteHourColor(s);
                break;
            case "second_hand_colorable":
                ((StyleElementAccessor) faceConfig).setConfiguredStyleElement(s);
                break;
            case "counter_colorable":
                ((TacticalSportRenderer) faceConfig).setCounterColor(s);
                break;
            case "marking_colorable":
                ((TacticalSportRenderer) faceConfig).setMarkingColor(s);
                break;
            case "highlight_colorable":
                ((Digital10WatchFace) faceConfig).setHighlightStyle(s);
                break;
            case "embroidery_colorable":
                ((Digital11WatchFace) faceConfig).setEmbroideryColor(s);
                break;
            default:
                // An unknown type fails here, before the save step below, so nothing is written to
                // shared preferences for it.
                throw new RuntimeException("Unsupported style type: " + settingType);
        }

        // Also save this new styleable to shared preferences
        AppComponent.getStyleConfigs(watchFaceConfigId, this).saveCurrentDataToSharedPrefs();
    }
}
