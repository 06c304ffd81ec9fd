/*
 * Checks that PressBookListModel.fillQueryBody writes the signed-in account's id as uid, and the
 * press id given to the constructor as pressid, into the JSON query body.
 */
package com.obvalia.daltenix.vip.model;

import static org.junit.Assert.assertEquals;

import com.alvevel.reading.app.StartTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.AccountManager;

/** A press's book list asks for the books of the user who is signed in. */
@RunWith(RobolectricTestRunner.class)
public class PressBookListModelTest {

    @Test
    public void theQueryNamesTheSignedInUser() throws Exception {
        StartTest.reachMain();
        AccountManager account = AccountManager.getInstance();
        // The 4242 set here as the account's id is the value the body's uid must carry.
        account.setLoginState(false, 4242, "pw", "token");
        JSONObject body = new JSONObject();
        new PressBookListModel(3, false).fillQueryBody(body);
        assertEquals(4242, body.getLong("uid"));
        assertEquals(3, body.getLong("pressid"));
    }
}
