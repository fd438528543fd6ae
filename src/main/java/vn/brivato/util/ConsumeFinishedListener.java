package vn.brivato.util;

//Called when a consumption finishes
interface ConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, IabResult result);
}
