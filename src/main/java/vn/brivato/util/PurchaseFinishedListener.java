package vn.brivato.util;

//Called when a purchase flow finishes
interface PurchaseFinishedListener {
	void onPurchaseFinished(IabResult result, Purchase purchase);
}
