/*
 * Holds three caches handed in by the caller and declares the keyed field operations a concrete
 * writer must supply. Because the maps come through the constructor, a writer from createSubParcel
 * can be built over the same map instances.
 */
package app.parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of a keyed writer over a stream: closeField() closes the open entry, setOutputField(int)
 * opens one, readField(int) finds one, and createSubParcel() gives a writer for a nested part that
 * shares the three method and class maps.
 */
public abstract class KeyedParcel {
	protected final ArrayMap<String, Method> readCache;
	protected final ArrayMap<String, Method> writeCache;
	protected final ArrayMap<String, Class> parcelizerCache;

	public KeyedParcel(ArrayMap<String, Method> read, ArrayMap<String, Method> write, ArrayMap<String, Class> classes) {
		readCache = read;
		writeCache = write;
		parcelizerCache = classes;
	}

	public abstract void closeField();

	public abstract void setOutputField(int key);

	public abstract boolean readField(int key);

	public abstract KeyedParcel createSubParcel();
}
