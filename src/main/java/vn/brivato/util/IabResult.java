package vn.brivato.util;

/**
 * Outcome of a billing call: the Play Store's response code (0 is success) and a message.
 */
public final class IabResult {
	int response;
	String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public final boolean isSuccess() {
		return this.response == 0;
	}

	public final boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public final String toString() {
		return "IabResult: " + this.message + " (response: " + this.response + ")";
	}
}
