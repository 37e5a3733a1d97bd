/*
 * Holds a SKU type and a raw list of SKUs in mutable public fields.
 */
package app.billing.client;

import java.util.List;

@Deprecated
public class SkuDetailsRequest {
    public String skuType;
    public List skuList;
}
