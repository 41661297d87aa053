// Stand-in for Play Billing (com.android.billingclient:billing). The app only keeps a
// BillingClient field (App.billingClient, never set) and calls none of its members, so this type
// has none: nothing here can report a purchase.
package com.android.billingclient.api

abstract class BillingClient
