// Stand-in for pl.droidsonroids.gif:android-gif-drawable's GifOptions (see GifDrawable: the
// library's native decoder cannot load on the JVM host): the default decoding options.
package pl.droidsonroids.gif;

public class GifOptions {
}
