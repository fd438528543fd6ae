/*
 * Parses one SKU's JSON description into fields and keeps the raw text for toString.
 */
package vn.brivato.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    String itemType;
    String json;

    String productId;
    String type;
    String price;
    String title;
    String description;
    
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        // Malformed JSON makes the constructor throw JSONException. optString turns a missing key
        // into "", so an object with no price key gets price "".
        JSONObject o = new JSONObject(this.json);
        this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    @Override
    public final String toString() {
        return "SkuDetails:" + this.json;
    }
}
