/*
 * Passes in-app purchase requests from native code to an object of type u3.b_2 and sends its
 * results back to native code. setActivity stores the activity and, on the UI thread, gets
 * iapHelper from u3.b_2.e using the application context. Every request method later posts a call
 * on iapHelper to the UI thread and passes this object as the listener, so setActivity must come
 * first. onGetOwnedProducts, onGetProducts and onPayment turn the results into IAPReceipt or
 * IAPProduct values and post them through runOnGLThread to the native methods. A result counts as
 * success only when its b() returns 0.
 */
package net.welmenix.xtreme;

import android.app.Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import v3.c_2;
import v3.d_2;

import z3.f_2;

public class IAPHelper implements v3.a_2, v3.b_2, c_2, d_2
{
    private static IAPHelper instance;

    private XtremeActivity activity;
    private u3.b_2 iapHelper;
    /**
     * Null until iap_init. iap_refresh joins the list with commas, so ["a","b"] becomes "a,b".
     */
    private List<String> productSkus;

    private IAPHelper()
    {
    }

    public static IAPHelper getInstance()
    {
        if (instance == null)
        {
            instance = new IAPHelper();
        }
        return instance;
    }

    public static native void onProductDataResponse(boolean success, IAPProduct[] products);

    public static native void onPurchaseResponse(boolean success, IAPReceipt receipt, String errorString);

    public static native void onPurchaseUpdatesResponse(boolean success, IAPReceipt[] receipts, String errorString);

    /**
     * Stores the SKUs, then makes the same iapHelper.f("all", this) call that iap_restore makes.
     */
    public void iap_init(List<String> productSkus)
    {
        this.productSkus = productSkus;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                iapHelper.f("all",IAPHelper.this);
            }
        });
    }

    /**
     * Only a successful fulfilment passes the token to iapHelper.c. A failed one makes no call.
     */
    public void iap_notifyFulfillment(String sku, String purchaseToken, boolean success)
    {
        if (success)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    iapHelper.c(purchaseToken, IAPHelper.this);
                }
            });
        }
    }

    /**
     * The runnable is posted through the Activity argument, not the stored field; the second
     * argument to k is always null.
     */
    public void iap_purchase(Activity activity, String sku)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                iapHelper.k(sku, null, IAPHelper.this);
            }
        });
    }

    public void iap_refresh()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                iapHelper.h(String.join(",", productSkus), IAPHelper.this);
            }
        });
    }

    public void iap_restore()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                iapHelper.f("all", IAPHelper.this);
            }
        });
    }

    /**
     * This method is empty, so results delivered here never reach native code.
     */
    @Override
    public void onConsumePurchasedItems(z3.c_2 result, ArrayList<z3.b_2> arrayList)
    {
    }

    @Override
    public void onGetOwnedProducts(z3.c_2 result, ArrayList<z3.d_2> arrayList)
    {
        boolean success = (result.b() == 0);
        List<IAPReceipt> receipts;
        // The text from d() is forwarded whether or not the call succeeded.
        String err = result.d();

        receipts = new ArrayList<>();
        if (success)
        {
            for (final z3.d_2 i : arrayList)
            {
                // Only entries whose c() is true become receipts; the others are skipped.
                if (i.c())
                {
                    // Stays 0 when the text from p() does not match the pattern. SimpleDateFormat
                    // reads it in the device's default time zone.
                    long purchaseTime = 0;
                    try
                    {
                        // Yyyy-MM-dd HH:mm:ss
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String s = i.p();

                        final Date d = sdf.parse(s);
                        if (d != null)
                        {
                            purchaseTime = d.getTime();
                        }
                    }
                    catch (ParseException p)
                    {
                    }

                    receipts.add(new IAPReceipt(
                            i.d(),
                            i.o(),
                            i.q(),
                            i.q(),
                            i.q(),
                            purchaseTime,
                            true,
                            true));
                }
            }
        }
        // The array is empty on failure or when no entry passed the c() check, never null.
        final IAPReceipt[] receiptArray = receipts.toArray(new IAPReceipt[0]);
        final boolean finalSuccess = success;
        activity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                onPurchaseUpdatesResponse(finalSuccess, receiptArray, err);
            }
        });
    }

    @Override
    public void onGetProducts(z3.c_2 result, ArrayList<z3.e_2> arrayList)
    {
        boolean success = (result.b() == 0);
        List<IAPProduct> products = new ArrayList<>();
        if (success)
        {
            for (final z3.a_2 product : arrayList)
            {
                products.add(
                        new IAPProduct(
                                product.d(),
                                product.e(),
                                product.a()));
            }
        }

        // On failure the native side gets an empty product array.
        final IAPProduct[] productsArray = products.toArray(new IAPProduct[0]);
        final boolean finalSuccess = success;
        activity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                onProductDataResponse(finalSuccess, productsArray);
            }
        });
    }

    @Override
    public void onPayment(z3.c_2 result, f_2 purchase)
    {
        String err = "";

        boolean success = (result.b() == 0);
        err = result.d();
        // The receipt stays null on failure or when purchase is null, so onPurchaseResponse must
        // accept a null receipt.
        IAPReceipt receipt = null;
        if (success && purchase != null)
        {
            long purchaseTime = 0;
            try
            {
                // Yyyy-MM-dd HH:mm:ss
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String s = purchase.q();

                final Date d = sdf.parse(s);
                if (d != null)
                {
                    purchaseTime = d.getTime();
                }
            }
            catch (ParseException p)
            {
            }

            receipt = new IAPReceipt(
                    purchase.d(),
                    purchase.o(),
                    purchase.r(),
                    purchase.p(),
                    purchase.r(),
                    purchaseTime,
                    true,
                    true);
        }

        final boolean finalSuccess = success;
        final IAPReceipt finalReceipt = receipt;
        final String finalErr = err;
        activity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                onPurchaseResponse(finalSuccess, finalReceipt, finalErr);
            }
        });
    }

    /**
     * Empty, so resuming triggers no refresh.
     */
    public void onResume()
    {

    }

    /**
     * iapHelper is assigned inside a runnable posted to the UI thread. Request methods post their
     * own runnables later to that thread, so they run after it and see the assigned value.
     */
    public void setActivity(final XtremeActivity activity)
    {
        if (this.activity != activity)
        {
            this.activity = activity;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    iapHelper = u3.b_2.e(activity.getApplicationContext());

                }
            });
        }
    }
}
