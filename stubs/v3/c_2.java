// Stand-in for Samsung IAP's OnGetProductsDetailsListener (minified v3.c_2).
package v3;

import java.util.ArrayList;

import z3.e_2;

public interface c_2
{
    void onGetProducts(z3.c_2 result, ArrayList<e_2> products);
}
