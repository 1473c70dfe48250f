// Stand-in for the billing library's TransactionDetails: the product a transaction bought.
package c.b.a.a.a;

public class g_2 {
    public final String productId;

    public g_2(String productId) {
        this.productId = productId;
    }
}
