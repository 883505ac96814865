package fenredor.camart.cartoon;

import fenredor.camart.cartoon.billing.ProductManager;

/** Process-wide start-up that needs no Context. */
class AppInitializer {
	/**
	 * Called from CamartApplication.onCreate, so the purchase state is read before any activity
	 * asks for it.
	 */
	static void initialize() {
		// Reads the purchase state from the store once, as the app starts.
		ProductManager.getInstance();
	}
}
