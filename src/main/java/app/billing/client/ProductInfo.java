/*
 * Holds a product type copied from a Builder. build() refuses to create an instance while
 * productType is null, and an empty string is accepted.
 */
package app.billing.client;

import androidx.annotation.NonNull;

public final class ProductInfo {
    public final String productType;

    public ProductInfo(Builder builder) {
        productType = builder.productType;
    }

    public static class Builder {
        public String productType;

        @NonNull
        public ProductInfo build() {
            // A null type throws IllegalArgumentException before any ProductInfo exists.
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new ProductInfo(this);
        }
    }
}
