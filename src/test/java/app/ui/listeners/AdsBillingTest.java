/*
 * Tests ad removal on MainActivity opened unlocked through MainScreenTest's helpers. Clicking
 * remove ads changes nothing while billing reports no purchase. Only after purchaseForTest records
 * the product do the ad view and the row hide and isPro become 1.
 */
package app.ui.listeners;

import static com.callerel.applock.activities.MainScreenTest.find;
import static com.callerel.applock.activities.MainScreenTest.idle;
import static com.callerel.applock.activities.MainScreenTest.open;
import static com.callerel.applock.activities.MainScreenTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import app.lock.db.AppSettings;
import app.lock.settings.SettingsFragment;

import com.callerel.applock.TestHost;
import com.callerel.applock.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads stay while the billing stand-in answers unpaid; a purchase set by the test hides them. */
@RunWith(RobolectricTestRunner.class)
public class AdsBillingTest {

    @Rule public final TestRule database = TestHost.freshDatabaseRule();

    @Test
    public void removeAdsHidesAdsOnlyOncePurchased() {
        store(3, "1234", "-1", new AppSettings());
        MainActivity activity = open(false);
        SettingsFragment settings = find(activity, SettingsFragment.class);
        // The interstitial helper already exists before any purchase.
        assertNotNull(activity.interstitialHelper);

        settings.removeAdsRow.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(View.VISIBLE, settings.removeAdsRow.getVisibility());
        // isPro still 0 shows that the click alone does not grant the purchase.
        assertEquals(0, (int) activity.prefs.getSettings().isPro);

        activity.billingProcessor.purchaseForTest("com.callerel.applock.no_ads");
        // The idle lets the purchase result update the views and the settings row before they are
        // checked.
        idle();
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertEquals(View.GONE, settings.removeAdsRow.getVisibility());
        assertEquals(1, (int) activity.prefs.getSettings().isPro);
    }
}
