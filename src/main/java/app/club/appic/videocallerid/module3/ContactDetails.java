package app.club.appic.videocallerid.module3;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.club.appic.videocallerid.module5.MemberModel;

import java.util.ArrayList;

/**
 * Looks phone numbers up in the phone's contacts.
 */
public class ContactDetails {

    private Context context;

    public ContactDetails(Context context) {
        this.context = context;
    }

    /**
     * The contact whose number matches: name, number and photo URI. When none matches, a model
     * with an empty name that holds the number given.
     */
    public MemberModel getRowContact(String number) {
        ArrayList<String> numbers = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.PHOTO_URI, ContactsContract.PhoneLookup.LOOKUP_KEY}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    numbers.add(cursor.getString(2));
                    return new MemberModel(cursor.getInt(0), cursor.getString(3), cursor.getString(1), "", numbers,
                            false, cursor.getLong(0), cursor.getString(4), false);
                }
            } finally {
                cursor.close();
            }
        }
        numbers.add(number);
        return new MemberModel(numbers);
    }
}
