// Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its method
// signatures, so WallpaperManager can't load on SDK 35 without it. The tests that reach the
// gallery's own wallpaper writes put this empty class on the class path; nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
