/*
 * Serves a fixed two-person contact list under the contacts authority to the code under test. A
 * number lookup or a row picked by ID resolves to Ann or Bob. install registers the provider with
 * Robolectric, so it has to run before anything queries contacts. query fills only the columns it
 * is asked for.
 */
package app.club.appic.videocallerid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for the tests, which Robolectric lacks: Ann and Bob, answering a phone
 * number lookup (phone_lookup/NUMBER) and a picked phone row (data/ID, ID 1 or 2).
 */
public class FakeContacts extends ContentProvider {

    /**
     * Each entry is {display name, number}. A person's row ID is the index plus one, so Ann is 1
     * and Bob is 2.
     */
    public static final String[][] PEOPLE = {{"Ann", "+1 555 0100"}, {"Bob", "+1 555 0101"}};

    public static void install() {
        Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A number or ID that matches nobody gives an empty cursor with the asked-for columns, not
        // null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < PEOPLE.length; i++) {
            String key = uri.getLastPathSegment();
            // A path starting with phone_lookup matches by number through
            // PhoneNumberUtils.compare, which ignores formatting, so "+15550100" finds Ann. Any
            // other path compares its last segment with the row ID, so data/2 gives Bob.
            boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
            if (lookup ? PhoneNumberUtils.compare(PEOPLE[i][1], key) : key.equals(String.valueOf(i + 1))) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // Columns other than these stay null in the row. Both number and data1 give
                    // the phone number, so a lookup row and a picked data row read the same value.
                    switch (projection[c]) {
                        case "_id": row[c] = i + 1; break;
                        case "display_name": row[c] = PEOPLE[i][0]; break;
                        case "number": case "data1": row[c] = PEOPLE[i][1]; break;
                    }
                }
                cursor.addRow(row);
            }
        }
        return cursor;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
