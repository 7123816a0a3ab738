/*
 * Exercises AccountDao's save, find, update and delete calls on the database AppManager opens,
 * mainly how passwords are stored and read back. The second argument of saveDBAccount separates
 * two cases: with false a plain password is stored encrypted, and with true the given string is
 * stored unchanged. getLastAccount decrypts with AppManager.signSecret and gives null when that
 * fails. Saving and deleting also change AppManager's current user.
 */
package com.hb.weex.sqlite.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hb.weex.AppManager;
import com.hb.weex.sqlite.model.DBAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AccountDao over the ActiveAndroid stand-in on Robolectric's SQLite (AppManager opens the database). */
@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {

    /**
     * Builds an unsaved account under company c1, which the company-filtered lookups below rely
     * on.
     */
    private static DBAccount account(String userId, String account, String password) {
        DBAccount a = new DBAccount();
        a.setUserId(userId);
        a.setCompanyId("c1");
        a.setAccount(account);
        a.setPassword(password);
        return a;
    }

    @Test
    public void savedPasswordIsStoredEncryptedAndReadBackPlain() {
        assertTrue(AccountDao.saveDBAccount(account("u1", "alice", "secret"), false));
        // The stored value differs from the plain text, so it was encrypted on save;
        // getLastAccount decrypts it back.
        assertNotEquals("secret", AccountDao.findDBAccountByUserId("u1").getPassword());
        assertEquals("secret", AccountDao.getLastAccount().getPassword());
        assertEquals("u1", AppManager.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void secondSaveKeepsOnlyItsRowAndStoresAnEncryptedPasswordAsGiven() {
        AccountDao.saveDBAccount(account("u1", "alice", "secret"), false);
        String stored = AccountDao.findDBAccountByUserId("u1").getPassword();
        // The already encrypted value read from u1 is passed with true, and saving u2 leaves no
        // rows for u1.
        assertTrue(AccountDao.saveDBAccount(account("u2", "bob", stored), true));
        assertTrue(AccountDao.findDBAccountListByUserId("u1").isEmpty());
        assertEquals(stored, AccountDao.findDBAccountByUserId("u2").getPassword());
        DBAccount last = AccountDao.getLastAccount();
        assertEquals("bob", last.getAccount());
        // The copied value still decrypts to secret, because the same key encrypted it.
        assertEquals("secret", last.getPassword());
    }

    @Test
    public void updatesAndDeleteAreReadBack() {
        AccountDao.saveDBAccount(account("u1", "alice", "secret"), false);
        assertTrue(AccountDao.updateAccountByUserId("u1", "alice2"));
        assertTrue(AccountDao.updateTelPhoneByUserId("u1", "555"));
        assertTrue(AccountDao.updatePasswordByUserId("u1", "pw2"));
        DBAccount a = AccountDao.findDBAccountsByUserId("u1", "c1").get(0);
        assertEquals("alice2", a.getAccount());
        assertEquals("555", a.getPhoneNumber());
        // getLastAccount gives null for a password it can't decrypt, so reading pw2 back shows the
        // update stored it in decryptable form.
        assertEquals("pw2", AccountDao.getLastAccount().getPassword());
        assertTrue(AccountDao.updatePasswordByUserAccount("alice2", "pw3"));
        assertEquals("pw3", AccountDao.getLastAccount().getPassword());
        // The company id filters too: u1 has no row under another company.
        assertTrue(AccountDao.findDBAccountsByUserId("u1", "other").isEmpty());

        AccountDao.deleteById("u1");
        assertNull(AccountDao.getLastAccount());
        // getCurrentUser still returns an object after the delete, but its user id is cleared.
        assertNull(AppManager.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void passwordThatDoesNotDecryptGivesNoAccount() {
        AccountDao.saveDBAccount(account("u1", "alice", "plain text"), true);
        // A plain password saved with true can't be decrypted, so getLastAccount yields null
        // instead of throwing.
        assertNull(AccountDao.getLastAccount());

        AccountDao.saveDBAccount(account("u1", "alice", "secret"), false);
        String key = AppManager.signSecret;
        // Changing the static key makes decryption of a properly saved password fail in the same
        // way; the finally restores the key so later tests still use the real one.
        AppManager.signSecret = "another key";
        try {
            assertNull(AccountDao.getLastAccount());
        } finally {
            AppManager.signSecret = key;
        }
    }
}
