package android.app.wallpaper;

/**
 * Stand-in for an SDK 36 class that Robolectric's WallpaperManager shadow names; android-all 35
 * lacks it, so WallpaperManager could not initialise without it.
 */
public final class WallpaperDescription {
}
