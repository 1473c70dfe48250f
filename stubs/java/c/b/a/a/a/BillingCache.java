// Stand-in for the billing library's BillingCache: the purchased products of this processor.
package c.b.a.a.a;

import java.util.HashSet;
import java.util.Set;

/**
 * Products live only in this in-memory set and are lost with the object, unlike the library's
 * BillingCache, which keeps purchases in shared preferences.
 */
public class BillingCache {
    final Set<String> products = new HashSet<>();

    // includesProduct
    public boolean a(String productId) {
        return products.contains(productId);
    }
}
