/*
 * Signs the user in. The button checks that neither field is empty, shows the shared progress
 * dialog and hands email and password to LoginApi. On status "1", onPostExecute stores the
 * returned uid, access token, name, image, email and mobile in Session, opens SelectionScreen and
 * finishes, so back does not return to the form. Any other status toasts the server's
 * response_message. The uid and token stored here are what the drawer screens later send with
 * their requests.
 */
package com.quataza.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quataza.Font.Fonts;
import com.quataza.NetWork.ApiList;
import com.quataza.NetWork.NetWorkClass;
import com.quataza.R;
import com.quataza.Utility.Session.Session;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText et_email, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        Fonts.customFontsForEditTextRegular(et_email, this);
        Fonts.customFontsForEditTextRegular(et_password, this);
        Fonts.customFontsFoButtonRegular(findViewById(R.id.btn_login), this);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check does not trim, so a password of a single space counts as entered and
                // is sent.
                if (et_email.getText().toString().equals("") || et_password.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter email and password", Toast.LENGTH_SHORT).show();
                } else {
                    SplashScreen.progressDialog = ProgressDialog.show(LoginActivity.this, "", "Please wait...", false, false);
                    // Both values are read on the main thread and passed as task parameters, so
                    // doInBackground never touches the views; strings[0] is the email and
                    // strings[1] the password.
                    new LoginApi().execute(et_email.getText().toString(), et_password.getText().toString());
                }
            }
        });
    }

    private class LoginApi extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The device id is the one SplashScreen stored in Session on first launch.
            return NetWorkClass.netWordCalling(ApiList.LOGIN, new String[]{"email", "password", "device_id", "device_type"},
                    new String[]{strings[0], strings[1], Session.getDevice_id(LoginActivity.this), "1"});
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Dismissed before parsing so a reply that cannot be parsed still closes the
                // dialog.
                SplashScreen.progressDialog.dismiss();
                JSONObject response = new JSONObject(s);
                if (response.getString("status").equals("1")) {
                    JSONObject data = response.getJSONObject("data");
                    // getString throws on a missing key, so if, say, "mobile" is absent, the keys
                    // stored before it remain in Session but the screen does not change and
                    // "Network error" is shown.
                    Session.setUid(LoginActivity.this, data.getString("uid"));
                    Session.setAccess_token(LoginActivity.this, data.getString("access_token"));
                    Session.setUserName(LoginActivity.this, data.getString("name"));
                    Session.setUserProfileImage(LoginActivity.this, data.getString("image"));
                    Session.setEmail(LoginActivity.this, data.getString("email"));
                    Session.setMobile(LoginActivity.this, data.getString("mobile"));
                    startActivity(new Intent(LoginActivity.this, SelectionScreen.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, response.getString("response_message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
