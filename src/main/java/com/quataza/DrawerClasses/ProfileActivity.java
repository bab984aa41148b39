/*
 * Shows the signed-in user's account details, fetched from the server rather than read from
 * Session. onCreate finds the three text views, sets their regular font, shows the shared dialog
 * and starts ProfileApi. On status "1", onPostExecute fills name, email and mobile and has Picasso
 * load the image URL into the picture view, with demo_profile shown until the image is set. Any
 * other status toasts the server's message.
 */
package com.quataza.DrawerClasses;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quataza.BaseActivity.BaseDrawer;
import com.quataza.BaseActivity.SplashScreen;
import com.quataza.Font.Fonts;
import com.quataza.NetWork.ApiList;
import com.quataza.NetWork.NetWorkClass;
import com.quataza.R;
import com.quataza.Utility.Session.Session;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class ProfileActivity extends BaseDrawer {
    /**
     * Kept as fields because onPostExecute, running later on the main thread, writes into them.
     */
    TextView tv_profile_name, tv_profile_email, tv_profile_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_profile, frame1, true);
        tv_heading.setText("Account");
        tv_profile_name = findViewById(R.id.tv_profile_name);
        tv_profile_email = findViewById(R.id.tv_profile_email);
        tv_profile_mobile = findViewById(R.id.tv_profile_mobile);
        Fonts.customFontsForTextViewRegular(tv_profile_name, this);
        Fonts.customFontsForTextViewRegular(tv_profile_email, this);
        Fonts.customFontsForTextViewRegular(tv_profile_mobile, this);
        // This replaces whatever dialog the static field held before; ProfileApi dismisses only
        // this one.
        SplashScreen.progressDialog = ProgressDialog.show(ProfileActivity.this, "", "Please wait...", false, false);
        new ProfileApi().execute();
    }

    private class ProfileApi extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return NetWorkClass.netWordCalling(ApiList.USER_PROFILE, new String[]{"uid", "device_id", "device_type", "access_token"},
                    new String[]{Session.getUid(ProfileActivity.this), Session.getDevice_id(ProfileActivity.this), "1", Session.getAccess_token(ProfileActivity.this)});
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                SplashScreen.progressDialog.dismiss();
                JSONObject response = new JSONObject(s);
                if (response.getString("status").equals("1")) {
                    JSONObject data = response.getJSONObject("data");
                    tv_profile_name.setText(data.getString("name"));
                    tv_profile_email.setText(data.getString("email"));
                    tv_profile_mobile.setText(data.getString("mobile"));
                    // The text views are set before Picasso starts, so they show even while the
                    // image is still loading.
                    Picasso.with(ProfileActivity.this).load(data.getString("image")).placeholder(R.drawable.demo_profile)
                            .into((ImageView) findViewById(R.id.iv_profile_pic));
                } else {
                    Toast.makeText(ProfileActivity.this, response.getString("response_message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ProfileActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
