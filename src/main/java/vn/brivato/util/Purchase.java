/*
 * Parses one purchase's JSON from the store, keeping the raw text for toString and the fields the
 * billing helper uses.
 */
package vn.brivato.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    String json;

    String orderId;
    String packageName;
    String sku;
    String purchaseToken;
    String developerPayload;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        this.json = jsonPurchaseInfo;
        JSONObject o = new JSONObject(this.json);
        // optString returns an empty string for a missing key, so only malformed JSON throws.
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        this.sku = o.optString("productId");
        this.purchaseToken = o.optString("purchaseToken");
        this.developerPayload = o.optString("developerPayload");
    }

    @Override
    public final String toString() {
        return "Purchase:" + this.json;
    }
}
