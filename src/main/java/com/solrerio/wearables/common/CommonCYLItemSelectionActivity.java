/*
 * Shows a row of tinted icons and returns which one the user picked, with its colour, as an
 * activity result. generateIntent packs parallel arrays of drawable ids, sizes and tint colours
 * plus an initial position. onCreate builds one ImageView per entry and wires each to selectItem.
 * selectItem dims the other icons, activates the confirm button and records the choice in
 * returnIntent. The confirm button finishes only after an item has been selected.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerio.wearables.R;
import com.solrerio.wearables.common.util.DatastoreUtil;

public class CommonCYLItemSelectionActivity extends WearableActivity {

    public static final String TAG = CommonCYLItemSelectionActivity.class.getSimpleName();

    public static final String EXTRA_IMAGE_RES_IDS = "Image Res IDs";
    public static final String EXTRA_IMAGE_SIZES = "Image Sizes";
    public static final String EXTRA_IMAGE_RGBS = "Image RGBs";
    public static final String POSITION_SELECTED = "Position Selected";
    public static final String RGB_SELECTED = "RGB Selected";

    /**
     * Index x in imageResIDs, imageRGBs and imageSizes describes the same item. The other two
     * arrays need at least as many entries as imageResIDs.
     */
    public int[] imageResIDs;
    public int[] imageRGBs;
    public int[][] imageSizes;
    public LinearLayout itemIconLinearLayout;
    public ImageView confirmButton;
    public ImageView[] imageViews;

    public Intent returnIntent = new Intent();

    public boolean itemSelected = false;

    public static Intent generateIntent(Context ctx, int[] imageResIDs, int[][] imageSizes, int[] imageRGBs, int positionSelected) {
        Intent i = new Intent(ctx, CommonCYLItemSelectionActivity.class);
        i.putExtra(EXTRA_IMAGE_RES_IDS, imageResIDs);
        i.putExtra(EXTRA_IMAGE_SIZES, imageSizes);
        i.putExtra(EXTRA_IMAGE_RGBS, imageRGBs);
        i.putExtra(POSITION_SELECTED, positionSelected);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_selection);

        itemIconLinearLayout = (LinearLayout) findViewById(R.id.item_icon_linear_layout);
        confirmButton = (ImageView) findViewById(R.id.confirm_button);

        imageResIDs = getIntent().getIntArrayExtra(EXTRA_IMAGE_RES_IDS);
        // The int[][] travels as a Serializable extra, so it is read back with a cast.
        imageSizes = (int[][]) getIntent().getSerializableExtra(EXTRA_IMAGE_SIZES);
        imageRGBs = getIntent().getIntArrayExtra(EXTRA_IMAGE_RGBS);

        imageViews = new ImageView[imageResIDs.length];

        for(int x=0; x<imageResIDs.length; x++) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            imageSizes[x][0],
                            imageSizes[x][1]);
            // Each icon gets weight 1, so spare row width is shared equally.
            layoutParams.weight = 1;

            imageViews[x] = new ImageView(this);
            imageViews[x].setLayoutParams(layoutParams);
            // Left and right margins are 80/(2n) with integer division. Three items give 13 on
            // each side, 78 across the row. With no items the loop never runs, so there is no
            // division by zero.
            DatastoreUtil.setMargins(imageViews[x], 80/(imageResIDs.length*2), 0, 80/(imageResIDs.length*2), 0);
            imageViews[x].setImageResource(imageResIDs[x]);
            imageViews[x].setColorFilter(imageRGBs[x]);
            itemIconLinearLayout.addView(imageViews[x]);

            // A final copy of the index so the click listener captures this item's position.
            final int returnInt = x;

            imageViews[x].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(returnInt);
                }
            });
        }

        // Starts in the inactive icon until some item is selected.
        confirmButton.setImageResource(CommonCYLMainActivity.CONFIRM_INACTIVE_ICON_RES_ID);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any selection do nothing.
                if(itemSelected) {
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    overridePendingTransition(R.anim.hold, R.anim.fade_out);
                }
            }
        });

        // The -1 default means no item is preselected, and selectItem returns early.
        selectItem(getIntent().getIntExtra(POSITION_SELECTED, -1));
    }

    private void selectItem(int pos) {
        // Negative positions are ignored. Any other pos must be below imageRGBs.length, or the RGB
        // lookup throws ArrayIndexOutOfBoundsException.
        if(pos < 0) return;

        confirmButton.setImageResource(CommonCYLMainActivity.CONFIRM_ICON_RES_ID);

        // For example, pos 1 of 3 items gives alphas 0.5, 1 and 0.5.
        for(int x=0; x<imageResIDs.length; x++) {
            if(x != pos) {
                imageViews[x].setAlpha(0.5f);
            } else {
                imageViews[x].setAlpha(1f);
            }
        }

        // Never reset. Later taps overwrite the position and colour extras in returnIntent.
        itemSelected = true;
        returnIntent.putExtra(POSITION_SELECTED, pos);
        returnIntent.putExtra(RGB_SELECTED, imageRGBs[pos]);
    }
}
