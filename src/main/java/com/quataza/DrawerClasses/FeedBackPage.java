/*
 * Sends free-text feedback. The button refuses blank text, shows the shared dialog and passes the
 * text to FeedBackApi, which posts it with the session's uid, device id and access token. The
 * server's response_message is toasted whatever the status, and only status "1" clears the field,
 * so a refused message stays in place for another try.
 */
package com.quataza.DrawerClasses;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quataza.BaseActivity.BaseDrawer;
import com.quataza.BaseActivity.SplashScreen;
import com.quataza.Font.Fonts;
import com.quataza.NetWork.ApiList;
import com.quataza.NetWork.NetWorkClass;
import com.quataza.R;
import com.quataza.Utility.Session.Session;

import org.json.JSONObject;

public class FeedBackPage extends BaseDrawer {
    EditText et_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_feed_back_page, frame1, true);
        tv_heading.setText("Feedback");
        et_feedback = findViewById(R.id.et_feedback);
        Fonts.customFontsForEditTextRegular(et_feedback, this);
        Fonts.customFontsFoButtonRegular(findViewById(R.id.btn_feedback), this);
        findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes text of only spaces count as empty, but the text actually sent is
                // the untrimmed value.
                if (et_feedback.getText().toString().trim().equals("")) {
                    Toast.makeText(FeedBackPage.this, "Please enter your feedback", Toast.LENGTH_SHORT).show();
                } else {
                    SplashScreen.progressDialog = ProgressDialog.show(FeedBackPage.this, "", "Please wait...", false, false);
                    new FeedBackApi().execute(et_feedback.getText().toString());
                }
            }
        });
    }

    private class FeedBackApi extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return NetWorkClass.netWordCalling(ApiList.FEEDBACK, new String[]{"uid", "device_id", "device_type", "access_token", "feedback"},
                    new String[]{Session.getUid(FeedBackPage.this), Session.getDevice_id(FeedBackPage.this), "1", Session.getAccess_token(FeedBackPage.this), strings[0]});
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Dismissed before parsing so the dialog closes even when the reply cannot be
                // parsed.
                SplashScreen.progressDialog.dismiss();
                JSONObject response = new JSONObject(s);
                // Toasting before the status check means success and refusal both show the
                // server's wording; a reply without response_message throws and shows "Network
                // error" instead.
                Toast.makeText(FeedBackPage.this, response.getString("response_message"), Toast.LENGTH_SHORT).show();
                if (response.getString("status").equals("1")) {
                    et_feedback.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(FeedBackPage.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
