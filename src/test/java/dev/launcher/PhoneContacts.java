package dev.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts provider, as far as a reader of the contact book asks it: the contacts (id, name, whether
 * they have a number) and the numbers of a contact (Phone.CONTACT_ID = ?). The contacts are the ones the
 * `contact` command added, each under its own id from 1.
 */
public class PhoneContacts extends ContentProvider {
    /** Name and number of each contact, the id being the place from 1. */
    static final List<String[]> BOOK = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.equals(Contacts.CONTENT_URI)) {
            MatrixCursor people = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
            for (int i = 0; i < BOOK.size(); i++) people.addRow(new Object[]{i + 1, BOOK.get(i)[0], 1});
            return people;
        }
        if (!uri.equals(Phone.CONTENT_URI)) return null;
        MatrixCursor numbers = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER});
        for (int i = 0; i < BOOK.size(); i++) {
            if (selection == null || selectionArgs[0].equals(String.valueOf(i + 1))) {     // Phone.CONTACT_ID = ?
                numbers.addRow(new Object[]{i + 1, BOOK.get(i)[1]});
            }
        }
        return numbers;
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
