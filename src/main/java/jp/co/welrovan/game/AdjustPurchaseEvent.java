/*
 * Maps a store product ID to an Adjust event token and a price for purchase tracking.
 * getPurchaseEvent builds a fixed table of eight entries on its first call, keeps it in the static
 * list, and then scans that list for a matching product ID. The getters expose the matched entry.
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// ショップの商品毎に呼ばれる計測タグのトークンと金額をItemIdと紐付けるクラス
public class AdjustPurchaseEvent {

    // 一覧のリスト
    private static List<AdjustPurchaseEvent> list = null;

    // 購入時に付与されたItemID
    private String productId;

    // AdjustのトークンID
    private String adjustToken;

    // この商品の値段
    private double price;

    /**
     * Returns the entry whose product ID equals the argument, or null when none matches, including
     * when productId is null, because equals on a non-null ID then fails.
     */
    static AdjustPurchaseEvent getPurchaseEvent(String productId) {

        // リストが未作成だったら作る
        if (list == null) {

            // Built lazily and only once; every later call reuses the same list.
            list = new ArrayList<>();
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.lovegossipforeign_001", "ADJUST_EVENT_TOKEN_1",120.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.lovegossipforeign_002", "ADJUST_EVENT_TOKEN_2",600.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.lovegossipforeign_003", "ADJUST_EVENT_TOKEN_3",1080.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.lovegossipforeign_004", "ADJUST_EVENT_TOKEN_4",2000.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.lovegossipforeign_005", "ADJUST_EVENT_TOKEN_5",3000.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.lovegossipforeign_006", "ADJUST_EVENT_TOKEN_6",4800.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.lovegossipforeign_007", "ADJUST_EVENT_TOKEN_7",6800.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.lovegossipforeign_008", "ADJUST_EVENT_TOKEN_8",9800.0));
        }

        Iterator<AdjustPurchaseEvent> iterator = list.iterator();
        while (iterator.hasNext()) {
            AdjustPurchaseEvent customEvent = iterator.next();

            // Linear scan where the first match wins, so a duplicated product ID would hide any
            // later entry with that ID.
            if (customEvent.getProductId().equals(productId)) {
                return customEvent;
            }
        }

        return null;
    }

    AdjustPurchaseEvent(final String productId, final String adjustToken, final double price) {

        this.productId = productId;
        this.adjustToken = adjustToken;
        this.price = price;
    }

    public String getProductId() {

        return productId;
    }

    public String getAdjustToken() {

        return adjustToken;
    }

    public double getPrice() {

        return price;
    }
}
