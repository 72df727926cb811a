/*
 * Checks PhoneBook.getContactName against the Contacts provider below, registered under the
 * ContactsContract authority. The provider answers one known number with a one-column row holding
 * a name, and any other number with an empty cursor. So the test expects the stored name for the
 * known number and the number itself back for an unknown one. The provider must be created with
 * that authority before either lookup, because the content resolver finds it by authority.
 */
package com.lordalin.movistar.lite.models;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {

    /** Does the device's part: looks a number up in one stored contact. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns come from the caller's projection, so the single value in the
            // row lands in whichever column PhoneBook asked for. The row has one value, so it only
            // fits a projection of one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("04141234567")) {
                cursor.addRow(new Object[]{"María Pérez"});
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void givesTheContactsNameOrTheNumber() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(info);

        assertEquals("María Pérez", PhoneBook.getContactName("04141234567",
                RuntimeEnvironment.getApplication().getContentResolver()));
        assertEquals("04240000000", PhoneBook.getContactName("04240000000",
                RuntimeEnvironment.getApplication().getContentResolver()));
    }
}
