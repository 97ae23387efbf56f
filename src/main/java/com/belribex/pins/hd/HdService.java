/*
 * IntentService that produces HD images off the main thread and reports results back through a
 * Messenger. startHdService packs a client Messenger, an HdCanvas and a FilterData into an
 * ACTION_HD intent and starts the service, and onHandleIntent, declared native, receives that
 * intent. bindHdService binds with BIND_AUTO_CREATE. sendImagePath delivers a finished path to the
 * client as a message with what 0, carrying the path under the bundle key path.
 */
package com.belribex.pins.hd;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ali.fixHelper;
import com.belribex.pins.entity.FilterData;

/**
 * 高清大图异步操作，并且返回messager 消息回调进行保存图片
 */

public class HdService extends IntentService {

    // action
    private static final String ACTION_HD = "com.belribex.lolicam.action.HD";

    private static final String EXTRA_MESSENGER = "com.belribex.lolicam.extra.messenger";
    private static final String EXTRA_HDCANVAS = "com.belribex.lolicam.extra.hdcanvas";
    private static final String EXTRA_FILTER = "com.belribex.lolicam.extra.filter";
    private static final String EXTRA_ADJUSTMENTS = "com.belribex.lolicam.extra.adjustments";

    /**
     * A Handler created with no Looper argument binds to the thread that constructs the service,
     * which for a Service is the main thread.
     */
    private final Messenger mMessenger = new Messenger(new Handler());

    static {
        fixHelper.fixfunc(new int[]{1816, 1817});
    }

    /**
     * 把保存好的图片路径发送给客户端
     */
    static void sendImagePath(Messenger messenger, String path) {
        // obtain(null, 0) gives a pooled Message with what 0 and no target; the client tells path
        // messages apart by the path key in the bundle.
        Message message = Message.obtain(null, 0);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        message.setData(bundle);
        try {
            // If the client process has gone, send throws RemoteException, which is only printed,
            // so the path is dropped without retry.
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public HdService() {
        super("HdService");
        new StringBuilder("maxMemory: ").append(Runtime.getRuntime().maxMemory() / 1024 / 1024);
        new StringBuilder("totalMemory: ").append(Runtime.getRuntime().totalMemory() / 1024 / 1024);
        new StringBuilder("freeMemory: ").append(Runtime.getRuntime().freeMemory() / 1024 / 1024);
    }

    /**
     * 启动高清大图服务
     */
    public static void startHdService(Context context, Messenger clientMessenger,
                                      HdCanvas hdcanvas, FilterData filter) {
        // Every extra travels inside the intent, so each value must match a Parcelable or
        // Serializable putExtra overload; HdCanvas and Messenger are both Parcelable.
        Intent intent = new Intent(context, HdService.class);
        intent.setAction(ACTION_HD);
        intent.putExtra(EXTRA_MESSENGER, clientMessenger);
        intent.putExtra(EXTRA_HDCANVAS, hdcanvas);
        intent.putExtra(EXTRA_FILTER, filter);
        // IntentService queues each started intent, handles them one at a time on a worker thread
        // and stops itself once the queue is empty.
        context.startService(intent);
    }

    /**
     * 高清大图绑定service
     */
    public static void bindHdService(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, HdService.class);
        // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive for as long
        // as the binding lasts, even with no intent pending.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public native IBinder onBind(Intent intent);

    /**
     * 接收service的intent进行工作
     */
    @Override
    protected native void onHandleIntent(Intent intent);
}
