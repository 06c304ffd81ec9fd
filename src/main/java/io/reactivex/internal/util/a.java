/*
 * Append-only list kept as a chain of arrays, each holding blockSize values plus one extra last
 * slot that links to the next array. b appends, starting a new array when the tail is full. a
 * walks the values in order and returns true as soon as e_2.a does for one, and c overwrites the
 * first value.
 */
package io.reactivex.internal.util;

import io.reactivex.Observer;

/**
 * 链表数组类。</p>
 */
public class a<T> {
	/**
	 * 存储块的内容
	 */
	final Object[] b;
	/**
	 * 容量
	 */
	final int a;
	/**
	 * 当前索引
	 */
	int d;
	/**
	 * 数组
	 */
	Object[] c;

	public a(int blockSize) {
		this.a = blockSize;
		this.b = new Object[blockSize + 1];
		this.c = b;
	}

	public <U> boolean a(Observer<? super U> onSubscribe) {
		Object[] a = b;
		int size = this.a;
		for (; ; ) {
			if (a == null)
				break;
			for (int i = 0; i < size; i++) {
				Object o = a[i];
				if (o == null) {
					break;
				}
				if (e_2.a(o, onSubscribe)) {
					return true;
				}
			}
			a = (Object[])a[size];
		}
		return false;
	}

	public void b(T value) {
		int s = a;
		int i = d;
		if (i == s) {
			Object[] next = new Object[s + 1];
			c[s] = next;
			c = next;
			i = 0;
		}
		c[i] = value;
		d = i + 1;
	}

	public void c(T value) {
		// head is never null
		b[0] = value;
	}
}
