package fenredor.camart.cartoon.billing;

import store.Store;

/**
 * Purchase state of the one product the app sells: the pro effects, which also end the ads.
 * The state is read from the store when the manager is created and again after each purchase.
 */
public class ProductManager {
	public static final String PRO_EFFECTS = "pro_effects";

	/**
	 * Created on first use, under the class lock in getInstance.
	 */
	private static ProductManager instance;

	private boolean pro;

	private ProductManager() {
		pro = Store.isPurchased(PRO_EFFECTS);
	}

	public static synchronized ProductManager getInstance() {
		if (instance == null) {
			instance = new ProductManager();
		}
		return instance;
	}

	/** Asks the store for the pro effects; the listener hears whether they are bought now. */
	public void purchase(final Store.PurchaseListener listener) {
		Store.purchase(PRO_EFFECTS, new Store.PurchaseListener() {
			@Override
			public void onPurchaseResult(String productId, boolean purchased) {
				// Re-reads the store rather than using purchased, so the flag matches the store's
				// record before the listener runs.
				pro = Store.isPurchased(PRO_EFFECTS);
				listener.onPurchaseResult(productId, purchased);
			}
		});
	}

	/**
	 * Ads and pro effects are exact opposites, because both follow the one flag.
	 */
	public boolean showAds() {
		return !pro;
	}

	public boolean showProEffects() {
		return pro;
	}
}
