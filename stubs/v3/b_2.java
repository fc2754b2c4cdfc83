// Stand-in for Samsung IAP's OnGetOwnedListListener (minified v3.b_2).
package v3;

import java.util.ArrayList;

import z3.c_2;
import z3.d_2;

public interface b_2
{
    void onGetOwnedProducts(c_2 result, ArrayList<d_2> owned);
}
