// Stand-in for Samsung IAP's ConsumeVo (minified z3.b_2): one consumed purchase.
package z3;

public class b_2
{
    public final String purchaseId;

    public b_2(String purchaseId)
    {
        this.purchaseId = purchaseId;
    }
}
