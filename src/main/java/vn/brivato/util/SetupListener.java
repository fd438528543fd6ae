package vn.brivato.util;

//Listener that's called when we finish setup
final class SetupListener implements SetupFinishedListener {
	final BillingHelper owner;

	SetupListener(BillingHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSetupFinished(IabResult result) {
	    if (!result.isSuccess()) {
	        // Oh noes, there was a problem.
	    	owner.showError("Problem setting up in-app billing: " + result);
	        return;
	    }

	    // Have we been disposed of in the meantime? If so, quit.
	    if (owner.helper == null) return;

	    // IAB is fully set up. Now, let's get an inventory of stuff we own.
	    owner.helper.queryInventoryAsync(owner.inventoryListener);
	}
}
