/*
 * Static helpers shared by activities: fonts, dp-to-pixel conversion, system bar colors, share,
 * store and rate intents built from EUGeneralHelper URLs, a connectivity check, colored toasts,
 * app exit and an ad consent dialog. The consent dialog stores the user's choice both in the
 * consent SDK and in FastSave under EUGeneralHelper keys, which other code can read back. The
 * static context is overwritten by the constructor, ShareApp and MoreApps, and is_online is
 * refreshed each time isOnline runs.
 */
package com.valnetor.teleprompter.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.valnetor.teleprompter.R;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EUGeneralClass {

    private static String TAG = "TestClass: ";
    /**
     * Static, so every instance and caller shares it; it holds whichever context was passed in
     * most recently.
     */
    private static Context mContext;
    /**
     * Result of the last isOnline call; false until isOnline has run once.
     */
    public static boolean is_online;

    /**
     * Only stores the context in the static field, so each new instance replaces the context held
     * for all callers.
     */
    public EUGeneralClass(Context context) {
        mContext = context;
    }

    /**
     * Creates a new Typeface from the bundled asset on every call rather than reusing one.
     */
    public static Typeface ChangeTypeFaceGOTHICB(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "ROCK.TTF");
    }

    /**
     * Uses the density of the given context's resources, so the result follows the current
     * display.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // With density 2.0 (densityDpi 320), 10 dp gives round(10 * 2.0) = 20 px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Paints status and navigation bars with the bgcolor resource; below API 21 these window calls
     * are unavailable, so nothing happens.
     */
    public static void BottomNavigationColor(Activity mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mContext.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(mContext, R.color.bgcolor));
            window.setNavigationBarColor(mContext.getResources().getColor(R.color.bgcolor));
        }
    }

    /**
     * Runs exactly the same steps, with the same color, as BottomNavigationColor.
     */
    public static void BottomNavigationColor_Splash_Screen(Activity mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mContext.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(mContext, R.color.bgcolor));
            window.setNavigationBarColor(mContext.getResources().getColor(R.color.bgcolor));
        }
    }

    /**
     * Shares through a chooser the app name followed by " :", a newline, then rate_url with the
     * package name appended.
     */
    public static void ShareApp(Context mContext) {
        try {
            // Overwrites the shared static context as a side effect.
            EUGeneralClass.mContext = mContext;
            String shareBody = EUGeneralClass.mContext.getResources().getString(R.string.app_name) + " :";
            String shareOne = EUGeneralHelper.rate_url + EUGeneralClass.mContext.getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareSub = shareBody + "\n" + shareOne;
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
            EUGeneralClass.mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens more_url with ACTION_VIEW; like ShareApp it replaces the static context and swallows
     * exceptions.
     */
    public static void MoreApps(Context mContext) {
        try {
            EUGeneralClass.mContext = mContext;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(EUGeneralHelper.more_url));
            EUGeneralClass.mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports connecting-or-connected,
     * available and connected; the result is also cached in is_online.
     */
    public static boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // The null check on ni comes first, so with no active network the condition fails before
        // any method is called on it.
        if (ni != null && ni.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            is_online = true;
            return true;
        } else {
            is_online = false;
            return false;
        }
    }

    /**
     * All four toast helpers show a short MDToast; only the type, and with it the styling,
     * differs.
     */
    public static void ShowSuccessToast(Context mContext, String Msg) {
        MDToast.makeText(mContext, Msg, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
    }

    public static void ShowInfoToast(Context mContext, String Msg) {
        MDToast.makeText(mContext, Msg, MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
    }

    public static void ShowWarningToast(Context mContext, String Msg) {
        MDToast.makeText(mContext, Msg, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
    }

    public static void ShowErrorToast(Context mContext, String Msg) {
        MDToast.makeText(mContext, Msg, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
    }

    /**
     * Shows a title-less rate prompt: yes opens this package's store page, no just closes the
     * dialog.
     */
    public static void ConformRateDialog(Activity mContext) {
        Button dialog_conform_btn_yes, dialog_conform_btn_no;
        final Dialog conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        dialog_conform_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        dialog_conform_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        dialog_conform_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The link is rate_url with the package name appended, e.g. package a.b gives
                    // a URL ending in "id=a.b".
                    Uri uri = Uri.parse(EUGeneralHelper.rate_url + mContext.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(goToMarket);
                    // Reached only if startActivity didn't throw, so the flag stays true when
                    // nothing can open the link.
                    EUGeneralHelper.is_show_open_ad = false;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Runs after both success and a caught failure, so the dialog always closes on
                // yes.
                conform_dialog.dismiss();
            }
        });
        dialog_conform_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * Finishes the task, removes it from recents, then ends the process; System.exit never
     * returns, so no caller code after this runs.
     */
    public static void ExitApp(Activity mContext) {
        mContext.finishAndRemoveTask();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Only finishes this activity; unlike ExitApp the process and any other activities keep
     * running.
     */
    public static void FinishApp(Activity mContext) {
        mContext.finish();
    }

    /**
     * Shows the consent dialog with is_cancellable false, so back or outside taps can't close it
     * without a choice.
     */
    public static void DoConsentProcess(Activity context) {
        String android_id =
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        // md5 yields 32 lowercase hex characters, which toUpperCase turns to uppercase.
        String device_id = md5(android_id).toUpperCase();
        ShowAdMobConsentDialog(false, context);
    }

    /**
     * Hashes the string's bytes in the platform default charset into 32 hex characters, two per
     * digest byte; s must not be null because getBytes is called on it directly.
     */
    public final static String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF treats the byte as unsigned, e.g. byte -1 becomes 255 and
                // prints "ff" rather than "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads one-digit values, e.g. 0x0a gives "a" which becomes "0a", so every byte
                // takes exactly two characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; the caller gets a value instead of an exception.
        return "";
    }

    /**
     * Builds the consent dialog, fills its texts, and wires continue, irrelevant, exit and
     * learn-more taps to record or act on the user's choice.
     */
    public static void ShowAdMobConsentDialog(boolean is_cancellable, Activity context) {
        Dialog eu_consent_dialog = new Dialog(context, R.style.TransparentBackground);
        eu_consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eu_consent_dialog.setContentView(R.layout.eu_consent_custom);
        // When false, back presses and outside taps can't dismiss the dialog, so one of the
        // options must be tapped.
        eu_consent_dialog.setCancelable(is_cancellable);

        TextView eudialog_txt_appname = eu_consent_dialog.findViewById(R.id.eudialog_txt_appname);
        TextView eudialog_txt_care = eu_consent_dialog.findViewById(R.id.eudialog_txt_care);
        TextView eudialog_txt_askcontinue = eu_consent_dialog.findViewById(R.id.eudialog_txt_askcontinue);
        TextView eudialog_txt_desc = eu_consent_dialog.findViewById(R.id.eudialog_txt_desc);
        TextView eudialog_lbl_learnmore = eu_consent_dialog.findViewById(R.id.eudialog_lbl_learnmore);
        TextView eudialog_lbl_continue = eu_consent_dialog.findViewById(R.id.eudialog_lbl_continue);
        TextView eudialog_lbl_irrelevant = eu_consent_dialog.findViewById(R.id.eudialog_lbl_irrelevant);
        TextView eudialog_lbl_removeads = eu_consent_dialog.findViewById(R.id.eudialog_lbl_removeads);
        TextView eudialog_lbl_exit = eu_consent_dialog.findViewById(R.id.eudialog_lbl_exit);

        RelativeLayout eudialog_rel_continue = eu_consent_dialog.findViewById(R.id.eudialog_rel_continue);
        RelativeLayout eudialog_rel_irrelevant = eu_consent_dialog.findViewById(R.id.eudialog_rel_irrelevant);
        RelativeLayout eudialog_rel_removeads = eu_consent_dialog.findViewById(R.id.eudialog_rel_removeads);
        RelativeLayout eudialog_rel_exit = eu_consent_dialog.findViewById(R.id.eudialog_rel_exit);

        eudialog_txt_appname.setText(context.getString(R.string.app_name));
        eudialog_txt_care.setText("We care about your privacy & data security." + "" +
                "We keep this app free by showing ads.");
        eudialog_txt_askcontinue.setText("Can we continue to use yor data to tailor ads for you?");
        eudialog_txt_desc.setText("Inline with the new Data protection and security service, we need your consent to serve ads tailored for you.");
        eudialog_lbl_learnmore.setText("Privacy & Policy\nHow App & our partners uses your data!");

        // Records personalized consent in the SDK and saves REMOVE_ADS false,
        // SHOW_NON_PERSONALIZE_ADS false and ADS_CONSENT_SET true.
        eudialog_rel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first doesn't stop this handler, so the toast and saves below still
                // run.
                eu_consent_dialog.cancel();
                EUGeneralClass.ShowSuccessToast(context, "Thank you for continue to see personalize ads!");
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                FastSave.getInstance().saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, false);
                FastSave.getInstance().saveBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, false);
                FastSave.getInstance().saveBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, true);
            }
        });

        // Same as the continue handler except it records non-personalized consent and saves
        // SHOW_NON_PERSONALIZE_ADS as true.
        eudialog_rel_irrelevant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                EUGeneralClass.ShowSuccessToast(context, "Thank you for continue to see non-personalize ads!");
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                FastSave.getInstance().saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, false);
                FastSave.getInstance().saveBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, true);
                FastSave.getInstance().saveBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, true);
            }
        });

        // Saves nothing, so ADS_CONSENT_SET keeps its earlier value; ExitApp then ends the
        // process.
        eudialog_rel_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                EUGeneralClass.ExitApp(context);
            }
        });

        // Opens the privacy policy without closing the dialog, so it still waits for a choice.
        eudialog_lbl_learnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(EUGeneralHelper.privacy_policy_url));
                context.startActivity(intent);
            }
        });

        eu_consent_dialog.show();

    }

}
