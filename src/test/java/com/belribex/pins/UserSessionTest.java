package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Before
    public void setUp() {
        // What the app does at start before the session is set up.
        AppHelper.init(RuntimeEnvironment.getApplication());
    }

    static UserSession restart() {
        UserSession.instance = null; // a new process builds the session again
        UserSession.getInstance().setup(true);
        return UserSession.getInstance();
    }

    /** The tokens survive a restart; the paid flag does not (it comes from the server each time); clear forgets the tokens. */
    @Test
    public void tokensSurviveARestartAndClearForgetsThem() {
        UserSession session = UserSession.getInstance();
        session.setToken("t1");
        session.setRefreshToken("r1");
        session.isPaid = true;

        session = restart();
        assertEquals("t1", session.token);
        assertEquals("r1", session.refreshToken);
        assertFalse(session.isPaid);

        session.clear();
        session = restart();
        assertNull(session.token);
        assertNull(session.refreshToken);
    }
}
