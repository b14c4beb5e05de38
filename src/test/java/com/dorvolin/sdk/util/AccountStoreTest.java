/*
 * Checks that AccountStore keeps password accounts and token accounts in separate lists, newest
 * first. Saving a name again replaces its value and moves it to the front. Removing from one list
 * leaves the other untouched. The app's manifest must leave backups off.
 */
package com.dorvolin.sdk.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @Test
    public void savesListsAndRemovesPasswordAndTokenAccountsApart() {
        Context context = RuntimeEnvironment.getApplication();
        // Saves alice twice; the second save replaces pw1 and moves her ahead of bob.
        AccountStore.saveAccount(context, "alice", "pw1");
        AccountStore.saveAccount(context, "bob", "pw2");
        AccountStore.saveAccount(context, "alice", "pw3");
        AccountStore.saveTokenAccount(context, "carol", "tok");
        AccountStore.saveTokenAccount(context, "dave", "tok2");

        // saved last first, as the quick-login list shows them; tokens kept apart
        assertEquals(Arrays.asList("alice", "bob"), new ArrayList<>(AccountStore.getSavedAccounts(context, false).keySet()));
        // Only the newest password is kept for a name.
        assertEquals("pw3", AccountStore.getAccounts(context, false).get("alice"));
        // Tokens saved later come first, and the password accounts do not appear here.
        assertEquals(Arrays.asList("dave", "carol"), new ArrayList<>(AccountStore.getLocalTokens(context).keySet()));

        // Each removal touches only its own list.
        AccountStore.removeSavedAccount(context, "alice");
        AccountStore.removeLocalToken(context, "carol");
        assertEquals(Arrays.asList("bob"), new ArrayList<>(AccountStore.getSavedAccounts(context, false).keySet()));
        assertEquals(Arrays.asList("dave"), new ArrayList<>(AccountStore.getLocalTokens(context).keySet()));
        // the saved passwords stay out of the device's backups
        assertEquals(0, context.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
    }
}
