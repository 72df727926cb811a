/*
 * Looks up the contact display name for a phone number and returns the number itself when no
 * contact matches.
 */
package com.lordalin.movistar.lite.models;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class PhoneBook {

    public static String getContactName(final String phoneNumber, ContentResolver cr) {

        // The number is URI-encoded so that characters such as '+' or '#' stay part of the lookup
        // path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

        String contactName = phoneNumber;
        Cursor cursor = cr.query(uri, projection, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactName;
    }

}
