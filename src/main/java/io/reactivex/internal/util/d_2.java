/*
 * Lock-free error collection in an AtomicReference. a adds an error unless the shared terminal
 * marker is already there, and b swaps in that marker and returns what was there before. c
 * rethrows Errors and otherwise returns a RuntimeException.
 */
package io.reactivex.internal.util;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 异常操作辅助类
 */
public final class d_2 {
	/**
	 * 终止标记异常类
	 */
	static final class a extends Throwable {
		a() {
			super("No further exceptions");
		}

		@Override
		public Throwable fillInStackTrace() {
			// no stacktrace wanted
			return this;
		}
	}

	public static final Throwable a = new a();

	/**
	 * 添加异常处理类
	 * @param field 域
	 * @param exception 异常信息
	 */
	public static <T> boolean a(AtomicReference<Throwable> field, Throwable exception) {

		for (; ; ) {
			Throwable current = field.get();

			// Once b has run, no further error is accepted.
			if (current == a) {
				return false;
			}

			Throwable next;

			if (current == null) {
				next = exception;
			} else {
				next = new l.a.k.a(current, exception);
			}

			// If another thread changed the reference in the meantime, the loop retries with the
			// new value.
			if (field.compareAndSet(current, next)) {
				return true;
			}
		}
	}

	/**
	 * 设置终止标记并返回之前的异常
	 * @param field  异常类
	 */
	public static <T> Throwable b(AtomicReference<Throwable> field) {
		Throwable current = field.get();
		if (current != a) {
			return field.getAndSet(a);
		}
		return current;
	}

	/**
	 * 运行异常类
	 */
	public static RuntimeException c(Throwable ex) {
		if (ex instanceof Error) {
			throw (Error)ex;
		}
		if (ex instanceof RuntimeException) {
			return (RuntimeException)ex;
		}
		return new RuntimeException(ex);
	}
}
