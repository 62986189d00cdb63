/*
 * Collects stateless helpers for the watch-face code: bitmap cropping, scaling, rounding and PNG
 * encoding, unit and color conversions, package, version and network checks, and PNG photo storage
 * in the app's private "photoDir" directory. The save, load and delete photo helpers all build the
 * same path from a file name plus ".png", so a name saved by one is found by the others.
 * switchWatchFace combines isSystemApp and isPackagePresent to choose how it asks the system to
 * change the active face.
 */
package com.solrerio.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.icu.util.Calendar;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Utils {

    public static final String TAG = Utils.class.getSimpleName();
    /**
     * A single opaque black pixel, returned by loadBitmap when an asset cannot be opened so the
     * caller gets a bitmap instead of an exception.
     */
    public static final Bitmap DEFAULT_BITMAP = Bitmap.createBitmap(new int[]{0xFF000000}, 0, 1, 1, 1, Bitmap.Config.RGB_565);

    /**
     * Public, static and not final, so any code can change it for every later reader.
     */
    public static int DIAL_SIZE_IN_DIP = 130;

    /**
     * Uses Character.isLetter, so any Unicode letter counts, not only A to Z, while digits, spaces
     * and punctuation do not. An empty string returns false.
     */
    public static boolean containsLetters(String source) {
        char[] chars = source.toCharArray();

        for (char aChar : chars) {
            if (Character.isLetter(aChar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: 212 °F gives (212 - 32) / 1.8 = 100 °C. convertToFahrenheit is the inverse.
     */
    public static float convertToCelsius(float fF) {
        return (fF - 32.0f) / 1.8f;
    }

    public static float convertToFahrenheit(float tC) {
        return tC * 1.8f + 32.0f;
    }

    /**
     * Cuts the largest centered square. For 400x300, the x offset is 200 - 150 = 50 and the square
     * is 300 wide; for 300x400, the y offset is 50 instead.
     */
    public static Bitmap cropCenter(Bitmap bmt) {
        return bmt.getWidth() >= bmt.getHeight() ?
                Bitmap.createBitmap(bmt, bmt.getWidth() / 2 - bmt.getHeight() / 2, 0, bmt.getHeight(), bmt.getHeight())
                : Bitmap.createBitmap(
                bmt,
                0,
                bmt.getHeight() / 2 - bmt.getWidth() / 2,
                bmt.getWidth(),
                bmt.getWidth()
        );
    }

    public static Bitmap cropScale(Context context, Bitmap src, float size) {
        Bitmap cropped = cropCenter(src);
        // size is in dip, so at density 2 a size of 130 gives a side of 260 px.
        int length = Utils.dipToPixels(context, size);

        Bitmap scaled = Bitmap.createScaledBitmap(cropped, length, length, false);
        // createScaledBitmap can return its input when no scaling is needed, so the intermediate
        // crop is recycled only when a new bitmap was made.
        if (cropped != scaled) {
            cropped.recycle();
        }
        return scaled;
    }

    public static boolean deletePhotoFromStorage(String fileName, Context context) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir("photoDir", Context.MODE_PRIVATE);
        File path = new File(directory, fileName + ".png");
        return path.delete();
    }

    /**
     * The cast truncates toward zero, so 1.5 px becomes 1.
     */
    public static int dipToPixels(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Looks up the saved package and class as a service component. A NameNotFoundException means
     * no such service is installed and yields false.
     */
    public static boolean doesWatchFaceExist(Context context, String savedPkgName, String savedClassName) {
        try {
            ComponentName componentName = new ComponentName(savedPkgName, savedClassName);
            context.getPackageManager().getServiceInfo(componentName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stretches the whole source into a fixed 320x320 RGB_565 bitmap with filtering. The aspect
     * ratio is not kept and any alpha is dropped.
     */
    public static Bitmap drawMyScaledDownBitmap(Bitmap srcBmp) {
        int newWidth = 320;
        int newHeight = 320;
        Bitmap dstBmp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dstBmp);
        Rect src = new Rect(0, 0, newWidth, newHeight);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(srcBmp, null, src, paint);
        return dstBmp;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Removes every letter and hyphen, so "2.1.0-beta" becomes "2.1.0". The method returns
            // null when the package lookup fails.
            return info.versionName.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        return null;
    }

    public static Bitmap getBitmap(byte[] data){
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
        return bitmap;
    }

    /**
     * Wraps the decoded bitmap with the context's resources so the drawable uses their display
     * density.
     */
    public static Drawable getDrawable(Context context, byte[] data){
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        return drawable;
    }

    /**
     * Writes alpha into index 3 of the given array and returns that same array, so the caller's
     * array is changed. The array must hold at least four elements.
     */
    public static float[] getGRBAWithAphla(float[] rgb, float alpha) {
        rgb[3] = alpha;
        return rgb;
    }

    public static byte[] getImageBytes(Bitmap image){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // A null image yields an empty byte array instead of an exception.
        if(image != null){
            image.compress(Bitmap.CompressFormat.PNG, 100 , stream);
        }
        return stream.toByteArray();
    }

    /**
     * Paints a filled circle, then draws the source with SRC_IN so only pixels inside the circle
     * survive and the corners stay transparent. The radius is half the width, so the result is a
     * full circle only for square input.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Returns the first element, or null for an empty list.
     */
    public static <T> T getSingleObject(List<T> list) {
        if(list.size() > 0){
            return list.get(0);
        }
        else{
            return null;
        }
    }

    /**
     * Clears the millisecond, second and minute fields, plus the HOUR_OF_DAY field.
     */
    public static Calendar getTodayCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar;
    }

    public static String getVersionStr(Context context) {
        try {
            PackageInfo packageInfo= context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Joins versionName and versionCode, so "2.1" and 15 give "2.1.15", with ".S" appended
            // for system apps.
            String version = packageInfo.versionName + "." + packageInfo.versionCode;
            return Utils.isSystemApp(context) ? version + ".S" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info= conn.getActiveNetworkInfo();

        // With no active network, getActiveNetworkInfo returns null and the method reports false.
        if (info != null) {
            return info.isConnected();
        }

        return false;
    }

    public static boolean isPackagePresent(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemApp(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            // FLAG_SYSTEM is bit 0, so masking with it leaves 1 exactly when the flag is set.
            return (info.flags&ApplicationInfo.FLAG_SYSTEM) == 1;
        } catch (PackageManager.NameNotFoundException e){}
        return false;
    }

    public static Bitmap loadBitmap(Context context, String path) {
        Bitmap bitmap;
        AssetManager assetManager = context.getResources().getAssets();

        InputStream istr;
        try {
            // The path is relative to the assets folder, for example a path under
            // StyleOptions.COMMON_THUMBNAIL_DIR.
            istr = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            return DEFAULT_BITMAP;
        }

        return bitmap;
    }

    /**
     * Returns null when the file does not exist. The stack trace is printed and no exception
     * reaches the caller.
     */
    public static Bitmap loadPhotoFromStorage(Context context, String fileName) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir("photoDir", Context.MODE_PRIVATE);
        File path = new File(directory, fileName + ".png");
        Bitmap bmp = null;

        try {
            FileInputStream stream = new FileInputStream(path);
            bmp = BitmapFactory.decodeStream(stream);
            try { stream.close(); } catch (IOException e) { }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    /**
     * The inverse of dipToPixels and also truncating: 261 px at density 2 gives 130.
     */
    public static int pxToDp(Context context, int px) {
        return (int)(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Expects red, green, blue and alpha in 0..1 at indexes 0 to 3 and rounds each to 0..255, so
     * 0.5 gives (int)(127.5 + 0.5) = 128. The result is packed as ARGB with alpha in the top byte.
     */
    public static int rgbaToColorInt(float[] colorF) {
        int red = (int)(colorF[0] * 255 + 0.5f);
        int green = (int)(colorF[1] * 255 + 0.5f);
        int blue = (int)(colorF[2] * 255 + 0.5f);
        int alpha = (int)(colorF[3] * 255 + 0.5f);

        int color = (alpha << 24) | (red << 16) | (green << 8) | blue;
        return color;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The method returns the directory
     * path, not the file path, and returns it even when writing failed, since errors are only
     * logged.
     */
    public static String savePhotoToInternalStorage(Context context, String fileName, Bitmap bitmap) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir("photoDir", Context.MODE_PRIVATE);
        File path = new File(directory, fileName + ".png");
        FileOutputStream fos = null;

        try {
            path.getParentFile().mkdirs();
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            Log.e(TAG, "Unable to save photo", e);

        } finally {
            try {
                fos.close();

            } catch (Exception e) {
                Log.e(TAG, "Error closing stream", e);
            }
        }

        return directory.getAbsolutePath();
    }

    /**
     * Does nothing unless this app is a system app. If the dedicated face-service package is
     * installed, that service is started with the package and class as two string extras.
     * Otherwise a privileged SET_WATCH_FACE broadcast carries them as one ComponentName.
     */
    public static void switchWatchFace(Context context, String savedPkgName, String savedClassName) {
        //We only care about system apps
        if (!Utils.isSystemApp(context)) {
            return;
        }
        //Use priv permission to open watch face
        Log.i(TAG, "Open watchface: " + savedClassName);

        if (Utils.isPackagePresent("com.solrerio.wearables.savedfaceservice", context)) {
            Intent intent = new Intent("com.solrerio.wearables.savedfaceservice.SET_WATCH_FACE");
            intent.putExtra("extra_package_name", savedPkgName);
            intent.putExtra("extra_class_name", savedClassName);
            intent.setPackage("com.solrerio.wearables.savedfaceservice");
            // From Android O, background apps must start services with startForegroundService;
            // earlier versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("com.google.android.wearable.watchface.action.SET_WATCH_FACE_PRIVILEGED");
            intent.putExtra("watch_face_component", new ComponentName(savedPkgName, savedClassName));
            context.sendBroadcast(intent);
        }
    }
}
