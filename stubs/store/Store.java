/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It knows no
 * purchase: every product reads as not bought and every purchase request is refused. Only a
 * test's own call to setPurchased may make it report a product as bought.
 */
package store;

import java.util.HashSet;
import java.util.Set;

public class Store {
	public interface PurchaseListener {
		void onPurchaseResult(String productId, boolean purchased);
	}

	private static final Set<String> purchased = new HashSet<String>();

	public static synchronized boolean isPurchased(String productId) {
		return purchased.contains(productId);
	}

	/** Asks for a purchase; the listener hears whether the product is bought now. */
	public static void purchase(String productId, PurchaseListener listener) {
		listener.onPurchaseResult(productId, isPurchased(productId));
	}

	/** For tests only: makes the store report the product as bought, or not. */
	public static synchronized void setPurchased(String productId, boolean bought) {
		if (bought) {
			purchased.add(productId);
		} else {
			purchased.remove(productId);
		}
	}
}
