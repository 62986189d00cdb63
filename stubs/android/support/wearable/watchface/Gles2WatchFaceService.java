// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry):
// Gles2WatchFaceService, the members this app calls. The engine owns an EGL14 display, an OpenGL ES 2
// context and a window surface on the engine's SurfaceHolder, and draws a frame when invalidated.
package android.support.wearable.watchface;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Gles2WatchFaceService extends WatchFaceService {
    private static final int[] RGBA8888_ES2_WINDOW_CONFIG = {
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_NONE
    };
    private static final int[] ES2_CONTEXT_ATTRIBS = {
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL14.EGL_NONE
    };
    private static final int[] NO_ATTRIBS = {EGL14.EGL_NONE};

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    /**
     * Lifecycle: onCreate(SurfaceHolder) gets the display, chooses a config (chooseEglConfig) and
     * creates the context; onSurfaceChanged creates the window surface, makes it current, calls
     * onGlContextCreated() the first time and onGlSurfaceCreated(width, height) every time, then
     * invalidates; onSurfaceDestroyed / onDestroy release the surface / the context.
     * <p>
     * invalidate() (safe from any thread) posts one frame to the main Looper;
     * several calls before it runs give a single frame. The frame makes the context current, calls
     * onDraw() and swaps buffers. Under Robolectric, idle the main looper to run it.
     */
    public class Engine extends WatchFaceService.Engine {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final AtomicBoolean framePending = new AtomicBoolean();
        private final Runnable drawFrame = this::drawFrame;
        private EGLDisplay eglDisplay;
        private EGLConfig eglConfig;
        private EGLContext eglContext;
        private EGLSurface eglSurface;
        private boolean glContextCreatedCalled;

        public void onGlContextCreated() {
        }

        public void onGlSurfaceCreated(int width, int height) {
        }

        public void onDraw() {
        }

        /** Chooses an RGBA8888 OpenGL ES 2 window config on the display. */
        public EGLConfig chooseEglConfig(EGLDisplay display) {
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(display, RGBA8888_ES2_WINDOW_CONFIG, 0, configs, 0, 1, count, 0)
                    || count[0] == 0) {
                throw new RuntimeException("eglChooseConfig found no RGBA8888 ES2 config");
            }
            return configs[0];
        }

        public void invalidate() {
            if (framePending.compareAndSet(false, true)) {
                mainHandler.post(drawFrame);
            }
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (eglDisplay == null || eglDisplay.equals(EGL14.EGL_NO_DISPLAY)) {
                throw new RuntimeException("eglGetDisplay failed");
            }
            int[] version = new int[2];
            if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                throw new RuntimeException("eglInitialize failed");
            }
            eglConfig = chooseEglConfig(eglDisplay);
            eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, ES2_CONTEXT_ATTRIBS, 0);
            if (eglContext == null || eglContext.equals(EGL14.EGL_NO_CONTEXT)) {
                throw new RuntimeException("eglCreateContext failed");
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (eglContext == null) {
                throw new IllegalStateException("onCreate(SurfaceHolder) has not run");
            }
            releaseSurface();
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, holder.getSurface(), NO_ATTRIBS, 0);
            if (eglSurface == null || eglSurface.equals(EGL14.EGL_NO_SURFACE)) {
                eglSurface = null;
                throw new RuntimeException("eglCreateWindowSurface failed");
            }
            makeCurrent();
            if (!glContextCreatedCalled) {
                glContextCreatedCalled = true;
                onGlContextCreated();
            }
            onGlSurfaceCreated(width, height);
            invalidate();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            releaseSurface();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            mainHandler.removeCallbacks(drawFrame);
            framePending.set(false);
            releaseSurface();
            if (eglContext != null) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                eglContext = null;
            }
            super.onDestroy();
        }

        private void drawFrame() {
            framePending.set(false);
            if (eglSurface == null) {
                return; // no surface yet, or already released
            }
            makeCurrent();
            onDraw();
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }

        private void makeCurrent() {
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
        }

        private void releaseSurface() {
            if (eglSurface != null) {
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
                eglSurface = null;
            }
        }
    }
}
