// Stand-in for LitePal's LitePal (LitePal is served by no registry here): the database calls the
// app makes, over android.database.sqlite. Each model class has a table of its own name, with an
// id column and one text column for each of its fields.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {
	private static SQLiteDatabase database;
	private static Context databaseContext;

	// Opens the database of the running application, or opens it again for a new one.
	public static SQLiteDatabase getDatabase() {
		if (database == null || databaseContext != LitePalApplication.context || !database.isOpen()) {
			databaseContext = LitePalApplication.context;
			database = databaseContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
		}
		return database;
	}

	public static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<>();
		for (Field field : modelClass.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	// Creates the model's table when it is missing and returns its name.
	public static String table(Class<?> modelClass) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
				.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		// Every field becomes a TEXT column here, whereas LitePal maps each field's Java type to a
		// matching column type.
		for (Field field : columns(modelClass)) sql.append(", ").append(field.getName()).append(" TEXT");
		getDatabase().execSQL(sql.append(")").toString());
		return modelClass.getSimpleName();
	}

	// Every record of the class, in id order.
	public static <T extends LitePalSupport> List<T> findAll(Class<T> modelClass) {
		List<T> records = new ArrayList<>();
		List<Field> fields = columns(modelClass);
		try (Cursor cursor = getDatabase().query(table(modelClass), null, null, null, null, null, "id")) {
			while (cursor.moveToNext()) {
				T record = modelClass.getDeclaredConstructor().newInstance();
				record.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
				for (Field field : fields) {
					// Only String fields can be filled here, since every value is read as a
					// string; LitePal converts each value to the field's type.
					field.set(record, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
				}
				records.add(record);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return records;
	}

	// conditions[0] is the where clause, the rest are the values of its ? parameters.
	public static int deleteAll(Class<?> modelClass, String... conditions) {
		return getDatabase().delete(table(modelClass), conditions[0],
				Arrays.copyOfRange(conditions, 1, conditions.length));
	}

	@SuppressWarnings("unchecked")
	public static <T> T min(Class<?> modelClass, String columnName, Class<T> columnType) {
		try (Cursor cursor = getDatabase().rawQuery("SELECT MIN(" + columnName + ") FROM " + table(modelClass), null)) {
			cursor.moveToFirst();
			return (T) (columnType == int.class || columnType == Integer.class ? (Object) cursor.getInt(0) : cursor.getLong(0));
		}
	}
}
