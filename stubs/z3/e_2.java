// Stand-in for Samsung IAP's ProductVo (minified z3.e_2).
package z3;

public class e_2 extends a_2
{
    public e_2(String itemId, String itemName, String itemPriceString, boolean consumable)
    {
        super(itemId, itemName, itemPriceString, consumable);
    }
}
