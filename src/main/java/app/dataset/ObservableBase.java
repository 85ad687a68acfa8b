/*
 * Gives subclasses a DataSetObservable to notify and leaves commit abstract. Observers register
 * under the instance's lock, one at a time.
 */
package app.dataset;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class ObservableBase {
	protected final DataSetObservable observable;

	public abstract int commit();

	public ObservableBase() {
		observable = new DataSetObservable();
	}

	public void registerObserver(DataSetObserver observer) {
		synchronized(this) {
			observable.registerObserver(observer);
		}
	}
}
