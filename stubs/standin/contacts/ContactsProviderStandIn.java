// Stand-in for the phone's Contacts provider (authority com.android.contacts), which Robolectric doesn't
// have: raw contacts and their data rows (name, phone numbers, mail) in an SQLite database in memory.
// Inserting a raw contact answers its URI (raw_contacts/<id>); data rows name theirs in raw_contact_id;
// deleting a raw contact deletes its data rows. Queries on data take the caller's selection.
//
// Register it before the app writes contacts, as Android has the system's provider:
//   Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY)
package standin.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProviderStandIn extends ContentProvider {

    private static final int RAW_CONTACTS = 1, RAW_CONTACT = 2, DATA = 3;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIS.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        URIS.addURI(ContactsContract.AUTHORITY, "raw_contacts/#", RAW_CONTACT);
        URIS.addURI(ContactsContract.AUTHORITY, "data", DATA);
    }

    private SQLiteOpenHelper db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT)");
                // Only data1 and data2 exist as data columns, so inserting any of data3 to data15
                // fails in insertOrThrow, unlike the platform's provider, which has all fifteen.
                d.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL"
                        + " REFERENCES raw_contacts(_id), mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (URIS.match(uri)) {
            case RAW_CONTACTS:
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
                        db.getWritableDatabase().insertOrThrow("raw_contacts", null, values));
            case DATA:
                Long rawId = values.getAsLong("raw_contact_id");
                if (rawId == null || !exists(rawId)) throw new IllegalArgumentException("No raw contact " + rawId);
                return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI,
                        db.getWritableDatabase().insertOrThrow("data", null, values));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (URIS.match(uri) != RAW_CONTACT) throw new IllegalArgumentException("Unknown URI " + uri);
        String[] id = {uri.getLastPathSegment()};
        SQLiteDatabase d = db.getWritableDatabase();
        d.delete("data", "raw_contact_id = ?", id);
        // Both rows are removed at once, data first; the platform's provider instead marks the raw
        // contact deleted and keeps it until a sync adapter removes it, unless the caller acts as
        // one.
        return d.delete("raw_contacts", "_id = ?", id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (URIS.match(uri) != DATA) throw new IllegalArgumentException("Unknown URI " + uri);
        return db.getReadableDatabase().query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not written by the app");
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type for any URI, unlike the platform's provider, which names one for each
        // table.
        return null;
    }

    private boolean exists(long rawId) {
        try (Cursor c = db.getReadableDatabase().query("raw_contacts", new String[] {"_id"}, "_id = ?",
                new String[] {String.valueOf(rawId)}, null, null, null)) {
            return c.moveToFirst();
        }
    }
}
