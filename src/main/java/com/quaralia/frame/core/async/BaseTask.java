/*
 * Wraps execute in an AsyncLoader with request id 0 and forwards its result to listener. The
 * callback reads listener only when the result arrives, so listener must be set by then.
 */
package com.quaralia.frame.core.async;

/**
 * 后台任务：execute 在子线程中执行，结果在调用 start 的线程（主线程）交给 listener
 */
public abstract class BaseTask {
	public interface RequestListener {
		void refresh(Object data);
	}

	public RequestListener listener;

	public abstract Object execute();

	public void start() {
		new AsyncLoader(0, new AsyncLoader.RefreshListener() {
			@Override
			public void refresh(int requestId, Object data) {
				listener.refresh(data);
			}
		}) {
			@Override
			public Object loadData() {
				return BaseTask.this.execute();
			}
		}.execute();
	}
}
