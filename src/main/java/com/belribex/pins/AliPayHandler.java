/*
 * Runs a payment off the main thread and turns its outcome into a numeric code. pay starts an
 * AsyncTask whose doInBackground calls PayTask.payV2 with the order string and returns its result
 * map. AsyncTask then runs onPostExecute on the main thread, which reads resultStatus and reports
 * a code with the result text to the handler's onPayResult.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPayHandler
extends ActivityResultHandler
{

    public AliPayHandler(Context context)
    {
        super(context);
    }

    @Override
    public void pay(Activity activity, String order)
    {
        // The parameter order activity, handler, order must match the casts in doInBackground,
        // which read them by index 0, 1 and 2.
        new AliPayTask().execute(activity, this, order);
    }

    @Override
    public String getName()
    {
        return "AliPay";
    }

    public static class AliPayTask
    extends AsyncTask
    {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs the second only
         * after the first returns, so the handler is set before it is used.
         */
        public ActivityResultHandler payHandler;

        private AliPayTask()
        {
        }

        @Override
        public void onPreExecute()
        {
        }

        @Override
        public Object doInBackground(Object[] params)
        {
            Activity context = (Activity) params[0];
            payHandler = (ActivityResultHandler) params[1];
            String order = (String) params[2];
            PayTask alipay = new PayTask(context);
            // This call blocks the worker thread until the payment flow returns its result map.
            Map<String, String> result = alipay.payV2(order, true);
            return result;
        }

        @Override
        public void onPostExecute(Object msg)
        {
            Map<String, String> payResult = (Map<String, String>) msg;

            String resultInfo = payResult.get("result");// 同步返回需要验证的信息

            // TextUtils.equals accepts null, so a missing status matches none of the three values
            // and falls through to the logged failure branch with code 1; the other statuses map
            // to 0, 2 and 4 respectively.
            String resultStatus = payResult.get("resultStatus");
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000"))
                payHandler.onPayResult(0, resultInfo);
            else if (TextUtils.equals(resultStatus, "6001"))
                payHandler.onPayResult(2, resultInfo);
            else if (TextUtils.equals(resultStatus, "5000"))
                payHandler.onPayResult(4, resultInfo);
            else
            {
                Log.e("AliPay", "AliPay failed: " + resultInfo);
                payHandler.onPayResult(1, resultInfo);
            }
        }
    }
}
