/*
 * The public instance methods of DbNetUtils are synchronized and reach the file through db(),
 * which opens it on demand. columns() picks the stored fields by reflection, and tableName and
 * columnName give their SQL names; values() turns an entity into ContentValues for insert and
 * update, and query() builds entities back through the class's no-argument constructor and read().
 * Updates, deletes and reads first check sqlite_master through tableExists, so they do nothing on
 * a table not yet made, while save creates it.
 */
package com.galrelin.ixdefen.network.netutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrelin.ixdefen.network.netutils.db.annotation.Column;
import com.galrelin.ixdefen.network.netutils.db.annotation.Table;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.db.sqlite.WhereBuilder;
import com.galrelin.ixdefen.network.netutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores entity objects in a SQLite file. The table is the class's @Table name (else the class name
 * with '_' for '.'); the columns are its String, number and boolean fields, named by @Column or
 * by field name, and "id" is the auto-numbered primary key. Values always go in as parameters.
 * Reads of a table that does not exist yet find nothing; saves create it. Calls are synchronous and
 * serialised; after close() the next call opens the file again.
 */
public class DbNetUtils {
	/**
	 * Stored as INTEGER; booleans go in as 1 or 0.
	 */
	private static final List<Class<?>> INTEGER_TYPES = Arrays.<Class<?>>asList(int.class, Integer.class,
			long.class, Long.class, boolean.class, Boolean.class);
	/**
	 * Stored as REAL; the one other stored type, String, becomes TEXT.
	 */
	private static final List<Class<?>> REAL_TYPES = Arrays.<Class<?>>asList(float.class, Float.class,
			double.class, Double.class);

	private final DaoConfig config;
	/**
	 * Opened by db() on demand and set back to null by close().
	 */
	private SQLiteDatabase database;

	private DbNetUtils(DaoConfig config) {
		this.config = config;
	}

	public static DbNetUtils create(DaoConfig config) {
		return new DbNetUtils(config);
	}

	/**
	 * Opens on first use or after close, making the directory first so the file has one to go in.
	 */
	private SQLiteDatabase db() {
		if (database == null || !database.isOpen()) {
			File dir = config.dbDir != null ? new File(config.dbDir)
					: config.context.getDatabasePath(config.dbName).getParentFile();
			dir.mkdirs();
			database = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.dbName), null);
			// Only records the version; no upgrade step runs, and an existing table keeps its
			// columns.
			if (database.getVersion() != config.dbVersion) {
				database.setVersion(config.dbVersion);
			}
		}
		return database;
	}

	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Runs the @Table's execAfterTableCreated only when the table is new.
	 */
	public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
		try {
			String table = tableName(entityType);
			// An existing table is left as it is, even if the class's fields have changed since.
			if (tableExists(table)) {
				return;
			}
			StringBuilder sql = new StringBuilder("CREATE TABLE \"" + table + "\" (");
			List<Field> fields = columns(entityType);
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				String column = columnName(field);
				// Types follow the field, and a column named id becomes the key whatever its Java
				// type: a String name, an int id and a double price give "name" TEXT, "id" INTEGER
				// PRIMARY KEY AUTOINCREMENT and "price" REAL.
				sql.append(i == 0 ? "" : ", ").append('"').append(column).append("\" ")
						.append("id".equals(column) ? "INTEGER PRIMARY KEY AUTOINCREMENT"
								: INTEGER_TYPES.contains(field.getType()) ? "INTEGER"
								: REAL_TYPES.contains(field.getType()) ? "REAL" : "TEXT");
			}
			db().execSQL(sql.append(")").toString());
			Table annotation = entityType.getAnnotation(Table.class);
			if (annotation != null && annotation.execAfterTableCreated().length() > 0) {
				db().execSQL(annotation.execAfterTableCreated());
			}
		} catch (RuntimeException e) {
			// Android's SQLException is unchecked, so SQLite failures land here and leave as the
			// checked DbException.
			throw new DbException(e);
		}
	}

	/**
	 * Inserts the entity with a new id, which is set on the entity.
	 */
	public synchronized void save(Object entity) throws DbException {
		// Makes the table on first save, so a fresh file needs no setup step.
		createTableIfNotExist(entity.getClass());
		try {
			// values() leaves out id, so SQLite assigns it; insertOrThrow throws rather than
			// returning -1.
			long id = db().insertOrThrow(tableName(entity.getClass()), null, values(entity));
			for (Field field : columns(entity.getClass())) {
				if ("id".equals(columnName(field))) {
					// Boxed to fit the field: a long for long or Long, otherwise narrowed to an
					// int; an id field of another type makes set throw after the row is already
					// inserted.
					field.set(entity, field.getType() == long.class || field.getType() == Long.class ? (Object) id
							: (Object) (int) id);
				}
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		// One transaction around every save; synchronized is reentrant, so the nested calls run on
		// this thread, and any DbException skips setTransactionSuccessful so endTransaction rolls
		// all rows back, tables made on the way included.
		db().beginTransaction();
		try {
			for (Object entity : entities) {
				save(entity);
			}
			db().setTransactionSuccessful();
		} finally {
			db().endTransaction();
		}
	}

	/**
	 * null when nothing matches.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		// LIMIT 1, so at most one row is read and built.
		List<Object> found = query(selector, "1");
		return found.isEmpty() ? null : (T) found.get(0);
	}

	/**
	 * Empty, never null, when nothing matches.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		// A new list on each call, so the caller may change it.
		return (List<T>) query(selector, null);
	}

	public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	public synchronized <T> T findById(Class<T> entityType, Object id) throws DbException {
		// Compares against the column named id, the same name save and delete use to find the key.
		return findFirst(Selector.from(entityType).where("id", "=", id));
	}

	/**
	 * Writes the given columns of the entity (all but id when none are given) into the rows that
	 * match.
	 */
	public synchronized void update(Object entity, WhereBuilder where, String... columns) throws DbException {
		try {
			String table = tableName(entity.getClass());
			// Without a table nothing is written and no error is raised.
			if (tableExists(table)) {
				ContentValues values = values(entity);
				// E.g. with columns "name" and "age" only those two are written; a name the entity
				// lacks just adds nothing, and id is never written since values() leaves it out.
				if (columns.length > 0) {
					for (String key : new ArrayList<String>(values.keySet())) {
						if (!Arrays.asList(columns).contains(key)) {
							values.remove(key);
						}
					}
				}
				// where must not be null; a null one fails here and is reported as DbException.
				db().update(table, values, where.getSql(), where.getArgs());
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/**
	 * Deletes the row with the entity's id.
	 */
	public synchronized void delete(Object entity) throws DbException {
		// Only a field whose column is id is used; without one nothing is deleted.
		for (Field field : columns(entity.getClass())) {
			if ("id".equals(columnName(field))) {
				try {
					delete(entity.getClass(), WhereBuilder.b("id", "=", field.get(entity)));
				} catch (IllegalAccessException e) {
					throw new DbException(e);
				}
			}
		}
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		try {
			String table = tableName(entityType);
			if (tableExists(table)) {
				// A null where deletes every row, which deleteAll relies on.
				db().delete(table, where == null ? null : where.getSql(), where == null ? null : where.getArgs());
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	/**
	 * limit is the LIMIT clause's text, or null for no limit.
	 */
	private List<Object> query(Selector selector, String limit) throws DbException {
		List<Object> found = new ArrayList<Object>();
		try {
			Class<?> type = selector.getEntityType();
			String table = tableName(type);
			if (!tableExists(table)) {
				return found;
			}
			WhereBuilder where = selector.getWhere();
			Cursor cursor = db().query(table, null, where == null ? null : where.getSql(),
					where == null ? null : where.getArgs(), null, null, selector.getOrderBy(), limit);
			try {
				// The class needs a no-argument constructor, which may be private; without one the
				// call fails with DbException.
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				List<Field> fields = columns(type);
				while (cursor.moveToNext()) {
					Object entity = constructor.newInstance();
					for (Field field : fields) {
						// A column absent from the table leaves the field as the constructor set
						// it.
						int i = cursor.getColumnIndex(columnName(field));
						if (i >= 0) {
							field.set(entity, read(cursor, i, field.getType()));
						}
					}
					found.add(entity);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return found;
	}

	/**
	 * The cursor's value as the field type; a primitive keeps its default for NULL.
	 */
	private static Object read(Cursor cursor, int i, Class<?> type) {
		if (cursor.isNull(i)) {
			// Field.set refuses null for a primitive, so NULL becomes false or 0 there; the
			// Integer 0 widens to long, float or double on set.
			return type.isPrimitive() ? (type == boolean.class ? (Object) false : (Object) 0) : null;
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(i);
		} else if (type == boolean.class || type == Boolean.class) {
			// Any non-zero value reads as true, matching the 1 or 0 that values() writes.
			return cursor.getInt(i) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(i);
		}
		// Only String fields remain, since columns() admits no other type.
		return cursor.getString(i);
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				String column = columnName(field);
				Object value = field.get(entity);
				if ("id".equals(column)) {
					continue;
				} else if (value == null) {
					values.putNull(column);
				} else if (value instanceof Boolean) {
					values.put(column, (Boolean) value ? 1 : 0);
				} else if (value instanceof Float || value instanceof Double) {
					// Floats widen to double, e.g. 0.1f is stored as 0.10000000149011612.
					values.put(column, ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					// Only Integer and Long reach here, stored as long.
					values.put(column, ((Number) value).longValue());
				} else {
					values.put(column, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			// Not expected, since columns() made each field accessible; rethrown unchecked so the
			// RuntimeException catches in save and update turn it into DbException.
			throw new IllegalStateException(e);
		}
		return values;
	}

	private boolean tableExists(String table) {
		// The table name is bound as a parameter, not written into the SQL text.
		Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	private static String tableName(Class<?> entityType) {
		Table table = entityType.getAnnotation(Table.class);
		// E.g. com.example.Note becomes com_example_Note; a nested class keeps its '$'.
		return table != null ? table.name() : entityType.getName().replace('.', '_');
	}

	private static String columnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		return column != null ? column.column() : field.getName();
	}

	/**
	 * The stored fields of the class and its superclasses: not static or transient, of a String,
	 * number or boolean type.
	 */
	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		// Climbs to but not including Object, so inherited fields are stored as well.
		for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				Class<?> fieldType = field.getType();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && (fieldType == String.class
						|| INTEGER_TYPES.contains(fieldType) || REAL_TYPES.contains(fieldType))) {
					// Lets get and set reach private fields.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/**
	 * Read by db() each time it opens the file, so changes made after opening apply only after
	 * close().
	 */
	public static class DaoConfig {
		private final Context context;
		private String dbDir;
		private String dbName = "netutils.db";
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			// Holds the application context when there is one, rather than the caller's.
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		/**
		 * Without one, the app's databases directory.
		 */
		public void setDbDir(String dbDir) {
			this.dbDir = dbDir;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		/**
		 * Recorded as the file's user_version when opened.
		 */
		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}
}
