// Stand-in for the Adjust SDK's AdjustEvent.
package com.adjust.sdk;

public class AdjustEvent
{
    final String eventToken;
    Double revenue;
    String currency;
    String productId;

    /**
     * This stub keeps any token as given, whereas the Adjust SDK checks it first.
     */
    public AdjustEvent(String eventToken)
    {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency)
    {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }
}
