/*
 * Shows one business, fetched from the server by the id in the "b_id" intent extra, and lets the
 * user apply a pass to it. onCreate inflates the layout into the drawer's frame, binds the
 * description list to the shared desc list, shows a blocking progress dialog and starts
 * FetchBusinessDetails. That task's onPostExecute fills the views, appends the description lines
 * to desc and calls setButton to decide which pass buttons stay visible. Tapping a pass button
 * asks for confirmation and then runs ApplyPasses, which hides the tapped button on success. Both
 * tasks send the session's uid, device id, access token and pass code, with device type "1".
 */
package com.quataza.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quataza.Adapter.BusinessDetailsAdapter;
import com.quataza.DrawerClasses.FeedBackPage;
import com.quataza.DrawerClasses.MyEnquires;
import com.quataza.DrawerClasses.ProfileActivity;
import com.quataza.Font.Fonts;
import com.quataza.NetWork.NetWorkClass;
import com.quataza.R;
import com.quataza.Utility.Session.Session;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Serves as the click listener for both pass buttons and as the drawer's navigation listener.
 */
public class BusinessDetialsPage extends BaseDrawer implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {


    /**
     * The two pass buttons. Each one is hidden after a successful application, and once both are
     * GONE the tv_passesEnd message is shown.
     */
    Button btn_businessDetails_pass1, btn_businessDetails_pass2;
    TextView tv_business_Details_name, tv_businessDetails_address, tv_businessDetails_avaliableText;
    RecyclerView lv_business;
    BusinessDetailsAdapter businessDetailsAdapter;
    LinearLayout llv_passes;
    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent. It is sent
     * as "id" when fetching details and as "business_id" when applying a pass.
     */
    String b_id = "";
    /**
     * Backs the description adapter, which holds this same list. It is therefore filled in place
     * and then signalled with notifyDataSetChanged rather than replaced.
     */
    ArrayList<String> desc = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then inserted at index 0 of the drawer's frame1, so any
        // other children of that frame are drawn above it.
        View contentView = mInflater.inflate(R.layout.activity_business_detials_page, null, false);
        frame1.addView(contentView, 0);
        tv_heading.setText("Business Details");

        b_id = getIntent().getStringExtra("b_id");
        btn_businessDetails_pass1 = findViewById(R.id.btn_businessDetails_pass1);
        btn_businessDetails_pass2 = findViewById(R.id.btn_businessDetails_pass2);
        tv_business_Details_name = findViewById(R.id.tv_business_Details_name);
        tv_businessDetails_address = findViewById(R.id.tv_businessDetails_address);
        tv_businessDetails_avaliableText = findViewById(R.id.tv_businessDetails_avaliableText);
        llv_passes = findViewById(R.id.llv_passes);
        businessDetailsAdapter = new BusinessDetailsAdapter(desc);
        lv_business = findViewById(R.id.lv_business);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lv_business.setLayoutManager(layoutManager);
        lv_business.setAdapter(businessDetailsAdapter);
        // Stored in SplashScreen's static field so the task's onPostExecute can dismiss it.
        // Because it is not cancelable, the screen stays blocked until the response is handled.
        SplashScreen.progressDialog = ProgressDialog.show(BusinessDetialsPage.this, "", "Please wait...", false, false);
        new FetchBusinessDetails().execute();
        Fonts.customFontsForTextViewRegular(tv_business_Details_name, this);
        Fonts.customFontsForTextViewRegular(tv_businessDetails_address, this);
        Fonts.customFontsFoButtonRegular(btn_businessDetails_pass1, this);
        Fonts.customFontsFoButtonRegular(btn_businessDetails_pass2, this);
        btn_businessDetails_pass1.setOnClickListener(this);
        btn_businessDetails_pass2.setOnClickListener(this);
        // Opens the dialer with the number shown in the mobile text view, which is filled from the
        // response's "contact" field. ACTION_DIAL only prefills the number and does not place the
        // call.
        findViewById(R.id.tv_businessDetails_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + ((TextView) findViewById(R.id.tv_businessDetails_mobile)).getText().toString()));
                startActivity(callIntent);
            }
        });


    }

    @Override
    public void onClick(final View view) {
        // One handler serves both pass buttons. The clicked view is handed to ApplyPasses so it
        // knows which button to hide on success, and "no" simply closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want to apply this pass?");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        new ApplyPasses(view).execute();
                    }
                });

        alertDialogBuilder.setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialogBuilder.show();
        // show() does not wait for an answer, so this check sees the buttons as they were before
        // this tap and only reflects applications that have already completed.
        if (findViewById(R.id.btn_businessDetails_pass1).getVisibility() == View.GONE &&
                findViewById(R.id.btn_businessDetails_pass2).getVisibility() == View.GONE)
            findViewById(R.id.tv_passesEnd).setVisibility(View.VISIBLE);

    }


    /**
     * Picasso loads the image URL into the header view and shows demo_profile until it arrives.
     * Any exception is printed, and the screen carries on without an image.
     */
    private void setImage(String image) {
        try {

            Picasso.with(this).load(image).placeholder(R.drawable.demo_profile).
                    into((ImageView) findViewById(R.id.iv_businessDetails_image));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the server's available_passes value to button visibility. "0" hides the whole pass row
     * and shows the end message, "1" hides the first button and leaves one, and any other value
     * leaves both buttons visible. If the stored pass code is empty, the end message text changes
     * to ask for activation, whether or not the message is currently shown.
     */
    private void setButton(String available_passes) {
        switch (available_passes) {
            case "0":
                llv_passes.setVisibility(View.GONE);
                findViewById(R.id.tv_passesEnd).setVisibility(View.VISIBLE);
                break;
            case "1":
                btn_businessDetails_pass1.setVisibility(View.GONE);
                break;
        }
        if (Session.getPassCode(this).equals("")) {
            ((TextView) findViewById(R.id.tv_passesEnd)).setText("Please Activate Passes");
        }

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home opens SelectionScreen and finishes this screen. The other items open screens or
        // call drawer helpers on top of this one. The drawer is closed for every item, and
        // returning true marks the item as selected.
        switch (id) {
            case R.id.nav_home:
                startActivity(new Intent(this, SelectionScreen.class));
                finish();
                break;
            case R.id.nav_Passes:
                showPassCodeDialog(getIntent());
                break;
            case R.id.nav_enquiries:
                startActivity(new Intent(this, MyEnquires.class));
                break;
            case R.id.nav_account:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.nav_Logout:
                logOut();
                break;
            case R.id.nav_PassesRequest:
                requestPasses();
                break;
            case R.id.nav_FeedBack:
                startActivity(new Intent(this, FeedBackPage.class));
                break;
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private class FetchBusinessDetails extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Keys and values are paired by position, so both arrays must keep the same order and
            // length.
            return NetWorkClass.netWordCalling("https://backend.example/o_das/index.php/webservice/business_listing_detail",
                    new String[]{"uid", "device_id", "device_type", "access_token", "id", "pass_code"},
                    new String[]{Session.getUid(BusinessDetialsPage.this), Session.getDevice_id(BusinessDetialsPage.this),
                            "1", Session.getAccess_token(BusinessDetialsPage.this), b_id, Session.getPassCode(BusinessDetialsPage.this)});
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // The dialog is dismissed before parsing, so a bad response still releases the
                // screen. A null or non-JSON string throws into the catch, which shows "Network
                // error".
                SplashScreen.progressDialog.dismiss();
                JSONObject response = new JSONObject(s);
                if (response.getString("status").equals("1")) {
                    JSONObject object = response.getJSONObject("data");
                    tv_business_Details_name.setText(object.getString("name"));
                    tv_businessDetails_address.setText(object.getString("address"));
                    setImage(object.getString("image"));
                    ((TextView) findViewById(R.id.tv_businessDetails_mobile)).setText(object.getString("contact"));
                    // The description arrives as one string with entries separated by "<//>". For
                    // example, "Open daily<//>Free parking" becomes two list rows.
                    desc.addAll(Arrays.asList(object.getString("description").split("<//>")));
                    businessDetailsAdapter.notifyDataSetChanged();

                    // available_passes is read from the top level of the response, not from the
                    // data object.
                    setButton(response.getString("available_passes"));
                } else {
                    Toast.makeText(BusinessDetialsPage.this, response.getString("response_message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(BusinessDetialsPage.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps the tapped button so that onPostExecute can hide exactly that one.
     */
    private class ApplyPasses extends AsyncTask<String, Void, String> {
        View view;

        ApplyPasses(View view) {
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                SplashScreen.progressDialog.dismiss();
                JSONObject response = new JSONObject(s);
                if (response.getString("status").equals("1")) {
                    // Only the tapped button is hidden. The following check then shows the end
                    // message once neither button remains.
                    if (view.getId() == R.id.btn_businessDetails_pass1) {
                        findViewById(R.id.btn_businessDetails_pass1).setVisibility(View.GONE);
                    } else if (view.getId() == R.id.btn_businessDetails_pass2) {
                        findViewById(R.id.btn_businessDetails_pass2).setVisibility(View.GONE);

                    }
                    if (findViewById(R.id.btn_businessDetails_pass1).getVisibility() == View.GONE && findViewById(R.id.btn_businessDetails_pass2).getVisibility() == View.GONE) {

                        findViewById(R.id.tv_passesEnd).setVisibility(View.VISIBLE);

                    }
                    showActiveDialog("Pass Has Been Applied");

                } else {
                    Toast.makeText(BusinessDetialsPage.this, response.getString("response_message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(BusinessDetialsPage.this, "Network error", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        protected String doInBackground(String... strings) {
            // Sends the same session fields as the detail fetch, but puts the business id under
            // "business_id" instead of "id".
            return NetWorkClass.netWordCalling("https://backend.example/o_das/index.php/webservice/apply_pass_code",
                    new String[]{"uid", "device_id", "device_type", "access_token", "business_id", "pass_code"},
                    new String[]{Session.getUid(BusinessDetialsPage.this), Session.getDevice_id(BusinessDetialsPage.this),
                            "1", Session.getAccess_token(BusinessDetialsPage.this), b_id, Session.getPassCode(BusinessDetialsPage.this)});
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
