package chiplibrary;

import android.net.Uri;

/**
 * The entry behind a chip in a ChipsView. The caller's order of arguments is kept: first name,
 * last name, display name, email address, avatar; only the display name and the email address
 * are read back.
 */
public class Contact {
    private final String displayName;
    private final String emailAddress;

    public Contact(String firstName, String lastName, String displayName, String emailAddress, Uri avatarUri) {
        this.displayName = displayName;
        this.emailAddress = emailAddress;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
