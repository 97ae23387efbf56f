/*
 * Product list listener for a PaymentActivity. Its native callback a receives a result code and a
 * list of PaymentManager.Product.
 */
package com.belribex.pins;

import com.ali.fixHelper;
import com.belribex.payment.PaymentManager;

import java.util.List;

final class ProductListCallback implements PaymentManager.ProductListListener{

    final PaymentActivity activity ;

    static {
        fixHelper.fixfunc(new int[]{1360, 1});
    }

    ProductListCallback(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public final native void a(int code, List<PaymentManager.Product> list);
}
