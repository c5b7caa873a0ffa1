/*
 * Queues each start request as a message on a private worker thread, so subclasses handle intents
 * one at a time in onHandleIntent, off the main thread. onCreate has to run before onStart, since
 * it creates the looper and the ServiceMessageHandler that carry each intent and its startId; the
 * handler calls stopSelf with that startId after each intent.
 */
package com.brirenix;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * {@link Service} that handles incoming {@link android.content.Intent}s
 * sequentially off the main thread.
 */
public abstract class SequentialIntentService extends Service {

    private volatile Looper looper;
    /**
     * Never set here, so onStartCommand always returns START_NOT_STICKY and a killed service is
     * not restarted with its pending intents.
     */
    private boolean redeliverIntent;
    private volatile ServiceMessageHandler serviceHandler;
    private String workerName;

    /**
     * Creates an {@link SequentialIntentService}.
     *
     * @param name Worker thread name.
     */
    public SequentialIntentService(String name) {
        workerName = name;
    }

    /**
     * Cancels all previously scheduled messages.
     */
    public void cancelPendingMessages() {
        // Messages from obtainMessage carry what 0, so this drops every queued intent not yet
        // handled, and their stopSelf calls never happen.
        serviceHandler.removeMessages(0);
    }

    /**
     * Service will enqueue work items to be handled by this method.
     *
     * @param intent The work item.
     */
    protected abstract void onHandleIntent(Intent intent);

    /** {@inheritDoc} */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("IntentService[" + workerName + "]");
        thread.start();

        looper = thread.getLooper();
        serviceHandler = new ServiceMessageHandler(this, looper);
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
        // Quitting the looper ends the worker thread and discards any queued messages.
        looper.quit();
    }

    /** {@inheritDoc} */
    @Override
    public void onStart(Intent intent, int startId) {
        Message msg = serviceHandler.obtainMessage();
        // The startId travels in arg1 so the handler can call stopSelf(startId) once the work is
        // done.
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
    }

    /** {@inheritDoc} */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return redeliverIntent ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }
}
