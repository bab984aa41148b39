/*
 * Tests for the category listing, business details and passes. Each test signs in first so that
 * requests carry a session, then starts screens directly with a "b_id" extra. Helpers read rows
 * from the listing's RecyclerView, check a view's visibility, and apply a pass by clicking its
 * button, confirming the dialog and idling.
 */
package com.quataza;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quataza.BaseActivity.BaseDrawer;
import com.quataza.BaseActivity.BusinessDetialsPage;
import com.quataza.BaseActivity.BusinessListing;
import com.quataza.BaseActivity.HomePage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BusinessTest extends AppTest {

    private static BusinessListing listing(String category) {
        return start(BusinessListing.class, new Intent().putExtra("b_id", category));
    }

    private static BusinessDetialsPage details(String business) {
        return start(BusinessDetialsPage.class, new Intent().putExtra("b_id", business));
    }

    private static View row(BusinessListing listing, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so calling
        // this for such a row fails with a NullPointerException.
        return ((RecyclerView) listing.findViewById(R.id.rv_BusinessListing)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(BusinessListing listing) {
        return ((RecyclerView) listing.findViewById(R.id.rv_BusinessListing)).getAdapter().getItemCount();
    }

    private static int shown(BaseDrawer page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void listingShowsItsCategorysBusinessesAndGoesBackToCategories() {
        signIn();
        BusinessListing listing = listing("1");
        // Category "1" is expected to hold three businesses; the description is expected as its
        // parts joined with no separator, "Family dining" followed by "Open till 11 pm".
        assertEquals(3, rows(listing));
        assertEquals("Spice Court", text(row(listing, 0), R.id.tv_business_name));
        assertEquals("12 MG Road", text(row(listing, 0), R.id.tv_business_address));
        assertEquals("Family diningOpen till 11 pm", text(row(listing, 0), R.id.tv_business_description));
        listing.onBackPressed();
        // Back from a listing is expected to start HomePage with an empty "flag" extra.
        assertEquals("", next(listing, HomePage.class).getIntent().getStringExtra("flag"));
    }

    @Test
    public void listingSaysWhenOfflineOrEmpty() {
        signIn();
        // Category "9" is expected to have no businesses and toast that fact; clearing the active
        // network through the ConnectivityManager shadow then makes a listing of "1" show zero
        // rows and the offline toast.
        listing("9");
        assertEquals("No Business Found", ShadowToast.getTextOfLatestToast());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, rows(listing("1")));
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filteredRowShowsAndOpensItsOwnBusiness() {
        signIn();
        BusinessListing listing = listing("1");
        // "LEAF" in capitals matching "Green Leaf Cafe" means the filter ignores case; it narrows
        // three rows to one.
        type(listing, R.id.et_filter, "LEAF");
        idle();
        assertEquals(1, rows(listing));
        assertEquals("Green Leaf Cafe", text(row(listing, 0), R.id.tv_business_name));
        assertEquals("4 Park Street", text(row(listing, 0), R.id.tv_business_address));
        assertEquals("VegetarianFree wifiOutdoor seats", text(row(listing, 0), R.id.tv_business_description));
        row(listing, 0).performClick();
        // The filtered row at position 0 must open business "12", its own id, not the id at
        // position 0 of the unfiltered list; an empty filter then brings back all three rows.
        assertEquals("12", next(listing, BusinessDetialsPage.class).getIntent().getStringExtra("b_id"));
        type(listing, R.id.et_filter, "");
        assertEquals(3, rows(listing));
    }

    @Test
    public void detailsAskToActivatePassesWithoutAPassCode() {
        signIn();
        // Before any coupon is activated, the passes block is hidden and tv_passesEnd shows the
        // prompt to activate.
        BusinessDetialsPage page = details("12");
        assertEquals("Green Leaf Cafe", text(page.frame1, R.id.tv_business_Details_name));
        assertEquals("4 Park Street", text(page.frame1, R.id.tv_businessDetails_address));
        assertEquals("9800012222", text(page.frame1, R.id.tv_businessDetails_mobile));
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.lv_business)).getAdapter().getItemCount());
        assertEquals(View.GONE, shown(page, R.id.llv_passes));
        assertEquals("Please Activate Passes", text(page.frame1, R.id.tv_passesEnd));
        assertEquals(View.VISIBLE, shown(page, R.id.tv_passesEnd));
    }

    @Test
    public void contactNumberOpensTheDialler() {
        signIn();
        BusinessDetialsPage page = details("11");
        page.findViewById(R.id.tv_businessDetails_mobile).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialler with the number filled in rather than
        // placing a call.
        assertEquals("tel:9800011111", dial.getDataString());
    }

    private static void apply(BusinessDetialsPage page, int button) {
        page.findViewById(button).performClick();
        // The positive button of the confirmation dialog sends the request, and idling lets its
        // result reach the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void passesLeftDecideTheButtonsAndEachApplyUsesOne() {
        // After coupon "QTZ100" is activated, business "11" offers two pass buttons; applying the
        // first hides it and shows the applied dialog.
        DrawerTest.activate(signIn(), "QTZ100");
        BusinessDetialsPage page = details("11");
        assertEquals(View.VISIBLE, shown(page, R.id.btn_businessDetails_pass1));
        assertEquals(View.VISIBLE, shown(page, R.id.btn_businessDetails_pass2));
        apply(page, R.id.btn_businessDetails_pass1);
        assertEquals(View.GONE, shown(page, R.id.btn_businessDetails_pass1));
        assertEquals("Pass Has Been Applied", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_text));

        // Reopening the page must show only what is left: pass1 stays hidden and pass2 is still
        // offered.
        page = details("11");
        assertEquals(View.GONE, shown(page, R.id.btn_businessDetails_pass1));
        assertEquals(View.VISIBLE, shown(page, R.id.btn_businessDetails_pass2));
        apply(page, R.id.btn_businessDetails_pass2);
        assertEquals(View.VISIBLE, shown(page, R.id.tv_passesEnd));

        // With both passes used, the whole passes block is hidden and only the end text is shown.
        page = details("11");
        assertEquals(View.GONE, shown(page, R.id.llv_passes));
        assertEquals(View.VISIBLE, shown(page, R.id.tv_passesEnd));
    }

    @Test
    public void applyIsRefusedWhenNoPassIsLeft() {
        DrawerTest.activate(signIn(), "QTZ100");
        // Both pages open before any pass is used, so the second still shows pass1 after the first
        // page uses both; its apply is refused with "No Passes Left" and its button stays visible.
        BusinessDetialsPage first = details("13"), second = details("13");
        apply(first, R.id.btn_businessDetails_pass1);
        apply(first, R.id.btn_businessDetails_pass2);
        apply(second, R.id.btn_businessDetails_pass1);
        assertEquals("No Passes Left", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(second, R.id.btn_businessDetails_pass1));
    }
}
