/*
 * Wraps a Context to read and write files in the app's private storage: plain text,
 * Java-serialized objects and bitmaps, plus a helper that takes the last path segment of a URL.
 * Each read or write opens its own stream by file name through openFileInput or openFileOutput, so
 * calls share no state beyond the stored Context. Most failures end inside the methods: a missing
 * file makes readFromSystemFile throw, but other reads return an empty string or null, and writes
 * log or print the exception.
 */
package com.solrerio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;

public class AndroidFileHelper {
    public Context context;
    public String TAG;

    public AndroidFileHelper(Context context, String tag){
        this.context = context;
        TAG = tag;
    }

    /**
     * Returns the text after the last slash, e.g. "img/icons/a.png" gives "a.png"; a string with
     * no slash comes back whole, and since split drops trailing empty strings, "x/y/" gives "y".
     */
    public static String trimNameFromUrl(String url){
        String[] dirs = url.split("/");
        String fileName = dirs[dirs.length-1];
        return fileName;
    }

    public void print(String text){
    }

    /**
     * Reads the file line by line and joins the lines with no separator, so line breaks are lost;
     * an IOException while reading leaves the result as the empty string.
     */
    public String readFromSystemFile(String filename) throws FileNotFoundException {

        String ret = "";
        FileInputStream ctx;
        ctx = context.openFileInput(filename);


        if ( ctx != null ) {
            InputStreamReader inputStreamReader = new InputStreamReader(ctx);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString = "";

            try {
                while ( (receiveString = bufferedReader.readLine()) != null )
                    stringBuilder.append(receiveString);

                ctx.close();
                ret = stringBuilder.toString();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * MODE_PRIVATE replaces any existing contents, and the text is encoded with the platform
     * default charset; an IOException is only logged.
     */
    public void writeToSystemFile(String filename, String text) {
        try {
            FileOutputStream fo = context.openFileOutput(filename, Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fo);
            outputStreamWriter.write(text);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write to " + filename +  " has failed: " + e.toString());
        }

    }

    public Bitmap readImageFromSystem(String filename){
        // openFileInput rejects names holding a path separator with IllegalArgumentException,
        // which also maps to null below.
        if ( filename.contains("//")) return null;

        FileInputStream inputStream = null;

        try {
            inputStream = context.openFileInput(filename);
        }
        catch (IllegalArgumentException e1) {
            return null;
        }
        catch (FileNotFoundException e){
            return null;
        }

        // A scale of (1, -1) mirrors the image top to bottom, so the returned bitmap is upside
        // down relative to the file.
        Matrix matrix = new Matrix();
        matrix.postScale(1f, -1f);

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try { inputStream.close(); } catch (IOException e) { }
        // decodeStream yields null for data it cannot decode.
        if ( bitmap == null ) return null;

        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // The decoded original is recycled once the flipped copy exists, so only the returned
        // bitmap stays usable.
        bitmap.recycle();

        return resizedBitmap;
    }

    /**
     * Loads the image at imgUrl as a bitmap with Glide and delivers it to the given target; any
     * storing happens in that target.
     */
    public void writeImageToSystem(String imgUrl, final Target<Bitmap> cb){
        Glide.with(context)
                .load(imgUrl)
                .asBitmap()
                .into(cb);
    }

    /**
     * Returns the one object deserialized from the file, or null when the file is missing, reading
     * fails or its class is unknown.
     */
    public Object readObjectFromSystem( String filename){
        Object obj = null;
        try {
            FileInputStream fis;
            fis = context.openFileInput(filename);
            if (fis != null) {
                try {
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    obj = ois.readObject();
                } finally {
                    fis.close();
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Serializes obj over any existing file; obj and everything it references must be
     * Serializable, otherwise writeObject throws and the exception is only printed.
     */
    public void writeObjectToSystem(Object obj, String filename){
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
