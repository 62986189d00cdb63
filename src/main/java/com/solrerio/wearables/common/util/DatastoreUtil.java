/*
 * Static helpers for a watch-face app, grouped around saving and reopening looks. Style JSON is
 * stored under a key, and a look is saved through ProviderImpl; a confirmation screen is then
 * started for a result. OPEN_SAVED_FACES_REQUEST ties confirmOpenApp to openMyLook, which handles
 * that result. The rest are self-contained: calendar-based date differences and formatting in the
 * default time zone, shrinking text to fit a TextView, applying a saved face through a companion
 * service or a privileged broadcast, and writing a bitmap to external storage.
 */
package com.solrerio.wearables.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.icu.util.Calendar;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.Utils;
import com.solrerio.common.util.Analytics;
import com.solrerio.common.util.StyleConfigsFactory;
import com.solrerio.wearables.R;
import com.solrerio.wearables.datastore.share.MyLookData;
import com.solrerio.wearables.datastore.share.ProviderImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class DatastoreUtil
{
    public static final String TAG = "DatastoreUtil";

    /**
     * Request code passed to startActivityForResult in confirmOpenApp and compared in openMyLook,
     * so both sides only match while they share this constant.
     */
    public static final int OPEN_SAVED_FACES_REQUEST = 257;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, a nominal day that ignores DST; the product fits in int
     * before widening to long.
     */
    public static final long millisecondsInDays = 24 * 60 * 60 * 1000;

    /**
     * A null key does nothing. When StyleConfigsFactory knows the key, it stores the JSON;
     * otherwise the JSON goes under "json" in a preferences file named after the key, so each key
     * has its own file.
     */
    public static void saveJsonToSavedPref(Context context, String dialColorKey, String json)
    {
        if (dialColorKey != null)
        {
            StyleConfigs configs = StyleConfigsFactory.Holder.INSTANCE.getConfig(dialColorKey);
            if (configs == null)
            {
                SharedPreferences saveStylePref = context.getApplicationContext()
                        .getSharedPreferences(dialColorKey, Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = saveStylePref.edit();
                mEditor.putString("json", json);
                // commit writes synchronously, so the value is on disk when this method returns.
                mEditor.commit();
            }
            else
            {
                configs.saveJsonToSharedPrefs(json);
            }
        }
    }

    /**
     * Starts the confirmation activity with title and body extras; its result arrives in the
     * activity's onActivityResult, which can hand it to openMyLook.
     */
    public static void confirmOpenApp(Activity activity, Class app)
    {
        Intent openIntent = new Intent(activity, app);
        openIntent.putExtra("Confirmation title", activity.getString(R.string.saved_title));
        openIntent.putExtra("Confirmation body", activity.getString(R.string.saved_body));
        activity.startActivityForResult(openIntent, OPEN_SAVED_FACES_REQUEST);
        // Called right after the start call so the fade-in animation applies to this transition.
        activity.overridePendingTransition(R.anim.confirmation_fade_in, R.anim.hold);
    }

    public static byte[] getBitMapData(Context context, int drawableId)
    {
        // The cast requires the resource to be a bitmap drawable; any other drawable type throws
        // ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(drawableId);
        Bitmap bitmap = drawable.getBitmap();
        ByteArrayOutputStream imgByteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, imgByteStream);
        byte[] imageBytes = imgByteStream.toByteArray();
        return imageBytes;
    }

    /**
     * Computes the difference in days, months and years between two timestamps.
     *
     * @param timestamp1 the first timestamp in milliseconds
     * @param timestamp2 the second timestamp in milliseconds
     * @return an integer array containing the difference in days, months and years (in this order) between two timestamps.
     */
    public static int[] getDateDifference(long timestamp1, long timestamp2)
    {
        Calendar date1 = Calendar.getInstance();
        date1.setTimeInMillis(timestamp1);
        Calendar date2 = Calendar.getInstance();
        date2.setTimeInMillis(timestamp2);
        // Fields are subtracted separately and then borrowed like column subtraction; time of day
        // is ignored. Example: date1 on day 31 of a 31-day month, date2 on day 1 two months later
        // gives days −30 and months 2, then the day borrow yields {1, 1, 0}.
        int daysDiff = date2.get(Calendar.DAY_OF_MONTH) - date1.get(Calendar.DAY_OF_MONTH);
        int monthsDiff = date2.get(Calendar.MONTH) - date1.get(Calendar.MONTH);
        int yearsDiff = date2.get(Calendar.YEAR) - date1.get(Calendar.YEAR);
        if (daysDiff < 0)
        {
            // The borrowed amount is the length of date1's month, not date2's previous month.
            int days = date1.getActualMaximum(Calendar.DAY_OF_MONTH);
            daysDiff += days;
            date2.set(Calendar.MONTH, date2.get(Calendar.MONTH) - 1);
            monthsDiff--;
        }
        // Month borrow example: date1 month index 10 and date2 month index 1 of the next year
        // gives −9 and 1 year; this becomes 3 months and 0 years.
        if (monthsDiff < 0)
        {
            monthsDiff += 12;
            yearsDiff--;
        }
        return new int[]{daysDiff, monthsDiff, yearsDiff};
    }

    public static String getDateString(long timestamp)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        return getDateString(calendar);
    }

    public static String getDateString(Calendar calendar)
    {
        // Formats month and day without leading zeros and a two-digit year, using the default
        // locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy");
        return sdf.format(calendar.getTime());
    }

    /**
     * Computes the difference between two timestamps and returns a string formatted as "x year(s), y month(s), z day(s)"
     *
     * @param context a Context for getting string resources for "years", "months" and "days"
     * @param timestamp1 the first timestamp in milliseconds
     * @param timestamp2 the second timestamp in milliseconds
     * @return the string representation of the date difference
     */
    public static String getDateStringDifference(Context context, long timestamp1, long timestamp2)
    {
        int[] dateDifference = getDateDifference(timestamp1, timestamp2);

        String dateString = "";

        // Index 2 holds years, 1 months and 0 days, as returned by getDateDifference.
        if (dateDifference[2] >= 1)
        {
            // uses years
            dateString = new StringBuilder(dateString)
                    .append(dateDifference[2])
                    .append(" ")
                    .append(context.getString(dateDifference[2] > 1 ? R.string.years : R.string.year))
                    .toString();
        }

        if (dateDifference[1] >= 1)
        {
            // uses months
            if (dateString.length() > 0)
            {
                // The separator is added only when an earlier component was written, so the string
                // never starts with a comma.
                dateString = dateString + ", ";
            }
            dateString = new StringBuilder(dateString)
                    .append(dateDifference[1])
                    .append(" ")
                    .append(context.getString(dateDifference[1] > 1 ? R.string.months : R.string.month))
                    .toString();
        }

        if (dateDifference[0] >= 1)
        {
            // uses days
            if (dateString.length() > 0)
            {
                dateString = dateString + ", ";
            }
            dateString = new StringBuilder(dateString)
                    .append(dateDifference[0])
                    .append(" ")
                    .append(context.getString(dateDifference[0] > 1 ? R.string.days : R.string.day))
                    .toString();
        }

        return dateString;
    }

    /**
     * Both times are truncated to local midnight before subtracting, so 23:00 and 01:00 the next
     * day count as 1 day. The result is positive when timestamp2 is later.
     */
    public static int getDaysDifference(long timestamp1, long timestamp2)
    {
        Calendar date1 = Calendar.getInstance();
        date1.setTimeInMillis(timestamp1);
        date1.set(Calendar.MILLISECOND, 0);
        date1.set(Calendar.SECOND, 0);
        date1.set(Calendar.MINUTE, 0);
        date1.set(Calendar.HOUR_OF_DAY, 0);
        timestamp1 = date1.getTimeInMillis();
        Calendar date2 = Calendar.getInstance();
        date2.setTimeInMillis(timestamp2);
        date2.set(Calendar.MILLISECOND, 0);
        date2.set(Calendar.SECOND, 0);
        date2.set(Calendar.MINUTE, 0);
        date2.set(Calendar.HOUR_OF_DAY, 0);
        timestamp2 = date2.getTimeInMillis();
        // floating-point division so that days shortened or lengthened by DST still round to whole days
        int daysDiff = (int) Math.round((timestamp2 - timestamp1) / (double) DatastoreUtil.millisecondsInDays);

        return daysDiff;
    }

    public static String getFullDateString(long timestamp)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        return getFullDateString(calendar);
    }

    public static String getFullDateString(Calendar calendar)
    {
        // Adds the time on a 12-hour clock with seconds and an AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy h:mm:ss a");
        return sdf.format(calendar.getTime());
    }

    /**
     * Measures the pixel height of text wrapped at the given width and pixel text size. It uses
     * spacing multiplier 1, no extra spacing and font padding included. A copy of the paint is
     * sized, so the caller's paint is left unchanged.
     */
    public static int getTextHeight(CharSequence text, TextPaint textPaint, int width, float textSize)
    {
        // Use TextPaint for measurements
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSize);
        // Creating a new StaticLayout for measuring stuff
        StaticLayout staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return staticLayout.getHeight();
    }

    public static void goHome(Context context)
    {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets this start the home screen from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Splits minutes past midnight into hours and minutes. Hours above 12 switch to pm, and the
     * minutes are not zero-padded. Example: 810 gives 13 h 30 m, which becomes "1:30pm"; 780 gives
     * "1pm".
     */
    public static String minutesToTime(long minutesFrom12AM)
    {
        long hours = minutesFrom12AM / 60;
        long minutes = minutesFrom12AM % 60;
        String timeString = "";
        if (hours > 12 && minutes > 0)
        {
            timeString = (hours - 12) + ":" + minutes + "pm";
        }
        else if (hours > 12 && minutes == 0)
        {
            timeString = (hours - 12) + "pm";
        }
        else if (hours <= 12 && minutes > 0)
        {
            timeString = hours + ":" + minutes + "am";
        }
        else
        {
            timeString = hours + "am";
        }
        return timeString;
    }

    /**
     * Same branching as the other overload, but the am and pm suffixes come from string resources
     * so they can be localized.
     */
    public static String minutesToTime(Context context, long minutesFrom12AM)
    {
        long hours = minutesFrom12AM / 60;
        long minutes = minutesFrom12AM % 60;
        String timeString = "";
        if (hours > 12 && minutes > 0)
        {
            timeString = (hours - 12) + ":" + minutes + context.getResources().getString(R.string.pm);
        }
        else if (hours > 12 && minutes == 0)
        {
            timeString = (hours - 12) + context.getResources().getString(R.string.pm);
        }
        else if (hours <= 12 && minutes > 0)
        {
            timeString = hours + ":" + minutes + context.getResources().getString(R.string.am);
        }
        else
        {
            timeString = hours + context.getResources().getString(R.string.am);
        }
        return timeString;
    }

    /**
     * Meant to be called from onActivityResult. Only when the request is OPEN_SAVED_FACES_REQUEST
     * and the result is RESULT_OK does it start the app and finish the caller, returning true; any
     * other pair returns false untouched.
     */
    public static boolean openMyLook(Activity activity, Class app, int requestCode, int resultCode)
    {
        if (requestCode == OPEN_SAVED_FACES_REQUEST)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                Intent intent = new Intent(activity, app);
                activity.startActivity(intent);
                activity.finish();
                return true;
            }
        }

        return false;
    }

    public static boolean openSavedFace(Context context, MyLookData data)
    {
        // Both the package and class names must be non-empty to build a component.
        if (data.packageName == null || data.packageName.length() == 0 || data.className == null || data.className.length() == 0)
        {
            return false;
        }

        boolean opened = false;

        // Only an app that Utils.isSystemApp accepts tries to apply the face. true means the
        // intent was sent, not that the face changed.
        if (Utils.isSystemApp(context))
        {
            Log.i("CommonUtils", "Open watchface: " + data.className);

            // The companion service is preferred when installed and addressed explicitly through
            // setPackage. Without it, the privileged SET_WATCH_FACE broadcast carries the target
            // as a ComponentName.
            if(Utils.isPackagePresent("com.solrerio.wearables.savedfaceservice", context)) {
                Intent intent = new Intent("com.solrerio.wearables.savedfaceservice.SET_WATCH_FACE");
                intent.putExtra("extra_package_name", data.packageName);
                intent.putExtra("extra_class_name", data.className);
                intent.setPackage("com.solrerio.wearables.savedfaceservice");

                context.startForegroundService(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.google.android.wearable.watchface.action.SET_WATCH_FACE_PRIVILEGED");
                intent.putExtra("watch_face_component", new ComponentName(data.packageName, data.className));
                context.sendBroadcast(intent);
            }
            opened = true;
        }

        return opened;
    }

    /**
     * Does nothing until the view is laid out with a positive content area and has text.
     */
    public static void resizeText(TextView textView)
    {
        // shrink the text size until the text fits into the view
        int textViewHeight = textView.getHeight() - textView.getPaddingBottom() - textView.getPaddingTop();
        int textViewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0 || textViewHeight <= 0 || textViewWidth <= 0)
        {
            return;
        }
        if (textView.getTransformationMethod() != null)
        {
            // The transformation method is applied first, so the measured text matches what the
            // view displays.
            text = textView.getTransformationMethod().getTransformation(text, textView);
        }
        TextPaint textPaint = textView.getPaint();
        float size = textView.getTextSize();
        // Shrinks 1 px at a time, never below 20 px. Example: at 30 px with the text first fitting
        // at 27 px, four sizes are measured. A starting size of 20 or less skips the loop and
        // keeps the size.
        while (size > 20)
        {
            if (DatastoreUtil.getTextHeight(text, textPaint, textViewWidth, size) <= textViewHeight)
            {
                break;
            }
            size = Math.max(size - 1, 20);
        }
        // getTextSize returns pixels, so the size is set back in pixel units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public static boolean saveWatchFaceToSavedFaces(
            final Activity activity,
            final Context context,
            final Class confirmationPromptClass,
            final String watchFaceConfigID,
            final String dialColorKey,
            byte[] styleStruct,
            byte[] configValue,
            String className)
    {
        // watchFaceConfigID fills both the first and third constructor arguments; the package
        // comes from this app and the class from the caller.
        final MyLookData myLookData = new MyLookData(watchFaceConfigID, CategoryKeys.getInstance(context).getColorCategoryKey(dialColorKey), watchFaceConfigID, styleStruct, configValue);
        myLookData.packageName = context.getPackageName();
        myLookData.className = className;

        ProviderImpl.getInstance(context);
        // While provider initialization runs, the save is deferred to onDone and true is returned
        // at once, before anything is stored. The callback sits in one static field shared by all
        // callers.
        if(ProviderImpl.isInitRunning()) {
            ProviderImpl.getInstance(context);
            ProviderImpl.initCallback = new ProviderImpl.InitCallback() {
                @Override
                public void onDone() {

                    if(ProviderImpl.getInstance(context).createMyLookData(myLookData)) {
                        Analytics.logEvent(context, Analytics.EventName.Settings, watchFaceConfigID, "Save Face");

                        // The confirmation screen opens only when both an activity and a prompt
                        // class are given, so callers without UI can pass null.
                        if (activity != null && confirmationPromptClass != null) {
                            confirmOpenApp(activity, confirmationPromptClass);
                        }
                    }

                }
            };
            return true;
        } else {
            // With no initialization running, the save happens synchronously, and the return value
            // reports whether createMyLookData succeeded.
            boolean success = ProviderImpl.getInstance(context).createMyLookData(myLookData);

            if(success) {
                Analytics.logEvent(context, Analytics.EventName.Settings, watchFaceConfigID, "Save Face");

                if (activity != null && confirmationPromptClass != null) {
                    confirmOpenApp(activity, confirmationPromptClass);
                }

                return true;
            }

            return false;
        }
    }

    public static void setMargins(View v, int l, int t, int r, int b)
    {
        // Only views whose layout params support margins are changed; requestLayout makes the new
        // margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static void setScale(View view, float scale)
    {
        // Scales both axes equally around the view's pivot point.
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Unlike the other helpers this is an instance method. A directory that cannot be created is
     * only logged; opening the file then throws an IOException, which is caught and returns false.
     * An existing file with the same name is overwritten.
     */
    public boolean saveBitmapToFile(String filename, Bitmap bitmap, Bitmap.CompressFormat format, int quality)
    {
        String appDir = Environment.getExternalStorageDirectory() + "/Pictures";
        File dir = new File(appDir);
        if (!dir.exists())
        {
            if (!dir.mkdirs())
            {
                Log.e("app", "Couldn't create target directory.");
            }
        }

        File file = new File(dir, filename);
        FileOutputStream outStream = null;

        try
        {
            outStream = new FileOutputStream(file);
            bitmap.compress(format, quality, outStream);
            outStream.close();
        }
        catch (IOException e)
        {
            Log.e("app", e.getMessage());
            // The stream is non-null only if opening succeeded, so it is closed here only in that
            // case.
            if (outStream != null)
            {
                try
                {
                    outStream.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }

            return false;
        }

        return true;
    }
}
