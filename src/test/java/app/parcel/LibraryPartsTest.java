/*
 * Tests a keyed Parcel writer and an observable base under Robolectric. The first test writes
 * entries 1, 2 and 3, with entry 2 holding a nested entry 7. It then rewinds the parcel and looks
 * entries up by key with a fresh writer. The second test checks that a registered DataSetObserver
 * hears a notification fired from commit.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.os.Parcel;

import app.dataset.ObservableBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void parcelEntriesAreFoundAgainByKey() {
        Parcel parcel = Parcel.obtain();
        ParcelKeyWriter writer = new ParcelKeyWriter(parcel);
        writer.setOutputField(1);
        parcel.writeInt(10);
        writer.setOutputField(2);
        KeyedParcel nested = writer.createSubParcel();
        nested.setOutputField(7);
        parcel.writeInt(70);
        // The nested entry is closed before the outer writer opens entry 3.
        nested.closeField();
        writer.setOutputField(3);
        parcel.writeString("three");
        writer.closeField();

        parcel.setDataPosition(0);
        ParcelKeyWriter reader = new ParcelKeyWriter(parcel);
        assertTrue(reader.readField(2));
        // The sub-writer starts where readField(2) left the parcel and finds entry 7 there.
        assertTrue(reader.createSubParcel().readField(7));
        assertEquals(70, parcel.readInt());
        // Entry 3 is still found after the nested read.
        assertTrue(reader.readField(3));
        assertEquals("three", parcel.readString());
        parcel.setDataPosition(0);
        // A key that was never written gives false.
        assertFalse(new ParcelKeyWriter(parcel).readField(4));
        parcel.recycle();
    }

    @Test
    public void registeredObserverHearsNotifications() {
        boolean[] changed = {false};
        ObservableBase base = new ObservableBase() {
            @Override
            public int commit() {
                // observable is inherited from ObservableBase; commit is overridden here only to
                // fire it.
                observable.notifyChanged();
                return 0;
            }
        };
        base.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        base.commit();
        assertTrue(changed[0]);
    }
}
