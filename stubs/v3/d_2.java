// Stand-in for Samsung IAP's OnPaymentListener (minified v3.d_2).
package v3;

import z3.f_2;

public interface d_2
{
    void onPayment(z3.c_2 result, f_2 purchase);
}
