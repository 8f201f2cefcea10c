/* Stand-in for Play Billing's SkuDetails: the store here lists no products, so none is made. */
package com.android.billingclient.api;

public abstract class SkuDetails {
    public abstract String getSku();
}
