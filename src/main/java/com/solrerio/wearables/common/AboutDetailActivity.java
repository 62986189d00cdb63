/*
 * Shows a scrolling list of app version, build, OEM property and display-metric lines on a
 * wearable, with ambient-mode styling. onCreate gathers the strings once and hands that list to a
 * private RecyclerView adapter. All three ambient callbacks route to updateDisplay. updateDisplay
 * switches the container background and clock visibility, then sets the adapter's shared colorRes
 * and asks it to rebind every row, so the text colour follows the mode.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.BoxInsetLayout;
import android.support.wearable.activity.WearableActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerio.common.Utils;
import com.solrerio.common.system.SystemProperty;
import com.solrerio.wearables.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AboutDetailActivity extends WearableActivity {
    /**
     * Gives 24-hour hours and minutes, e.g. 09:05. Locale.US keeps the format independent of the
     * device locale.
     */
    public static final SimpleDateFormat AMBIENT_DATE_FORMAT =
            new SimpleDateFormat("HH:mm", Locale.US);

    public BoxInsetLayout mContainerView;
    public TextView mClockView;

    public RecyclerView recyclerView;
    public ArrayList<String> stringArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_detail);

        // Without this call the activity would not receive the ambient callbacks handled below.
        setAmbientEnabled();

        mContainerView = (BoxInsetLayout) findViewById(R.id.container);
        mClockView = (TextView) findViewById(R.id.clock);

        // Rows appear in the order the strings are added.
        stringArrayList = new ArrayList<>();
        stringArrayList.add(Utils.getVersionStr(this));
        stringArrayList.add("Model: " + Build.MODEL);
        stringArrayList.add("Serial: " + Build.SERIAL);
        stringArrayList.add("Device: " + Build.DEVICE);
        stringArrayList.add("BL: " + Build.BOOTLOADER);
        stringArrayList.add("Brand: " + SystemProperty.getInstance().getOemBrand());
        stringArrayList.add("oem device: " + SystemProperty.getInstance().getOemDevice());
        stringArrayList.add("Sku: " + SystemProperty.getInstance().getOemSku());
        stringArrayList.add(Build.FINGERPRINT);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a 360 by 360 pixel screen gives the row Res: 360x360.
        stringArrayList.add("Res: " + metrics.widthPixels + "x" + metrics.heightPixels);
        stringArrayList.add("Density Dpi: " + metrics.densityDpi);
        stringArrayList.add("xyDpi: " + metrics.xdpi + "x" + metrics.ydpi);
        stringArrayList.add("Density: " + metrics.density);
        stringArrayList.add("Scaled density: " + metrics.scaledDensity);


        recyclerView = (RecyclerView) findViewById(R.id.settings_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list is filled completely before the adapter is set and is not resized afterwards.
        recyclerView.setHasFixedSize(true);
        // The adapter keeps a reference to this same list, not a copy made here.
        Adapter adapter = new Adapter(this, stringArrayList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        updateDisplay();
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
        updateDisplay();
    }

    @Override
    public void onExitAmbient() {
        updateDisplay();
        super.onExitAmbient();
    }

    private void updateDisplay() {
        if (isAmbient()) {
            mContainerView.setBackgroundColor(getResources().getColor(android.R.color.black));
            mClockView.setVisibility(View.VISIBLE);
            // The clock text is set only here, so it advances only when an ambient callback runs.
            mClockView.setText(AMBIENT_DATE_FORMAT.format(new Date()));
        } else {
            mContainerView.setBackgroundColor(getResources().getColor(R.color.microapp_primary_bg_color));
            mClockView.setVisibility(View.GONE);
        }

        // Relies on onCreate having installed this Adapter type on the RecyclerView.
        Adapter adapter = (Adapter) recyclerView.getAdapter();
        // colorRes holds a colour resource id, not a colour value. It is resolved in
        // onBindViewHolder.
        adapter.colorRes = isAmbient() ? R.color.dark_grey : R.color.white;
        // Rebinds every visible row so each picks up the new colorRes.
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds each string in listData to one text row, all rows sharing a single colour resource.
     */
    private static final class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        public Context context;
        public ArrayList<String> listData;
        public final LayoutInflater inflater;
        public int colorRes;

        public Adapter(Context context, ArrayList<String> data) {
            inflater = LayoutInflater.from(context);
            listData = data;
            this.context = context;
            // Starts as white, the colour updateDisplay uses outside ambient mode.
            colorRes = R.color.white;
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.textView.setText(listData.get(position));
            // The colour is resolved on every bind, so changing colorRes takes effect at the next
            // rebind.
            holder.textView.setTextColor(context.getResources().getColor(colorRes));
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
            // Passing false for attachToRoot leaves attaching the row to the RecyclerView.
            return new ViewHolder(inflater.inflate(R.layout.myfaces_recyclerview_text_item, parent, false));
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public ViewHolder(View view) {
                super(view);
                // The TextView is looked up once per holder and reused on every bind.
                textView = (TextView) view.findViewById(R.id.text_name);
            }
        }
    }
}
