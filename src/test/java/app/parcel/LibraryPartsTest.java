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
        writer.b(1);
        parcel.writeInt(10);
        writer.b(2);
        a.s.a_2 nested = writer.b();
        nested.b(7);
        parcel.writeInt(70);
        nested.a();
        writer.b(3);
        parcel.writeString("three");
        writer.a();

        parcel.setDataPosition(0);
        ParcelKeyWriter reader = new ParcelKeyWriter(parcel);
        assertTrue(reader.a(2));
        assertTrue(reader.b().a(7));
        assertEquals(70, parcel.readInt());
        assertTrue(reader.a(3));
        assertEquals("three", parcel.readString());
        parcel.setDataPosition(0);
        assertFalse(new ParcelKeyWriter(parcel).a(4));
        parcel.recycle();
    }

    @Test
    public void registeredObserverHearsNotifications() {
        boolean[] changed = {false};
        ObservableBase base = new ObservableBase() {
            @Override
            public int commit() {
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
