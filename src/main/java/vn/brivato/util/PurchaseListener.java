/*
 * On a successful purchase, consumes it through the owner's shared consumeListener when its SKU is
 * in skus. A failed purchase shows a toast instead.
 */
package vn.brivato.util;

//Called when a purchase flow finishes
final class PurchaseListener implements PurchaseFinishedListener {
	final BillingHelper owner;
    
    PurchaseListener(BillingHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onPurchaseFinished(IabResult result, Purchase purchase) {
        if (owner.helper == null) return;
        
	    if (result.isFailure()) {	    	
	    	owner.showError("Error purchasing: " + result);
	    } else {
	    	if (owner.skus != null && owner.skus.size() > 0) {
            	// Purchases whose SKU is not in skus are left unconsumed.
            	if (owner.skus.contains(purchase.sku)) {
            	    owner.helper.consumeAsync(purchase, owner.consumeListener);
            	}
	    	}
	    }
    }
}
