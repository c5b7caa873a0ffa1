/*
 * Gives tests a content provider backed by an in-memory SQLite database. register installs it
 * under an authority, creates one table and inserts the given rows. query reads the table named by
 * the URI's last path segment. openFile serves, read-only, whatever file a test has assigned to
 * the public field.
 */
package com.brirenix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/** Test stand-in for a phone's content provider (call log, SMS, media): one SQLite table per last path segment. */
public class TableProvider extends ContentProvider {

	/**
	 * create(null) makes an in-memory database that lasts as long as this provider instance, so
	 * every registration starts empty.
	 */
	final SQLiteDatabase db = SQLiteDatabase.create(null);
	public File file;

	public static TableProvider register(String authority, String table, String columns, Object[]... rows) {
		TableProvider provider = Robolectric.setupContentProvider(TableProvider.class, authority);
		provider.db.execSQL("CREATE TABLE " + table + " (" + columns + ")");
		for (Object[] row : rows)
			provider.db.execSQL("INSERT INTO " + table + " VALUES (?" + ",?".repeat(row.length - 1) + ")", row);
		return provider;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// The URI's last segment names the table, so a URI ending in data reads the data table. No
		// grouping or having clause is applied.
		return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sort);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// file must be assigned before a caller opens the URI; the mode argument is ignored.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
