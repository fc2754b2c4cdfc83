// Stand-in for Samsung IAP's OnConsumePurchasedItemsListener (minified v3.a_2).
package v3;

import java.util.ArrayList;

import z3.b_2;
import z3.c_2;

public interface a_2
{
    void onConsumePurchasedItems(c_2 result, ArrayList<b_2> consumed);
}
