/*
 * Tests for the navigation drawer and the screens it opens: opening and closing it, its header,
 * each menu item's target, coupon activation, pass requests, enquiries, profile, feedback and
 * logout. Menu items are triggered through performIdentifierAction rather than taps, and results
 * are read from toasts, the latest dialog, Session and the lists that the web service records.
 */
package com.quataza;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quataza.BaseActivity.BaseDrawer;
import com.quataza.BaseActivity.LoginActivity;
import com.quataza.BaseActivity.SelectionScreen;
import com.quataza.BaseActivity.SplashScreen;
import com.quataza.DrawerClasses.FeedBackPage;
import com.quataza.DrawerClasses.MyEnquires;
import com.quataza.DrawerClasses.ProfileActivity;
import com.quataza.Utility.Session.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DrawerTest extends AppTest {
    /**
     * Application context, used to read Session and colour resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void select(BaseDrawer screen, int item) {
        // A flags value of 0 runs the item's action plainly; idling then lets any request or
        // screen start that it triggers complete.
        screen.nav_view.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** The drawer slides as the screen is drawn, which Robolectric doesn't do by itself. */
    private static void draw(BaseDrawer screen) {
        idle();
        // A 1x1 bitmap is enough because only the draw pass matters, not the pixels; idling on
        // both sides runs the work posted before and during that pass.
        screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** Drawer item 3: the coupon dialog, the code typed and sent. */
    static void activate(BaseDrawer screen, String coupon) {
        select(screen, R.id.nav_Passes);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_passCodeText1)).setText(coupon);
        dialog.findViewById(R.id.btn_popUp).performClick();
        idle();
    }

    @Test
    public void drawerOpensClosesShowsTheUserAndLeadsToEachScreen() {
        SelectionScreen home = signIn();
        home.iv_homePage_drawer.performClick();
        draw(home);
        // Opening is checked as fully open, while closing is checked as not even partly visible,
        // so a drawer left mid-slide fails the second check.
        assertTrue(home.drawer.isDrawerOpen(Gravity.START));
        View header = home.nav_view.getHeaderView(0);
        assertEquals("Asha Rao", text(header, R.id.nav_userName));
        header.findViewById(R.id.iv_drawer_cross).performClick();
        draw(home);
        assertFalse(home.drawer.isDrawerVisible(Gravity.START));
        select(home, R.id.nav_enquiries);
        // Each menu item starts its own screen from home, and next() asserts its class; the home
        // item on the feedback screen leads back to SelectionScreen.
        next(home, MyEnquires.class);
        select(home, R.id.nav_account);
        next(home, ProfileActivity.class);
        select(home, R.id.nav_FeedBack);
        FeedBackPage feedback = next(home, FeedBackPage.class);
        select(feedback, R.id.nav_home);
        next(feedback, SelectionScreen.class);
    }

    @Test
    public void couponActivatesPassesAndHidesItsItem() {
        SelectionScreen home = signIn();
        // A wrong code is refused first; a valid code on the same screen is then stored in
        // Session, shows a success dialog and hides menu item 3.
        activate(home, "NOPE");
        assertEquals("Invalid Coupon Code", ShadowToast.getTextOfLatestToast());
        activate(home, "QTZ200");
        assertEquals("QTZ200", Session.getPassCode(context));
        assertEquals("Coupon Applied Successfully", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_text));
        assertFalse(home.nav_view.getMenu().getItem(3).isVisible());
        // A newly started SelectionScreen hides item 3 too, so the hiding has to come from stored
        // state rather than from the first screen's menu.
        assertFalse(start(SelectionScreen.class, null).nav_view.getMenu().getItem(3).isVisible());
    }

    @Test
    public void passRequestIsSent() {
        select(signIn(), R.id.nav_PassesRequest);
        assertEquals("Pass Request Sent", ShadowToast.getTextOfLatestToast());
        // The service must record exactly one pass request, carrying the value "1".
        assertEquals(Collections.singletonList("1"), service.passRequests);
    }

    @Test
    public void enquiriesShowDateTimeStatusAndDescription() {
        signIn();
        RecyclerView list = start(MyEnquires.class, null).findViewById(R.id.rv_myEnquires);
        assertEquals(2, list.getAdapter().getItemCount());
        View completed = list.findViewHolderForAdapterPosition(0).itemView, pending = list.findViewHolderForAdapterPosition(1).itemView;
        // The first enquiry's date is expected split into a day and a month name, with its status
        // text in red; the second one's status is expected in myEnquiresGreen.
        assertEquals(Arrays.asList("14", "March", "Spice Court", "3:05 pm", "completed"), Arrays.asList(text(completed, R.id.tv_enquires_date),
                text(completed, R.id.tv_enquires_month), text(completed, R.id.tv_enquires_name), text(completed, R.id.tv_enquires_time),
                text(completed, R.id.tv_enquires_status)));
        assertEquals(context.getResources().getColor(R.color.red), ((TextView) completed.findViewById(R.id.tv_enquires_status)).getCurrentTextColor());
        assertEquals("9:30 am", text(pending, R.id.tv_enquires_time));
        assertEquals(context.getResources().getColor(R.color.myEnquiresGreen), ((TextView) pending.findViewById(R.id.tv_enquires_status)).getCurrentTextColor());
        completed.performClick();
        // Tapping an enquiry with a description shows it in a dialog; tapping one without a
        // description gives a toast instead.
        assertEquals("Table for six on Saturday", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_desc));
        pending.performClick();
        assertEquals("No Description Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsTheUser() {
        signIn();
        ProfileActivity profile = start(ProfileActivity.class, null);
        assertEquals("Asha Rao", text(profile.frame1, R.id.tv_profile_name));
        assertEquals("asha@example.com", text(profile.frame1, R.id.tv_profile_email));
        assertEquals("9876500001", text(profile.frame1, R.id.tv_profile_mobile));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() {
        signIn();
        FeedBackPage page = start(FeedBackPage.class, null);
        // The first click comes before any text is typed; the service recording exactly one
        // feedback item shows that the empty attempt sent nothing.
        page.findViewById(R.id.btn_feedback).performClick();
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_feedback, "Great deals");
        page.findViewById(R.id.btn_feedback).performClick();
        idle();
        assertEquals("Thanks For Your Feedback", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page.frame1, R.id.et_feedback));
        assertEquals(Collections.singletonList("Great deals"), service.feedback);
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToSignIn() {
        SelectionScreen home = signIn();
        select(home, R.id.nav_Logout);
        assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
        // Logout must clear the uid, so the SplashScreen that home starts routes on to
        // LoginActivity.
        assertEquals("", Session.getUid(context));
        next(next(home, SplashScreen.class), LoginActivity.class);
    }
}
