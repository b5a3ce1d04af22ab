/*
 * Billing backend contract: purchase by product ID, consume by token, activity-result hook,
 * teardown.
 */
package com.priratec.glamcam.payment;

public interface IPayment {
    void purchase(String productId);
    void consume(String purchaseToken);
    void onActivityResult();
    void destroy();
}
