/*
 * Activity that builds a navigation drawer screen and handles its menu: feedback, account,
 * enquiries, home, logout, passes and pass requests. Pass requests, coupon activation and logout
 * each run a network call in an AsyncTask with values from Session. Each task parses a JSON reply
 * in which a "status" of "1" means success and "response_message" is shown to the user. Coupon
 * activation is a chain: the passcode dialog stores the entered code and the task sends it. On
 * success the code is saved to the session, the passes entry is hidden and a confirmation dialog
 * restarts the screen from the stored intent.
 */
package com.quataza.BaseActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quataza.DrawerClasses.FeedBackPage;
import com.quataza.DrawerClasses.MyEnquires;
import com.quataza.DrawerClasses.ProfileActivity;
import com.quataza.Font.Fonts;
import com.quataza.NetWork.NetWorkClass;
import com.quataza.R;
import com.quataza.Utility.Session.Session;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class BaseDrawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public DrawerLayout drawer;
    public FrameLayout frame1;
    public TextView tv_heading;
    public NavigationView nav_view;
    public ImageView iv_homePage_drawer;
    /**
     * Shared by the passcode and confirmation dialogs; showActiveDialog replaces it, so the
     * passcode dialog must be dismissed before that call.
     */
    Dialog dialog;
    /**
     * Set by verify and read by the background task, so it must be assigned before the task
     * starts.
     */
    private String coupon_code = "";
    /**
     * Intent that the confirmation dialog relaunches after finishing this activity. It stays null
     * until showPassCodeDialog runs, and while it is null Okay only closes the dialog.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_drawer);

        drawer = findViewById(R.id.drawer_layout);
        frame1 = findViewById(R.id.frame1);
        nav_view = findViewById(R.id.nav_view);
        tv_heading = findViewById(R.id.tv_heading);
        Fonts.customFontsForTextViewHeading(tv_heading, BaseDrawer.this);
        iv_homePage_drawer = findViewById(R.id.iv_homePage_drawer);
        iv_homePage_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerClose();
            }
        });


        refreshImageAndName();
        // A passcode is stored only after a coupon succeeds, so the fourth menu item (index 3) is
        // hidden from then on.
        if (!Session.getPassCode(BaseDrawer.this).equals("")) {

            nav_view.getMenu().getItem(3).setVisible(false);
        }
        nav_view.setNavigationItemSelectedListener(this);
    }


    /**
     * Toggles the drawer on the start side: closes it when any part is visible, otherwise opens
     * it. Both the home image and the header cross use it.
     */
    void drawerClose() {
        if (drawer.isDrawerVisible(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            drawer.openDrawer(Gravity.START);

        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every choice ends by closing the drawer and returning true, so the item shows as
        // selected. Home also finishes this activity so it does not stay under the selection
        // screen.
        switch (item.getItemId()) {
            case R.id.nav_FeedBack:
                startActivity(new Intent(BaseDrawer.this, FeedBackPage.class));
                break;
            case R.id.nav_Logout:
                logOut();
                break;
            case R.id.nav_Passes:
                // Passes this activity's own launch intent, so a successful coupon restarts the
                // same screen.
                showPassCodeDialog(getIntent());
                break;
            case R.id.nav_PassesRequest:
                requestPasses();
                break;
            case R.id.nav_account:
                startActivity(new Intent(BaseDrawer.this, ProfileActivity.class));
                break;
            case R.id.nav_enquiries:
                startActivity(new Intent(BaseDrawer.this, MyEnquires.class));
                break;
            case R.id.nav_home:
                startActivity(new Intent(BaseDrawer.this, SelectionScreen.class));
                finish();
                break;
            default:
                break;
        }

        drawer.closeDrawer(Gravity.START);
        return true;
    }


    public void requestPasses() {
        // The progress dialog lives in a static field of SplashScreen so the task can show and
        // dismiss it; it is created already visible and cannot be cancelled by the user.
        SplashScreen.progressDialog = ProgressDialog.show(BaseDrawer.this, "", "Please wait...", false, false);

        new RequestPassesApi().execute();

    }


    public void showPassCodeDialog(final Intent intent) {

        dialog = new Dialog(BaseDrawer.this);
        dialog.setContentView(R.layout.pop_up_passcode);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle("");
        // With cancelable set to false, back does not close it; only the close image or a
        // successful coupon does.
        dialog.setCancelable(false);

        this.intent = intent;

        Fonts.customFontsForTextViewRegular(dialog.findViewById(R.id.tv_passCodeText), BaseDrawer.this);
        Fonts.customFontsForEditTextRegular(dialog.findViewById(R.id.et_passCodeText1), BaseDrawer.this);
        Fonts.customFontsFoButtonRegular(dialog.findViewById(R.id.btn_popUp), BaseDrawer.this);
        dialog.findViewById(R.id.btn_popUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify(dialog);

            }
        });
        dialog.findViewById(R.id.iv_close_popUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void verify(Dialog dialog) {
        EditText et_passCode1 = dialog.findViewById(R.id.et_passCodeText1);
        // The code is read here on the main thread and handed to the task through coupon_code.
        coupon_code = et_passCode1.getText().toString();
        new CouponActiviate().execute();


    }

    private boolean empty(EditText e) {
        return !e.getText().toString().equals("");
    }

    public void logOut() {
        new logOutApi().execute();

    }

    public void showActiveDialog(String txt) {
        dialog = new Dialog(BaseDrawer.this);
        dialog.setContentView(R.layout.pop_activate);
        Fonts.customFontsForTextViewRegular(dialog.findViewById(R.id.tv_text), BaseDrawer.this);
        Fonts.customFontsFoButtonRegular(dialog.findViewById(R.id.btn_okay), BaseDrawer.this);


        dialog.setTitle("");
        ((TextView) dialog.findViewById(R.id.tv_text)).setText(txt);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Okay restarts the screen only when an intent was stored; finish then
                // startActivity replaces this activity with a new one built from that intent.
                if (intent != null) {
                    finish();
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    public void refreshImageAndName() {
        // The header views live in the navigation view's first header, not in the activity layout,
        // so they are found through it.
        View hView = nav_view.getHeaderView(0);
        hView.findViewById(R.id.iv_drawer_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerClose();
            }
        });
        ((TextView) hView.findViewById(R.id.nav_userName)).setText(Session.getUserName(BaseDrawer.this));
        try {

            // Image load errors are caught so the name still shows; the placeholder stays until an
            // image loads.
            Picasso.with(BaseDrawer.this).load(Session.getUserProfileImage(BaseDrawer.this)).placeholder(R.drawable.demo_profile).into((ImageView) hView.findViewById(R.id.nav_profile_pic));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class RequestPassesApi extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Sends the user id, the device id, a device type of "1" and the access token, all
            // read from Session at call time.
            return NetWorkClass.netWordCalling("https://api.example/index.php/webservice/send_pass_request", new String[]{"uid", "device_id", "device_type", "access_token"}, new String[]{Session.getUid(BaseDrawer.this), Session.getDevice_id(BaseDrawer.this), "1", Session.getAccess_token(BaseDrawer.this)});
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SplashScreen.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // The progress dialog is dismissed before parsing, so it closes even when the
                // reply is not valid JSON. A status other than "1" shows nothing.
                SplashScreen.progressDialog.dismiss();
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("status").equals("1")) {
                    Toast.makeText(BaseDrawer.this, jsonObject.getString("response_message"), Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(BaseDrawer.this, "Oops, Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class CouponActiviate extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return NetWorkClass.netWordCalling("https://api.example/index.php/webservice/coupon_activate", new String[]{"uid", "device_id", "device_type", "access_token", "coupon_code"}, new String[]{Session.getUid(BaseDrawer.this), Session.getDevice_id(BaseDrawer.this), "1", Session.getAccess_token(BaseDrawer.this), coupon_code});
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Keeps the passcode dialog shown while the request runs.
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            try {

                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("status").equals("1")) {
                    // The code is saved first, so later launches hide the passes entry too. The
                    // passcode dialog is then closed before showActiveDialog replaces the shared
                    // dialog field.
                    Session.setPassCode(BaseDrawer.this, coupon_code);
                    dialog.dismiss();
                    showActiveDialog("Coupon Applied Successfully");
                    nav_view.getMenu().getItem(3).setVisible(false);
                } else {
                    // A failed activation leaves the passcode dialog open so another code can be
                    // entered.
                    Toast.makeText(BaseDrawer.this, jsonObject.getString("response_message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(BaseDrawer.this, "Oops, Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private class logOutApi extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("status").equals("1")) {
                    Toast.makeText(BaseDrawer.this, jsonObject.getString("response_message"), Toast.LENGTH_SHORT).show();
                    // startActivity only queues the launch, so the session is already cleared when
                    // the splash screen starts.
                    startActivity(new Intent(BaseDrawer.this, SplashScreen.class));
                    Session.clearSession(BaseDrawer.this);
                    finish();

                } else {
                    Toast.makeText(BaseDrawer.this, jsonObject.getString("response_message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(BaseDrawer.this, "Oops, Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {

            // Logout sends only the device id.
            return NetWorkClass.netWordCalling("https://api.example/index.php/webservice/logout", new String[]{"device_id"}, new String[]{Session.getDevice_id(BaseDrawer.this)});
        }
    }


}
