package fenredor.camart.cartoon.billing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import fenredor.camart.cartoon.R;
import store.Store;

/**
 * Offers the pro effects (which also end the ads). A purchase the store reports returns
 * MORE_FILTERS; otherwise no result is set.
 */
public class ShopActivity extends Activity {
    /** Result code after a purchase; neither RESULT_OK nor RESULT_CANCELED. */
    public static final int MORE_FILTERS = RESULT_FIRST_USER + 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_layout);

        findViewById(R.id.buy_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }

    private void buy() {
        ProductManager.getInstance().purchase(new Store.PurchaseListener() {
            @Override
            public void onPurchaseResult(String productId, boolean purchased) {
                // ProductManager has already updated its flag by the time this runs, so the caller
                // sees the new state.
                if (purchased) {
                    // The result is set before finish, so the caller receives it.
                    setResult(MORE_FILTERS);
                    finish();
                } else {
                    // The screen stays open, so the user can try again.
                    Toast.makeText(ShopActivity.this, R.string.purchase_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
