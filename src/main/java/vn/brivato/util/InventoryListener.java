package vn.brivato.util;

//Listener that's called when we finish querying the items and subscriptions we own
final class InventoryListener implements InventoryFinishedListener {
	final BillingHelper owner;
    
    InventoryListener(BillingHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {

        // Have we been disposed of in the meantime? If so, quit.
        if (owner.helper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
        	owner.showError("Failed to query inventory: " + result);
            return;
		}

        if (owner.skus != null && owner.skus.size() > 0) {
	    	for (int i = 0; i < owner.skus.size(); i++) {
	    		Purchase mPurchase = inventory.getPurchase((String) owner.skus.get(i));
				if (mPurchase != null) {
					owner.helper.consumeAsync(inventory.getPurchase((String) owner.skus.get(i)), owner.consumeListener);
            	}
        	}
        }
    }
}
