/*
 * Robolectric tests that drive the app's sign-in screens and its Session store through helpers
 * inherited from AppTest, then check what Session holds, which toast was shown last and which
 * activity was started next. Every test reads and writes Session through the one application
 * context kept in the context field.
 */
package com.quataza;

import android.content.Context;
import android.widget.ListView;

import com.quataza.BaseActivity.BusinessListing;
import com.quataza.BaseActivity.HomePage;
import com.quataza.BaseActivity.LoginActivity;
import com.quataza.BaseActivity.SelectionScreen;
import com.quataza.BaseActivity.SplashScreen;
import com.quataza.Utility.Session.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {
    /**
     * The Robolectric application; each Session getter and setter here takes it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherKeepsTheDeviceIdAndOpensTheSignedInUsersHome() {
        signIn();
        String deviceId = Session.getDevice_id(context);
        // A non-empty id keeps the later equality from passing with two empty strings.
        assertFalse(deviceId.isEmpty());
        // Relaunching from SplashScreen through to SelectionScreen must leave the stored device id
        // unchanged.
        next(start(SplashScreen.class, null), SelectionScreen.class);
        assertEquals(deviceId, Session.getDevice_id(context));
    }

    @Test
    public void signInStoresTheSession() {
        signIn();
        assertEquals("1", Session.getUid(context));
        // Only non-emptiness is asserted for the access token, so any token value passes.
        assertFalse(Session.getAccess_token(context).isEmpty());
        assertEquals("Asha Rao", Session.getUserName(context));
        assertEquals("https://api.example/o_das/assets/users/1.png", Session.getUserProfileImage(context));
        assertEquals("asha@example.com", Session.getEmail(context));
        assertEquals("9876500001", Session.getMobile(context));
    }

    @Test
    public void signInRefusesAWrongPasswordAndAnEmptyField() {
        LoginActivity login = next(start(SplashScreen.class, null), LoginActivity.class);
        type(login, R.id.et_email, "asha@example.com");
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals("Invalid Email Or Password", ShadowToast.getTextOfLatestToast());
        // Clearing the password makes the second click expect a different toast, so the
        // empty-field message is checked separately from the wrong-password one.
        type(login, R.id.et_password, "");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        // An empty uid shows that neither failed attempt stored a session, and a null next
        // activity shows that login did not move on to another screen.
        assertEquals("", Session.getUid(context));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void categoriesOpenTheirBusinesses() {
        SelectionScreen home = signIn();
        home.findViewById(R.id.btn_categories).performClick();
        HomePage categories = next(home, HomePage.class);
        ListView list = categories.findViewById(R.id.lv_categories);
        assertEquals(3, list.getCount());
        assertEquals("Salons", list.getItemAtPosition(1));
        // Clicking row 1 ("Salons") is expected to pass "2" as the b_id extra to BusinessListing.
        shadowOf(list).performItemClick(1);
        assertEquals("2", next(categories, BusinessListing.class).getIntent().getStringExtra("b_id"));
    }

    @Test
    public void sessionKeepsEachValueUnderItsOwnKeyUntilCleared() {
        Session.setUid(context, "u");
        Session.setAccess_token(context, "t");
        Session.setPassCode(context, "p");
        Session.setDevice_id(context, "d");
        Session.setUserName(context, "n");
        Session.setUserProfileImage(context, "i");
        Session.setEmail(context, "e");
        Session.setMobile(context, "m");
        assertEquals("u t p d n i e m", values());
        Session.clearSession(context);
        // After clearSession all eight values are empty, so joining them leaves only the seven
        // separating spaces.
        assertEquals("       ", values());
    }

    /**
     * Joins the eight getters in the same order the setters run, so "u t p d n i e m" only matches
     * when every getter reads its own key.
     */
    private String values() {
        return String.join(" ", Session.getUid(context), Session.getAccess_token(context), Session.getPassCode(context),
                Session.getDevice_id(context), Session.getUserName(context), Session.getUserProfileImage(context),
                Session.getEmail(context), Session.getMobile(context));
    }
}
