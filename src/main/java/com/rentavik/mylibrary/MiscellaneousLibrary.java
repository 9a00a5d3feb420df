/*
 * Android utility singleton that runs settings, clipboard, package, network, audio, locale,
 * dialog, email and wallpaper actions against one Activity held in a static field. SetMyActivity
 * must run before the instance methods, because almost every one of them reaches the Activity
 * through that field. Callers get the single object through getInstance. Several launchers swallow
 * exceptions, so a missing handler or an unset Activity ends silently there. The wallpaper path
 * tries three intents in turn and grants read access to the shared file's content URI before each
 * launch.
 */
package com.rentavik.mylibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

public class MiscellaneousLibrary {

    /**
     * Shared by every instance call; it stays null until SetMyActivity runs, and a later call
     * replaces it.
     */
    public static Activity activityInstance;
    private static final String LOGTAG = "MiscellaneousHelper";

    /**
     * Created eagerly when the class loads; with the private constructor, this is the only
     * instance.
     */
    private static final MiscellaneousLibrary ourInstance = new MiscellaneousLibrary();

    public static void SetMyActivity(Activity myActivity) {
        Log.i(LOGTAG, "SetMyActivity CAlled");
        activityInstance = myActivity;
    }

    public static MiscellaneousLibrary getInstance() {
        return ourInstance;
    }

    private MiscellaneousLibrary() {
    }

    /** Moves the app's task to the background. */
    public void MoveAppToBackground(String s) {
        try {
            // Passing true lets the task move back even when this Activity is not its root; any
            // failure, such as an unset Activity, is ignored.
            activityInstance.moveTaskToBack(true);
        } catch (Exception e) {
        }
    }

    public void OpenWiFiSettings(String s) {
        // Any failure to start the settings screen, such as no matching activity, is swallowed.
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            activityInstance.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void CopyTextToClipboard(String s) {
        ClipboardManager clipboard = (ClipboardManager) activityInstance.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts s on the clipboard as plain text under the label deviceInfo, then confirms with a
        // long toast.
        ClipData clip = ClipData.newPlainText("deviceInfo", s);
        clipboard.setPrimaryClip(clip);
        ToastMessage("Copied To Clipboard");
    }

    public boolean IsPackageInstalled(String packagename) {
        PackageManager pm = activityInstance.getPackageManager();
        // Any exception, not only NameNotFoundException, is reported as not installed.
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int GetCurrentVersionCode() {
        int currentVersionCode;
        try {
            PackageInfo packageInfo = activityInstance.getPackageManager().getPackageInfo(activityInstance.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // This is the value returned when the lookup of the app's own package throws
            // NameNotFoundException.
            currentVersionCode = -1;
        }
        return currentVersionCode;
    }

    public String GetCurrentVersionName() {
        String currentVersionName;
        try {
            PackageInfo packageInfo = activityInstance.getPackageManager().getPackageInfo(activityInstance.getPackageName(), 0);
            currentVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup yields the string "-1", which matches the numeric result of
            // GetCurrentVersionCode.
            currentVersionName = "-1";
        }
        return currentVersionName;
    }

    public boolean IsNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activityInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    // Both capabilities are required: INTERNET means the network should reach the
                    // internet, and VALIDATED means the system's connectivity check succeeded, so
                    // a captive portal gives false.
                    final boolean hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    final boolean isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    return hasInternet && isValidated;
                }
            }
        }
        // Reached when the service, the active network or its capabilities are null.
        return false;
    }

    public int ReturnVolumeLevel() {
        AudioManager audioManager = (AudioManager) activityInstance.getSystemService(Context.AUDIO_SERVICE);
        // Returns the raw music-stream index, from 0 up to that stream's device-specific maximum,
        // not a percentage.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String ReturnDeviceLocalizationTwoLetterCode() {
        String languageCode = Locale.getDefault().getLanguage();

        // Language codes longer than two letters fall back to en; for example, fil returns en,
        // while de is returned unchanged.
        if (languageCode.length() > 2) {
            return "en";
        } else {
            return languageCode;
        }
    }

    public String ReturnDeviceLocalizationFullNameOnSerbianOldGames() {
        // Resolved from the activity's current resource configuration, not read from
        // Locale.getDefault.
        return activityInstance.getString(R.string.jezik);
    }

    private AlertDialog mAlertDialog;

    /**
     * Shows a modal, non-cancellable dialog directly, so it must be called on the UI thread. A loader
     * still showing from an earlier call is dismissed first. After 2000 ms the posted callback
     * dismisses whatever dialog mAlertDialog holds at that moment.
     */
    public void ShowLoader() {
        HideLoader();
        mAlertDialog = new AlertDialog.Builder(activityInstance).create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setTitle(R.string.please_wait_title);
        LayoutInflater inflater = activityInstance.getLayoutInflater();
        @SuppressLint("InflateParams")
        View mview = inflater.inflate(R.layout.view_loading, null);
        mAlertDialog.setView(mview);
        mAlertDialog.show();
        // Bound to the main looper, so the 2000 ms dismissal runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                HideLoader();
            }
        }, 2000);
    }

    public void HideLoader() {
        // The reference is kept after dismissal; calling dismiss on a dialog that is no longer
        // showing has no effect.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    public void ToastMessage(final String message) {
        // Posting through runOnUiThread lets any thread call this method.
        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activityInstance.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void ContactUS(String subject, String recipient) {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) activityInstance.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // Converts bytes to mebibytes by integer division; for example, 3221225472 bytes
            // becomes 3072 and any remainder is dropped.
            long availableMegs = mi.availMem / 1048576L;
            long totalMegs = mi.totalMem / 1048576L;

            String deviceInfoText = "\nDebug-info:";
            deviceInfoText += "\n - Device Model: " + Build.MANUFACTURER + "  Name: " + Build.MODEL + " (" + Build.PRODUCT + ")";
            deviceInfoText += "\n - Operating System: " + Build.VERSION.SDK_INT;

            // Both figures come from system RAM in MemoryInfo, totalMem and availMem.
            deviceInfoText += "\n - Total Space: " + totalMegs;
            deviceInfoText += "\n - Free Space: " + availableMegs;

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // Addressed to a single recipient; the chooser lets the user pick the mail app, and
            // any failure on the way is swallowed.
            emailIntent.setType("text/email");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{recipient});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, deviceInfoText);
            activityInstance.startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } catch (Exception e) {
        }
    }

    public void OpenGoogleAdsSettings() {
        try {
            // Starting this action throws when no installed app handles it; that exception is
            // ignored.
            Intent intent = new Intent("com.google.android.gms.settings.ADS_PRIVACY");
            activityInstance.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    public void OpenSettingsExternalStorage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activityInstance.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // All three settings methods open the same app-details screen; only the request code, 2000
        // here, lets the activity's result handler tell them apart.
        activityInstance.startActivityForResult(intent, 2000);
    }

    public void OpenSettingsMicrophone() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activityInstance.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 2001 marks the microphone variant.
        activityInstance.startActivityForResult(intent, 2001);
    }

    public void OpenSettingsCamera() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activityInstance.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 2002 marks the camera variant.
        activityInstance.startActivityForResult(intent, 2002);
    }

    public void StartNewActivity(String packagename) {
        Intent launchIntent = activityInstance.getPackageManager().getLaunchIntentForPackage(packagename);
        if (launchIntent != null) {
            // NEW_TASK with CLEAR_TOP starts the target in a task of its own and clears activities
            // above an existing instance; this activity then finishes.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityInstance.startActivity(launchIntent);//null pointer check in case package name was not found
            activityInstance.finish();
        }
    }

    public String EmojiDecoder(String encodedString) {
        try {
            // Decodes percent escapes as UTF-8 and turns plus signs into spaces, so a+b%21 becomes
            // a b!; malformed input such as a lone % throws, and the original string is returned.
            return URLDecoder.decode(encodedString, "UTF-8");
        } catch (Exception ex) {
            Log.i("Unity", "URLDecoder Greska " + ex.toString());
            return encodedString;
        }
    }

    /**
     * Request code shared by all three wallpaper launch attempts.
     */
    final int ACTIVITY_SET_WALLPAPER = 11111;

    public void SetUserWorkAsWallpaper(String path) {
        try {
            Log.i(LOGTAG, "Set as wallpaper path --> " + path);
            // Throws IllegalArgumentException when the file lies outside the provider's configured
            // paths; the outer catch logs it and nothing is launched.
            final Uri contentUri = getUriForShare(path);
            String mime = guessMime(path);
            if (mime == null) {
                mime = "image/*";
            }
            try {
                // The system crop-and-set flow is tried first. Any exception here moves on to
                // ACTION_SET_WALLPAPER, and a failure there moves on to ACTION_ATTACH_DATA.
                Intent i = WallpaperManager.getInstance(activityInstance).getCropAndSetWallpaperIntent(contentUri);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setClipData(ClipData.newUri(activityInstance.getContentResolver(), "wallpaper", contentUri));
                // Read access is granted three ways: through the flag, through ClipData and
                // explicitly to each resolving package, so whichever app handles the intent can
                // read the file.
                grantUriToTargets(i, contentUri);
                activityInstance.startActivityForResult(i, ACTIVITY_SET_WALLPAPER);
            } catch (Exception e1) {
                try {
                    // fallback to SET_WALLPAPER
                    Intent i = new Intent(Intent.ACTION_SET_WALLPAPER);
                    i.setDataAndType(contentUri, mime);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setClipData(ClipData.newUri(activityInstance.getContentResolver(), "wallpaper", contentUri));
                    grantUriToTargets(i, contentUri);
                    // Resolvers are queried for the inner intent before it is wrapped in the
                    // chooser.
                    activityInstance.startActivityForResult(Intent.createChooser(i, ""), ACTIVITY_SET_WALLPAPER);
                } catch (Exception e2) {
                    // Fallback to ATTACH_DATA
                    Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.setDataAndType(contentUri, mime);
                    i.putExtra("mimeType", mime);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setClipData(ClipData.newUri(activityInstance.getContentResolver(), "wallpaper", contentUri));
                    grantUriToTargets(i, contentUri);
                    // An exception from this last attempt reaches the outer catch and is only
                    // logged.
                    activityInstance.startActivityForResult(Intent.createChooser(i, ""), ACTIVITY_SET_WALLPAPER);
                }
            }
        } catch (Exception e) {
            LogToConsole("Error invoking set as wallpaper --> " + e);
        }
    }

    private void grantUriToTargets(Intent intent, Uri contentUri) {
        PackageManager pm = activityInstance.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the list to activities that accept CATEGORY_DEFAULT, as
        // implicit starts require; an empty list grants nothing.
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resInfoList) {
            String packageName = ri.activityInfo.packageName;
            activityInstance.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    private String guessMime(String fullName) {
        // Takes the text after the last dot, so /a/Art.PNG gives PNG, which is lowercased to png
        // and mapped to image/png; a name with no extension gives an empty string and a null type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fullName);
        if (extension == null) {
            return null;
        }
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(extension.toLowerCase());
    }

    void LogToConsole(String message) {
        // Tagged with the runtime class name.
        Log.i(this.getClass().getName(), message);
    }

    private Uri getUriForShare(String filePath) {
        File file = new File(filePath);
        // The authority must match a FileProvider declared for this app; the returned content URI
        // is what the grants above expose.
        return FileProvider.getUriForFile(activityInstance, "com.rentavik.mylibrary.fileProvider", file);
    }

}
