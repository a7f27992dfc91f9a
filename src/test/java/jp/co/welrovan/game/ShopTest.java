/*
 * Tests the in-app purchase path driven by MainActivity's statics: the product list sent to the
 * game, a purchase started for a result, and the store screen's answer, which the tests fake with
 * receiveResult. A purchase keeps a developer payload in the default shared preferences under the
 * product id plus "payload". A paid purchase counts only when its payload matches that kept value.
 * The tests then read what reached the game and the Adjust, Chartboost, IgawAdbrix and IabHelper
 * logs.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class ShopTest extends GameTestBase {
    private static final String ITEM_1 = "jp.co.welrovan.otome.games.lovegossipforeign_001";
    private static final String ITEM_2 = "jp.co.welrovan.otome.games.lovegossipforeign_002";

    /**
     * Null when no purchase has kept a payload for this product.
     */
    private String keptPayload(String sku) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(sku + "payload", null);
    }

    /** The store's screen closes with this answer, as the store app would hand it back. */
    private void storeReturns(int resultCode, Intent answer) {
        // Takes the screen the last purchaseProductId started for a result and answers it, so a
        // purchase must be started first.
        Intent flow = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(flow, resultCode, answer);
    }

    /** Buys the item and has the store hand back its paid purchase, made with this payload. */
    private void buyPaid(String sku, String payload) throws Exception {
        MainActivity.purchaseProductId(sku);
        // A null payload copies the kept one, giving a purchase that passes the payload check; any
        // other string gives one that does not match.
        String json = new JSONObject().put("orderId", "order-" + sku).put("productId", sku)
                .put("developerPayload", payload == null ? keptPayload(sku) : payload).toString();
        storeReturns(Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", json));
    }

    @Test
    public void productListComesFromTheStoreCatalogue() {
        launch();
        MainActivity.getSkuDetailsList(new String[] {ITEM_1, ITEM_2});
        // Titles, descriptions and prices come back as parallel arrays, in the order of the ids
        // asked for.
        assertEquals("onSuccessGetProductId[[" + ITEM_1 + ", " + ITEM_2 + "], [1 Ticket, 5 Tickets], "
                + "[Story tickets: 1 ticket, Story tickets: 5 tickets], [¥120, ¥600]]", game().get(game().size() - 1));

        MainActivity.getSkuDetailsList(new String[] {ITEM_1, "unknown"});
        // A list holding an id the store does not know sends nothing more to the game, so the
        // count of product-list calls stays at 1.
        assertEquals(1, game().stream().filter(call -> call.startsWith("onSuccessGetProductId")).count());
    }

    @Test
    public void unpaidPurchaseGrantsNothing() {
        launch();
        MainActivity.getSkuDetailsList(new String[] {ITEM_1});
        MainActivity.purchaseProductId(ITEM_1);
        assertEquals("onPurchase[" + ITEM_1 + "]", game().get(game().size() - 1));
        // Starting a purchase tells the game at once and keeps a non-empty payload before the
        // store answers.
        assertFalse(keptPayload(ITEM_1).isEmpty());

        // An OK result with no purchase data counts as unpaid: no onFinishedPurchase and no Adjust
        // event.
        storeReturns(Activity.RESULT_OK, new Intent());
        assertFalse(game().stream().anyMatch(call -> call.startsWith("onFinishedPurchase")));
        assertTrue(logs("Adjust").stream().noneMatch(call -> call.startsWith("trackEvent")));
    }

    @Test
    public void paidPurchaseIsConsumedCheckedAndReported() throws Exception {
        launch();
        MainActivity.getSkuDetailsList(new String[] {ITEM_1, ITEM_2});
        buyPaid(ITEM_2, null);

        assertEquals("onFinishedPurchase[true, " + ITEM_2 + "]", game().get(game().size() - 1));
        assertTrue(logs("IabHelper").contains("consumed " + ITEM_2));
        // Revenue is the item's price, 600 for the second item, sent in JPY under that item's
        // event token.
        assertTrue(logs("Adjust").contains("trackEvent token=ADJUST_EVENT_TOKEN_2 revenue=600.0 JPY"));
        assertTrue(logs("Chartboost").get(logs("Chartboost").size() - 1)
                .startsWith("trackInAppGooglePlayPurchaseEvent " + ITEM_2 + " 5 Tickets Story tickets: 5 tickets ¥600 JPY"));
        assertTrue(logs("IgawAdbrix").get(0).contains("product=" + ITEM_2 + " name=" + ITEM_2 + " price=600.0"));
    }

    @Test
    public void ownedPurchasesAreCheckedAgainstTheKeptPayloadAndConsumed() throws Exception {
        launch();
        MainActivity.getSkuDetailsList(new String[0]);
        buyPaid(ITEM_1, null);
        buyPaid(ITEM_2, "forged");
        // After an empty product list, the paid purchases are not consumed, as the empty IabHelper
        // log shows.
        assertTrue(logs("IabHelper").isEmpty());
        // Asking for the list again checks the purchases still owned: the one with the kept
        // payload succeeds, the forged one fails and its kept payload is cleared to "", and both
        // are consumed.
        MainActivity.getSkuDetailsList(new String[] {ITEM_1, ITEM_2});

        List<String> game = game();
        assertTrue(game.contains("onFinishedPurchase[true, " + ITEM_1 + "]"));
        assertTrue(game.contains("onFinishedPurchase[false, " + ITEM_2 + "]"));
        assertEquals("", keptPayload(ITEM_2));
        assertTrue(logs("IabHelper").containsAll(List.of("consumed " + ITEM_1, "consumed " + ITEM_2)));
    }
}
