// Stand-in for Samsung IAP's BaseVo (minified z3.a_2): an item of the store.
package z3;

/**
 * Keeps id, name, price text and consumable flag; subclasses copy them from items.
 */
public class a_2
{
    private final String itemId;
    private final String itemName;
    private final String itemPriceString;
    private final boolean consumable;

    public a_2(String itemId, String itemName, String itemPriceString, boolean consumable)
    {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemPriceString = itemPriceString;
        this.consumable = consumable;
    }

    a_2(a_2 item)
    {
        this(item.itemId, item.itemName, item.itemPriceString, item.consumable);
    }

    public String a()
    {
        return itemPriceString;
    }

    public boolean c()
    {
        return consumable;
    }

    public String d()
    {
        return itemId;
    }

    public String e()
    {
        return itemName;
    }
}
