package qunar.lego.compat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Picking a person from the address book.
 */
public final class ContactHelper {

    private ContactHelper() {
    }

    /** Opens the address book to pick one contact. */
    public static Intent getIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    }

    /**
     * { phone number, name } of the picked contact at the cursor's row; the number is the
     * contact's first one, or null when it has none.
     */
    public static String[] getContactInfo(Context context, Cursor contact) {
        // contact must be positioned on a row that has the _ID and DISPLAY_NAME columns.
        String id = contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID));
        String name = contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String phone = null;
        // Numbers are looked up by contact id. With several numbers, the first in the provider's
        // default order wins.
        Cursor phones = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
        if (phones != null) {
            try {
                if (phones.moveToFirst()) {
                    phone = phones.getString(0);
                }
            } finally {
                // Only this query's cursor is closed here; the caller's contact cursor stays open.
                phones.close();
            }
        }
        return new String[] { phone, name };
    }
}
