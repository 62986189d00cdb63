// Stand-in for pl.droidsonroids.gif:android-gif-drawable's GifDrawableBuilder (see GifDrawable: the
// library's native decoder cannot load on the JVM host): a GIF from the assets, with options.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;

import java.io.IOException;

public class GifDrawableBuilder {
    private AssetManager assets;
    private String assetName;

    public GifDrawableBuilder from(AssetManager assets, String assetName) {
        this.assets = assets;
        this.assetName = assetName;
        return this;
    }

    /**
     * The options are ignored here, while the library applies them when decoding.
     */
    public GifDrawableBuilder options(GifOptions options) {
        return this;
    }

    public GifDrawable build() throws IOException {
        return new GifDrawable(assets.open(assetName));
    }
}
