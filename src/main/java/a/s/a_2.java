package a.s;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of a keyed writer over a stream: a() closes the open entry, b(int) opens one, a(int) finds
 * one, and b() gives a writer for a nested part that shares the three method and class maps.
 */
public abstract class a_2 {
	protected final ArrayMap<String, Method> a;
	protected final ArrayMap<String, Method> b_4;
	protected final ArrayMap<String, Class> c;

	public a_2(ArrayMap<String, Method> read, ArrayMap<String, Method> write, ArrayMap<String, Class> classes) {
		a = read;
		b_4 = write;
		c = classes;
	}

	public abstract void a();

	public abstract void b(int key);

	public abstract boolean a(int key);

	public abstract a_2 b();
}
