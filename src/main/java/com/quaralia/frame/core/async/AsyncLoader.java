/*
 * Runs loadData on a new thread for each execute call and posts the result back through a Handler
 * bound to the constructing thread, which passes the request id and data to
 * RefreshListener.refresh.
 */
package com.quaralia.frame.core.async;

import android.os.Handler;

/**
 * 在子线程中执行 loadData，并通过创建时所在线程的 Handler 将结果回调给 RefreshListener
 */
@Deprecated
public abstract class AsyncLoader implements Runnable {
    public interface RefreshListener {
        void refresh(int reuqestId, Object data);
    }

    int requestId;
    RefreshListener listener;
    /**
     * The Handler is created with the constructor's thread Looper, so the loader must be built on
     * a thread that has one, such as the main thread.
     */
    Handler handler = new Handler();

    public AsyncLoader(int requestId, RefreshListener listener) {
        this.requestId = requestId;
        this.listener = listener;
    }

    public void execute() {
        new Thread(this).start();
    }

    public abstract Object loadData();

    @Override
    public void run() {
        final Object data = loadData();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.refresh(requestId, data);
            }
        });
    }
}
