// Stand-in for LitePal's LitePalSupport (LitePal is served by no registry here): the base of a
// model class, whose save() inserts the record into its class's table.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
	public long id;

	public boolean save() {
		ContentValues values = new ContentValues();
		try {
			for (Field field : LitePal.columns(getClass())) {
				Object value = field.get(this);
				values.put(field.getName(), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// Always inserts, even if already saved; LitePal's save() updates a saved record.
		id = LitePal.getDatabase().insert(LitePal.table(getClass()), null, values);
		return id != -1;
	}
}
