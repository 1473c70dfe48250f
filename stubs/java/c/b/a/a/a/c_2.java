// Stand-in for the billing library's BillingProcessor (c_2) and its IBillingHandler (c_2.c_3):
// billing starts at once, nothing is paid, a purchase never completes; only a test's own
// purchaseForTest call marks a product purchased.
package c.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class c_2 {
    public interface c_3 {
        // onProductPurchased
        void a(String productId, g_2 details);

        // onPurchaseHistoryRestored
        void b();

        // onBillingError
        void a(int errorCode, Throwable error);

        // onBillingInitialized
        void a();
    }

    public final BillingCache e = new BillingCache();
    private final c_3 handler;

    public c_2(Context context, String licenseKey, final c_3 handler) {
        this.handler = handler;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.a();
            }
        });
    }

    /**
     * Logs and returns false without opening any purchase screen, whereas the library's purchase
     * starts the Play purchase flow and returns true once it has launched.
     */
    public boolean purchase(Activity activity, String productId) {
        Log.d("BillingProcessor", "purchase " + productId + ": not completed");
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }

    /** For tests only: marks the product purchased and reports it to the handler. */
    public void purchaseForTest(String productId) {
        e.products.add(productId);
        handler.a(productId, new g_2(productId));
    }
}
