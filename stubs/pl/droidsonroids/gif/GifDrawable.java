// Stand-in for pl.droidsonroids.gif:android-gif-drawable's GifDrawable: the library decodes GIFs in
// its native part (libpl_droidsonroids_gif.so, built for Android only), which the JVM host under
// Robolectric cannot load. This one decodes every frame up front with the JDK's GIF reader
// (javax.imageio) and plays the frames by their delays on the uptime clock, looping; members as
// the emoticon face and its service call them.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;

public class GifDrawable extends Drawable implements Animatable {
    private final Bitmap[] frames;
    private final int[] delaysMs;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int startFrame;
    private long startUptime;
    private boolean running;
    private boolean recycled;

    GifDrawable(InputStream input) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (InputStream in = input) {
            reader.setInput(ImageIO.createImageInputStream(in));
            int count = reader.getNumImages(true);
            if (count < 1) {
                throw new IOException("GIF without frames");
            }
            int width = reader.getWidth(0);
            int height = reader.getHeight(0);
            frames = new Bitmap[count];
            delaysMs = new int[count];
            // each frame is drawn over the previous picture at its offset, as a GIF player does
            int[] canvas = new int[width * height];
            for (int i = 0; i < count; i++) {
                BufferedImage image = reader.read(i);
                Node descriptor = child(reader.getImageMetadata(i), "ImageDescriptor");
                Node control = child(reader.getImageMetadata(i), "GraphicControlExtension");
                int left = attribute(descriptor, "imageLeftPosition");
                int top = attribute(descriptor, "imageTopPosition");
                int[] before = canvas.clone();
                for (int y = 0; y < image.getHeight() && top + y < height; y++) {
                    for (int x = 0; x < image.getWidth() && left + x < width; x++) {
                        int argb = image.getRGB(x, y);
                        if (argb >>> 24 != 0) {
                            canvas[(top + y) * width + left + x] = argb;
                        }
                    }
                }
                frames[i] = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
                // GIF delays are in hundredths of a second; players show a 0 delay for 100 ms
                int delay = control == null ? 0 : attribute(control, "delayTime") * 10;
                delaysMs[i] = delay > 0 ? delay : 100;
                String disposal = control == null ? "none" : control.getAttributes().getNamedItem("disposalMethod").getNodeValue();
                if (disposal.equals("restoreToBackgroundColor")) {
                    for (int y = top; y < Math.min(height, top + image.getHeight()); y++) {
                        for (int x = left; x < Math.min(width, left + image.getWidth()); x++) {
                            canvas[y * width + x] = 0;
                        }
                    }
                } else if (disposal.equals("restoreToPrevious")) {
                    canvas = before;
                }
            }
        } finally {
            reader.dispose();
        }
    }

    private static Node child(IIOMetadata metadata, String name) {
        Node node = metadata.getAsTree("javax_imageio_gif_image_1.0").getFirstChild();
        while (node != null && !node.getNodeName().equals(name)) {
            node = node.getNextSibling();
        }
        return node;
    }

    private static int attribute(Node node, String name) {
        return Integer.parseInt(node.getAttributes().getNamedItem(name).getNodeValue());
    }

    public int getNumberOfFrames() {
        return frames.length;
    }

    /** The frame shown now: while running, the start frame advanced by the time since start. */
    public int getCurrentFrameIndex() {
        int frame = startFrame;
        if (running) {
            long elapsed = SystemClock.uptimeMillis() - startUptime;
            // Frames loop without end here, whatever loop count the GIF sets, while the library
            // stops after that count.
            while (elapsed >= delaysMs[frame]) {
                elapsed -= delaysMs[frame];
                frame = (frame + 1) % frames.length;
            }
        }
        return frame;
    }

    public void seekToFrame(int frameIndex) {
        // An index past either end is clamped to the first or last frame here, whereas the library
        // throws IndexOutOfBoundsException for a negative index.
        startFrame = Math.max(0, Math.min(frameIndex, frames.length - 1));
        startUptime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    /** A copy of the current frame, which the caller may recycle. */
    public Bitmap getCurrentFrame() {
        return frames[getCurrentFrameIndex()].copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public void start() {
        // Starting only stamps the clock. The library schedules its own redraws while running, but
        // nothing here calls invalidateSelf, so the shown frame moves on only when a caller
        // redraws.
        if (!running) {
            startUptime = SystemClock.uptimeMillis();
            running = true;
        }
    }

    @Override
    public void stop() {
        startFrame = getCurrentFrameIndex();
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        stop();
        for (Bitmap frame : frames) {
            frame.recycle();
        }
        recycled = true;
    }

    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public int getIntrinsicWidth() {
        return frames[0].getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames[0].getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frames[getCurrentFrameIndex()], null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent here, while the library answers opaque for a GIF without transparency
        // drawn at full alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
