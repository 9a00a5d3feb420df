/*
 * Checks MiscellaneousLibrary's Unity-facing helpers one at a time against Robolectric's shadows:
 * started activities and their request codes, clipboard, toasts, installed packages, connectivity,
 * audio, locale, dialogs and file sharing. setUp gives the library a fresh activity before each
 * test. Results are read back from that activity's shadow, which queues the intents it started.
 */
package com.rentavik.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MiscellaneousLibraryTest {
    private Activity activity;
    private MiscellaneousLibrary library;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // SetMyActivity runs before getInstance in every setUp, so the library works on this
        // test's activity and not one from an earlier test.
        MiscellaneousLibrary.SetMyActivity(activity);
        library = MiscellaneousLibrary.getInstance();
    }

    private Intent nextStarted() {
        // Each call takes one started intent off the shadow's queue and gives null once none are
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moveAppToBackground() {
        // Only the move to the back is checked; the string argument plays no part in the
        // assertion.
        library.MoveAppToBackground("");
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void openersStartTheirScreens() {
        library.OpenWiFiSettings("");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        library.OpenGoogleAdsSettings();
        // The ADS_PRIVACY action opens the Google Play services ads settings screen.
        assertEquals("com.google.android.gms.settings.ADS_PRIVACY", nextStarted().getAction());
    }

    @Test
    public void settingsOpenersUseTheirRequestCodes() {
        // Started activities come back newest first.
        library.OpenSettingsExternalStorage();
        library.OpenSettingsMicrophone();
        library.OpenSettingsCamera();
        // Going from 2002 down to 2000 matches the newest-first order: the camera opener ran last
        // and expects 2002, and the storage opener ran first and expects 2000.
        for (int requestCode = 2002; requestCode >= 2000; requestCode--) {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(requestCode, started.requestCode);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
            // The package URI uses this app's id, so the details screen is the app's own.
            assertEquals(Uri.parse("package:com.velrevik.quickdrawingapp"), started.intent.getData());
        }
    }

    @Test
    public void copyTextToClipboardCopiesAndToasts() {
        library.CopyTextToClipboard("device 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("device 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // This toast shows without idling, while ToastMessage below needs the main looper idled
        // first.
        assertEquals("Copied To Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastMessage() {
        library.ToastMessage("Saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isPackageInstalled() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        // Registers the package with the shadow package manager so the library's lookup finds it,
        // while an unregistered name gives false.
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(library.IsPackageInstalled("com.example.other"));
        assertFalse(library.IsPackageInstalled("com.example.missing"));
    }

    @Test
    public void versionComesFromTheManifest() {
        assertEquals(1, library.GetCurrentVersionCode());
        assertEquals("1.0", library.GetCurrentVersionName());
    }

    @Test
    public void isNetworkAvailableNeedsAValidatedNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Capabilities with both INTERNET and VALIDATED, attached to the current active network,
        // give true.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        assertTrue(library.IsNetworkAvailable());

        // With the default network inactive and no active network info, the check gives false.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(library.IsNetworkAvailable());
    }

    @Test
    public void returnVolumeLevel() {
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        assertEquals(7, library.ReturnVolumeLevel());
    }

    @Test
    public void languageCodes() {
        // The default locale is global, so it is saved here and restored in finally for later
        // tests.
        Locale original = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMAN);
            assertEquals("de", library.ReturnDeviceLocalizationTwoLetterCode());
            // A locale with language "fil" gives "en", the fallback code.
            Locale.setDefault(new Locale("fil"));
            assertEquals("en", library.ReturnDeviceLocalizationTwoLetterCode());
        } finally {
            Locale.setDefault(original);
        }
        // This runs after the restore, under the default English locale.
        assertEquals("English", library.ReturnDeviceLocalizationFullNameOnSerbianOldGames());
    }

    @Test
    public void loaderShowsAndHidesItselfAfterTwoSeconds() {
        library.ShowLoader();
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A second ShowLoader while the first dialog is up; after two seconds neither dialog may
        // still be showing.
        library.ShowLoader();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.please_wait_title), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getView() instanceof ProgressBar);
        // Advances the main looper's clock by 2000 ms so the delayed hide runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(dialog.isShowing());
        assertFalse(first.isShowing());
    }

    @Test
    public void contactUsOpensAnEmailChooserWithDeviceDetails() {
        library.ContactUS("Feedback", "support@example.com");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the email intent as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("support@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // 35 is the SDK level of the device Robolectric emulates here, which the body text
        // reports.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Operating System: 35"));
    }

    @Test
    public void startNewActivityLaunchesAnInstalledAppAndFinishes() {
        // For a package with no launchable activity nothing starts and the calling activity stays
        // open.
        library.StartNewActivity("com.example.unknown");
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());

        ComponentName other = new ComponentName("com.example.other", "com.example.other.MainActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter gives the package a launchable activity, so the second call
        // starts it and finishes the current one.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, launcher);
        library.StartNewActivity("com.example.other");
        assertEquals(other, nextStarted().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emojiDecoder() {
        // Both %20 and + decode to a space.
        assertEquals("a b c", library.EmojiDecoder("a%20b+c"));
        // A lone % that is not a valid escape comes back unchanged instead of failing.
        assertEquals("100%", library.EmojiDecoder("100%"));
    }

    @Test
    public void setUserWorkAsWallpaperSharesFilesUnderTheRootsOnly() throws Exception {
        // A path outside the sharing roots starts nothing.
        library.SetUserWorkAsWallpaper("/outside/the/roots.png");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A file under getFilesDir falls inside the roots, so it can be shared.
        File work = new File(activity.getFilesDir(), "drawing.png");
        assertTrue(work.createNewFile());
        library.SetUserWorkAsWallpaper(work.getPath());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(library.ACTIVITY_SET_WALLPAPER, started.requestCode);
        // The file goes out in the intent's ClipData as a content URI of the library's
        // FileProvider, with read permission granted so the wallpaper app can open it.
        Uri shared = started.intent.getClipData().getItemAt(0).getUri();
        assertEquals("content", shared.getScheme());
        assertEquals("com.rentavik.mylibrary.fileProvider", shared.getAuthority());
        assertNotEquals(0, started.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
