/*
 * Holds the two ids that SiteOrder sends as the productid and userid query parameters; both must
 * be non-null for its URL encoding.
 */
package com.en998.payment;

public class PayData {
    public String productId;
    public String UserId;
}
