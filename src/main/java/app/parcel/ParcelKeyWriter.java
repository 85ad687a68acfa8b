package app.parcel;

/**
 * currentKey stays -1 until setOutputField(int) opens an entry, so the first call has nothing to
 * close.
 */
public class ParcelKeyWriter extends KeyedParcel {
	public final android.util.SparseIntArray offsets = new android.util.SparseIntArray();
	public final int startPos, endPos;
	public int currentKey = -1;
	public int readPos = 0;
	public int readKey = -1;
	public final String indent;
	public final android.os.Parcel parcel;

	// Writes the byte length of the open entry into its header slot.
	@Override
	public void closeField() {
		if (currentKey >= 0) {
			int start = offsets.get(currentKey);
			int end = parcel.dataPosition();
			// The length counts from the header start, so it includes the length and key ints. For
			// example, start 100 and end 124 store 24, and a reader adds that to reach the next
			// entry.
			parcel.setDataPosition(start);
			parcel.writeInt(end - start);
			parcel.setDataPosition(end);
		}
	}

	// Closes the previous entry and starts a new one: a length placeholder followed by the key.
	@Override
	public void setOutputField(int key) {
		closeField();
		currentKey = key;
		offsets.put(key, parcel.dataPosition());
		parcel.writeInt(0);
		parcel.writeInt(key);
	}

	// Scans forward for the entry with the given key; keys are ordered as strings.
	@Override
	public boolean readField(int key) {
		while (readPos < endPos) {
			if (readKey == key) return true;
			// Keys compare as decimal strings, so 10 sorts before 9. Once the last header read
			// sorts past the requested key, the scan stops without finding it.
			if (String.valueOf(readKey).compareTo(String.valueOf(key)) > 0) return false;
			parcel.setDataPosition(readPos);
			int len = parcel.readInt();
			readKey = parcel.readInt();
			readPos += len;
		}
		return readKey == key;
	}

	public ParcelKeyWriter(android.os.Parcel parcel) {
		this(parcel, parcel.dataPosition(), parcel.dataSize(),
						"",
						new androidx.collection.ArrayMap<String, java.lang.reflect.Method>(),
						new androidx.collection.ArrayMap<String, java.lang.reflect.Method>(),
						new androidx.collection.ArrayMap<String, Class>()
		);
	}

	public ParcelKeyWriter(
					android.os.Parcel parcel,
					int startPos,
					int endPos,
					String indent,
					androidx.collection.ArrayMap<String, java.lang.reflect.Method> read,
					androidx.collection.ArrayMap<String, java.lang.reflect.Method> write,
					androidx.collection.ArrayMap<String, Class> classes
	) {
		super(read, write, classes);
		this.parcel = parcel;
		this.startPos = startPos;
		this.endPos = endPos;
		this.readPos = startPos;
		this.indent = indent;
	}

	@Override
	public KeyedParcel createSubParcel() {
		return new ParcelKeyWriter(
						this.parcel,
						this.parcel.dataPosition(),
						this.readPos == this.startPos ? this.endPos : this.readPos,
						app.text.Strings.appendBoth(new StringBuilder(), indent, "  "),
						readCache,
						writeCache,
						parcelizerCache
		);
	}

}
