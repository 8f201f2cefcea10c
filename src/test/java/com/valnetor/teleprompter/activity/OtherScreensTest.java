/*
 * Drives screens that are reached by intent, each through its visible controls, and checks the
 * activities they start, the dialogs they show and whether they finish. The remove-ads tests read
 * the "REMOVE_ADS" flag from FastSave, which defaults to false. One of those tests skips the
 * dialog and calls onPurchasesUpdated directly, so the stored flag and the hidden rows depend only
 * on the purchases handed in. The exit test builds a fresh ExitActivity for each of its three
 * cases, so one case's finish or started intent cannot leak into the next.
 */
package com.valnetor.teleprompter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.appizona.yehiahd.fastsave.FastSave;
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Screens;
import com.valnetor.teleprompter.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The screens from another version of the app, reached by their intent.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void otherSettingsShowsTheVersionPolicyAndLicenses() {
        OtherSettingsActivity settings = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        // The version row shows "1.0" once setup has run the activity through its start-up.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.txt_version_code)).getText().toString());

        settings.findViewById(R.id.rl_privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.rl_licenses).performClick();
        // The licenses row starts no activity, so the test checks the latest shown dialog instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void removeAdsConfirmedOpensNoPurchaseFlowFromTheUnpaidStore() {
        OtherSettingsActivity settings = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();

        settings.findViewById(R.id.rl_app_free).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Confirm Your In-App Purchase", ((TextView) confirm.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        Button buy = confirm.findViewById(R.id.dialog_conform_btn_yes);
        assertEquals("Buy", buy.getText().toString());
        // Only the confirm dialog's Buy button is tapped, and only after its header and label are
        // checked.
        buy.performClick();
        // Idling the main looper runs the work that the click posted, so the dialog's dismissal
        // has happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(confirm.isShowing());
        // Confirming dismisses the dialog, starts no activity and leaves REMOVE_ADS false.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
    }

    @Test
    public void onlyAPaidRemoveAdsPurchaseStoresRemoveAdsAndHidesTheAdRows() {
        // The activity is only created, not set up, and its billing callback is then driven by
        // hand.
        OtherSettingsActivity settings = Robolectric.buildActivity(OtherSettingsActivity.class).create().get();
        View removeAds = settings.findViewById(R.id.rl_app_free);
        BillingResult ok = new BillingResult(BillingClient.BillingResponseCode.OK);

        // A remove-ads purchase that is still PENDING, and a PURCHASED product with another id,
        // must both leave the flag false and the remove-ads row visible.
        settings.onPurchasesUpdated(ok, Collections.singletonList(
                new Purchase(Constant.remove_ads_sku, Purchase.PurchaseState.PENDING)));
        settings.onPurchasesUpdated(ok, Collections.singletonList(
                new Purchase("another_product", Purchase.PurchaseState.PURCHASED)));
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        // Only the remove_ads_sku purchase in PURCHASED state stores the flag and hides both the
        // remove-ads row and the rectangle banner.
        settings.onPurchasesUpdated(ok, Collections.singletonList(
                new Purchase(Constant.remove_ads_sku, Purchase.PurchaseState.PURCHASED)));

        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.GONE, removeAds.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ad_layout_rectangle_banner).getVisibility());
    }

    @Test
    public void requiredPermissionShowsAndBackClosesIt() {
        RequiredPermissionActivity screen = Robolectric.buildActivity(RequiredPermissionActivity.class).setup().get();
        // Screens.withText finds the view that shows the title text anywhere in the window, so the
        // test does not depend on its id.
        assertTrue(Screens.withText(screen.getWindow().getDecorView(), "Required permissions").isShown());

        screen.findViewById(R.id.iv_back).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitYesClosesTheAppNoAndBackOpenHome() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());
        // Yes finishes the activity without starting any other, unlike No and back, which both
        // start MainActivity.
        assertNull(shadowOf(exit).getNextStartedActivity());

        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.btn_no).performClick();
        assertHome(shadowOf(exit).getNextStartedActivity());
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.onBackPressed();
        // Back starts MainActivity just as No does, so the back path needs only the started intent
        // to be checked.
        assertHome(shadowOf(exit).getNextStartedActivity());
    }

    /**
     * Compares only the component's class name, not the flags or extras of the intent.
     */
    private static void assertHome(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}
