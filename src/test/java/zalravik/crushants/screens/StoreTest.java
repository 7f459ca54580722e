/*
 * Robolectric tests of the store screen, its purchase buttons and BillingHelper, run against the
 * BillingService class in com.android.vending.billing. That class answers a purchase as cancelled
 * unless answerPaid(true) was called. Each test starts unpaid with the logs cleared. It then
 * checks the shop flags in "AntSmasherShop" and the analytics events logged under Analytics.TAG.
 */
package zalravik.crushants.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import zalravik.crushants.Analytics;
import zalravik.crushants.Constants;
import zalravik.crushants.ModePagerAdapter;
import zalravik.crushants.R;
import zalravik.crushants.billing.BillingHelper;
import zalravik.crushants.billing.BillingResult;
import zalravik.crushants.billing.Inventory;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * flagsSet prints flags in this order, so expected strings follow it whatever order the
     * purchases set them in.
     */
    static final String[] FLAGS = {"NoAds", "KidsMode", "FootballMode", "FairyMode", "AlreadyPurchased"};
    SharedPreferences shop;

    @Before
    public void unpaid() {
        // answerPaid(false) also forgets what BillingService holds as owned, so no purchase
        // carries over from an earlier test.
        BillingService.answerPaid(false);
        shop = RuntimeEnvironment.getApplication().getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE);
        // Cleared so that events() sees only this test's analytics.
        ShadowLog.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    NewStore openStore(boolean scroll) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStore.class).putExtra("EXTRA_SCROLL", scroll);
        // EXTRA_SCROLL asks the store to scroll on open. Idling runs posted work before the test
        // checks billing setup and inventory.
        NewStore store = Robolectric.buildActivity(NewStore.class, intent).setup().get();
        idle();
        return store;
    }

    void buy(NewStore store, int button) {
        assertTrue(store.findViewById(button).performClick());
        idle();
    }

    String flagsSet() {
        StringBuilder set = new StringBuilder();
        for (String flag : FLAGS)
            if (shop.getBoolean(flag, false))
                set.append(flag).append(' ');
        return set.toString().trim();
    }

    List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Analytics.TAG))
            events.add(item.msg);
        return events;
    }

    @Test
    @Config(qualifiers = "w360dp-h200dp-xhdpi")
    public void storeSetsUpQueriesProductsAndScrollsWhenAsked() {
        NewStore store = openStore(true);
        assertTrue(store.billingSetupDone);
        assertNotNull(store.inventory);
        assertTrue(store.scrollView.getScrollY() > 0);
        assertEquals(0, openStore(false).scrollView.getScrollY());
    }

    @Test
    public void unpaidPurchasesOfEachProductUnlockNothing() {
        NewStore store = openStore(false);
        int[] buttons = {R.id.button_no_ads, R.id.button_kids_pack, R.id.button_football_mode,
                R.id.button_fairy_mode, R.id.button_full_pack};
        for (int button : buttons)
            buy(store, button);
        // Each unpaid attempt still logs a TryToBuy event with its SKU, in button order, while no
        // flag is set.
        assertEquals(List.of("StoreTracking/TryToBuy/" + Constants.AppConfig.noAdsSku,
                "StoreTracking/TryToBuy/" + Constants.AppConfig.kidsPackSku,
                "StoreTracking/TryToBuy/" + Constants.AppConfig.footballModeSku,
                "StoreTracking/TryToBuy/" + Constants.AppConfig.fairyModeSku,
                "StoreTracking/TryToBuy/" + Constants.AppConfig.fullPackSku), events());
        assertEquals("", flagsSet());
    }

    @Test
    public void paidFairyModeUnlocksAndPlaysTheFairyPage() {
        BillingService.answerPaid(true);
        buy(openStore(true), R.id.button_fairy_mode);
        assertEquals("FairyMode", flagsSet());
        assertEquals("Delivering your products already bought", ShadowToast.getTextOfLatestToast());
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        menu.pager.setCurrentItem(2);
        ModePagerAdapter adapter = (ModePagerAdapter) menu.pager.getAdapter();
        assertEquals(android.view.View.GONE, adapter.getViewAt(2).findViewById(R.id.lock).getVisibility());
        menu.playButton.performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, menu.getSharedPreferences("AppData", Context.MODE_PRIVATE).getInt("Skin", -1));
    }

    @Test
    public void eachPaidProductSetsItsFlagsAndASecondProductIsGrantedToo() {
        BillingService.answerPaid(true);
        NewStore store = openStore(false);
        buy(store, R.id.button_kids_pack);
        // The kids pack sets NoAds, KidsMode and AlreadyPurchased. Each later product adds its
        // flags to those already set, and the full pack completes all five.
        assertEquals("NoAds KidsMode AlreadyPurchased", flagsSet());
        buy(store, R.id.button_football_mode);
        assertEquals("NoAds KidsMode FootballMode AlreadyPurchased", flagsSet());
        buy(store, R.id.button_full_pack);
        assertEquals("NoAds KidsMode FootballMode FairyMode AlreadyPurchased", flagsSet());
    }

    @Test
    public void restoreLinkBuysNoAdsOnly() {
        BillingService.answerPaid(true);
        buy(openStore(false), R.id.restore_purchase_link);
        // The restore link yields NoAds alone, without AlreadyPurchased.
        assertEquals("NoAds", flagsSet());
    }

    @Test
    public void backClosesTheStore() {
        NewStore store = openStore(false);
        store.findViewById(R.id.button_back).performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void menuDeliversAlreadyOwnedNoAdsOnResume() {
        BillingService.answerPaid(true);
        // NoAds is owned before the menu exists, so the flag and the toast can come only from the
        // menu checking owned products as it starts.
        BillingService.purchase(RuntimeEnvironment.getApplication(), Constants.noAdsPackage);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(shop.getBoolean("NoAds", false));
        assertEquals("Delivering your products already bought", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneAsyncOperationAtATimeUntilItEnds() throws BillingHelper.IabException {
        BillingHelper helper = new BillingHelper(RuntimeEnvironment.getApplication(), Constants.encodedKey);
        BillingHelper.QueryInventoryListener listener = new BillingHelper.QueryInventoryListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            }
        };
        helper.queryInventoryAsync(listener);
        // While one asynchronous query is in flight, a second is refused with IabException.
        // flagEndAsync frees the helper by hand. After idling, the query ends by itself, so the
        // last call must not throw.
        try {
            helper.queryInventoryAsync(listener);
            fail("a second asynchronous operation started");
        } catch (BillingHelper.IabException expected) {
        }
        helper.flagEndAsync();
        helper.queryInventoryAsync(listener);
        idle();
        helper.queryInventoryAsync(listener);
    }
}
