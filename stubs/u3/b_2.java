// Stand-in for Samsung IAP's IapHelper (minified u3.b_2), a billing service that answers unpaid:
// it sells nothing and takes no payment unless a test's own call puts products in it
// (addProduct) or lets payments through (allowPayments). Answers come on the main thread.
package u3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import z3.c_2;
import z3.d_2;
import z3.e_2;
import z3.f_2;

public class b_2
{
    /**
     * Samsung IAP's code for a payment that did not go through.
     */
    private static final int PAYMENT_IS_CANCELED = 1;

    private static final Map<String, e_2> products = new LinkedHashMap<>();
    private static final List<d_2> owned = new ArrayList<>();
    private static boolean paymentsAllowed;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static b_2 e(Context context)
    {
        return new b_2();
    }

    /**
     * For a test only: puts a product in the store.
     */
    public static void addProduct(e_2 product)
    {
        products.put(product.d(), product);
    }

    /**
     * For a test only: lets payments through, or stops them again.
     */
    public static void allowPayments(boolean allowed)
    {
        paymentsAllowed = allowed;
    }

    /**
     * The items paid for and not consumed.
     */
    public void f(String productType, v3.b_2 listener)
    {
        ArrayList<d_2> items = new ArrayList<>(owned);
        handler.post(() -> listener.onGetOwnedProducts(new c_2(0, ""), items));
    }

    /**
     * The store's products among the comma-separated ids.
     */
    public void h(String productIds, v3.c_2 listener)
    {
        ArrayList<e_2> details = new ArrayList<>();
        for (String productId : productIds.split(","))
        {
            if (products.containsKey(productId))
            {
                details.add(products.get(productId));
            }
        }
        handler.post(() -> listener.onGetProducts(new c_2(0, ""), details));
    }

    public void k(String productId, String passThroughParam, v3.d_2 listener)
    {
        e_2 product = products.get(productId);
        if (!paymentsAllowed || product == null)
        {
            handler.post(() -> listener.onPayment(new c_2(PAYMENT_IS_CANCELED, "Payment is cancelled."), null));
            return;
        }
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String paymentId = UUID.randomUUID().toString();
        String purchaseId = UUID.randomUUID().toString();
        f_2 purchase = new f_2(product, paymentId, "order-" + paymentId, date, purchaseId);
        owned.add(new d_2(product, paymentId, date, purchaseId));
        handler.post(() -> listener.onPayment(new c_2(0, ""), purchase));
    }

    /**
     * Consumes the comma-separated purchases: they leave the owned list.
     */
    public void c(String purchaseIds, v3.a_2 listener)
    {
        ArrayList<z3.b_2> consumed = new ArrayList<>();
        for (String purchaseId : purchaseIds.split(","))
        {
            if (owned.removeIf(item -> item.q().equals(purchaseId)))
            {
                consumed.add(new z3.b_2(purchaseId));
            }
        }
        handler.post(() -> listener.onConsumePurchasedItems(new c_2(0, ""), consumed));
    }
}
