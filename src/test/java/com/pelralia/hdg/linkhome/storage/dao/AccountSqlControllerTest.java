package com.pelralia.hdg.linkhome.storage.dao;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen's saved accounts, kept in the app's database (BaseApplication's session). */
@RunWith(RobolectricTestRunner.class)
public class AccountSqlControllerTest {

    @Before
    public void setUp() {
        AccountSqlController.instance = null;
    }

    @Test
    public void savedAccountsFillTheLoginListUntilDeleted() {
        AccountSqlController accounts = AccountSqlController.getInstance();
        accounts.addAccount("anna@example.com", "first");
        accounts.addAccount("ben@example.com", "second");
        // Saving again (a new password) keeps one entry and moves it to the top.
        accounts.addAccount("anna@example.com", "changed");

        AccountSqlController.instance = null;
        accounts = AccountSqlController.getInstance();
        assertEquals(Arrays.asList("anna@example.com", "ben@example.com"), accounts.loadAccounts());
        assertEquals("changed", accounts.loadPassword("anna@example.com"));
        assertEquals("second", accounts.loadPassword("ben@example.com"));

        accounts.deleteAccount("anna@example.com");
        assertEquals(Collections.singletonList("ben@example.com"), accounts.loadAccounts());
        assertEquals("", accounts.loadPassword("anna@example.com"));
    }
}
