package vn.brivato.util;

//Called when the billing setup finishes
interface SetupFinishedListener {
	void onSetupFinished(IabResult result);
}
