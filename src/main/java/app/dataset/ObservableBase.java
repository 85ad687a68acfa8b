package app.dataset;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class ObservableBase {
	public abstract int commit();

	public ObservableBase() {
		new DataSetObservable();
	}

	public void registerObserver(DataSetObserver observer) {
		synchronized(this) {

		}
	}
}
