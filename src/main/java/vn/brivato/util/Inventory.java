package vn.brivato.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by sku.
 */
public final class Inventory {
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public final Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
