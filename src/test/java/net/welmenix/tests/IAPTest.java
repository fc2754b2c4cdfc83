package net.welmenix.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.welmenix.xtreme.IAPHelper;
import net.welmenix.xtreme.IAPProduct;
import net.welmenix.xtreme.IAPReceipt;

import org.junit.Test;

import z3.e_2;

/**
 * In-app purchases against the store stand-in, which answers unpaid unless this test lets a
 * payment through.
 */
public class IAPTest extends AppTest
{
    final IAPHelper iap = IAPHelper.getInstance();

    /**
     * Looks only at the most recent purchase-updates response and throws if there has been none.
     */
    static boolean owns(String token)
    {
        return Arrays.stream((IAPReceipt[]) Natives.last("onPurchaseUpdatesResponse")[1]).anyMatch(receipt -> receipt.purchaseToken.equals(token));
    }

    @Test
    public void productsPurchasesRestoreAndFulfilment()
    {
        u3.b_2.addProduct(new e_2("coins", "Coins", "$0.99", true));
        u3.b_2.addProduct(new e_2("vip", "VIP", "$9.99", false));
        // "unknown" is requested too, yet only the two known products come back.
        iap.iap_init(List.of("coins", "vip", "unknown"));
        idle();
        assertEquals(true, Natives.last("onPurchaseUpdatesResponse")[0]);
        assertEquals(0, ((IAPReceipt[]) Natives.last("onPurchaseUpdatesResponse")[1]).length);
        iap.iap_refresh();
        idle();
        IAPProduct[] products = (IAPProduct[]) Natives.last("onProductDataResponse")[1];
        assertEquals(2, products.length);
        assertEquals("coins Coins $0.99", products[0].productId + " " + products[0].title + " " + products[0].price);

        iap.iap_purchase(activity, "coins");
        idle();
        // Without payments the purchase fails with a null receipt and the store's cancel text.
        assertArrayEquals(new Object[] {false, null, "Payment is cancelled."}, Natives.last("onPurchaseResponse"));

        u3.b_2.allowPayments(true);
        iap.iap_purchase(activity, "vip");
        iap.iap_purchase(activity, "coins");
        idle();
        u3.b_2.allowPayments(false);
        IAPReceipt receipt = (IAPReceipt) Natives.last("onPurchaseResponse")[1];
        assertEquals("coins", receipt.sku);
        // The time is whole seconds converted to milliseconds and lies within a minute of now.
        assertEquals(0, receipt.purchaseTime % 1000);
        assertTrue(Math.abs(System.currentTimeMillis() - receipt.purchaseTime) < 60000);

        iap.iap_restore();
        idle();
        IAPReceipt[] owned = (IAPReceipt[]) Natives.last("onPurchaseUpdatesResponse")[1];
        assertEquals(1, owned.length);
        assertTrue(owns(receipt.purchaseToken));

        iap.iap_notifyFulfillment("coins", receipt.purchaseToken, false);
        iap.iap_restore();
        idle();
        assertTrue(owns(receipt.purchaseToken));
        // Fulfilment with false leaves the purchase owned; with true it drops out of the next
        // restore.
        iap.iap_notifyFulfillment("coins", receipt.purchaseToken, true);
        iap.iap_restore();
        idle();
        assertFalse(owns(receipt.purchaseToken));
    }
}
