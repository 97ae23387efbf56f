/*
 * Response listener that BindingActivity's access$2500 attaches to its bind.php request. It holds
 * the activity in val$a and receives either a status code with a response body, or an exception.
 */
package com.belribex.pins;

import com.ali.fixHelper;
import com.belribex.commons.util.HttpRequester;

final class BindingActivity$7 implements HttpRequester.ResponseListener {
    final BindingActivity val$a;

    static {
        fixHelper.fixfunc(new int[]{1589, 1590});
    }

    BindingActivity$7(BindingActivity activity) {
        val$a = activity;
    }

    @Override  // com.belribex.commons.util.HttpRequester$ResponseListener
    public final native void a(int code, String response);

    @Override  // com.belribex.commons.util.HttpRequester$ResponseListener
    public final native void a(Exception exception);
}
