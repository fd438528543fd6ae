package vn.brivato.util;

//Called when the query of owned items finishes
interface InventoryFinishedListener {
	void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
