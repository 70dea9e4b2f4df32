// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The background queue of one database's asynchronous transactions: a single HandlerThread named
 * {@value #THREAD_NAME}, so transactions run one at a time in queue order, off the caller's
 * thread. It is started on first use and started again if its looper has been quit.
 *
 * Waiting for it (e.g. in a Robolectric test, where background loopers run freely): find the
 * thread's Looper (ShadowLooper.getAllLoopers(), thread name {@value #THREAD_NAME}) and call
 * shadowOf(looper).idle(), then idle the main looper for callbacks the transactions posted there.
 */
public class DefaultTransactionQueue {

    public static final String THREAD_NAME = "DBFlow Transaction Queue";

    private HandlerThread thread;
    private Handler handler;

    public synchronized void add(final Transaction transaction) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                transaction.executeSync();
            }
        };
        // post() is false when the looper has quit; then a fresh thread takes the task.
        if (handler == null || !handler.post(task)) {
            start();
            handler.post(task);
        }
    }

    /** Lets the queued transactions finish, then ends the thread. */
    public synchronized void quit() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    private void start() {
        thread = new HandlerThread(THREAD_NAME);
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
