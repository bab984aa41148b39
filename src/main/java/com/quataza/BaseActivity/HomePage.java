/*
 * Shows the business categories inside the drawer layout and opens the listing of the one tapped.
 * onCreate binds an ArrayAdapter to the name list, shows the shared progress dialog and starts
 * CategoryApi, whose onPostExecute runs on the main thread and fills the id and name lists. A tap
 * at position n sends id n as the "b_id" extra, so both lists must stay the same length and in the
 * same order.
 */
package com.quataza.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.quataza.NetWork.ApiList;
import com.quataza.NetWork.NetWorkClass;
import com.quataza.R;
import com.quataza.Utility.Session.Session;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class HomePage extends BaseDrawer {
    /**
     * The adapter holds this same list object, so rows appear by adding to it and calling
     * notifyDataSetChanged rather than by replacing it.
     */
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> id = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_home_page, frame1, true);
        tv_heading.setText("Categories");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, name);
        ListView lv_categories = findViewById(R.id.lv_categories);
        lv_categories.setAdapter(adapter);
        lv_categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                startActivity(new Intent(HomePage.this, BusinessListing.class).putExtra("b_id", id.get(position)));
            }
        });
        // The dialog goes into SplashScreen's static field so that onPostExecute can reach and
        // dismiss it; cancelable is false, so the screen stays blocked until the reply is handled.
        SplashScreen.progressDialog = ProgressDialog.show(HomePage.this, "", "Please wait...", false, false);
        new CategoryApi().execute();
    }

    private class CategoryApi extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The session's uid, device id and access token identify the caller; "1" is sent as
            // device_type on every call in these screens.
            return NetWorkClass.netWordCalling(ApiList.BUSINESS_CATEGORY_LIST, new String[]{"uid", "device_id", "device_type", "access_token"},
                    new String[]{Session.getUid(HomePage.this), Session.getDevice_id(HomePage.this), "1", Session.getAccess_token(HomePage.this)});
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Dismissing comes first so the dialog closes even when parsing then throws, for
                // example on the empty text returned after a failed request, which ends in the
                // "Network error" toast.
                SplashScreen.progressDialog.dismiss();
                JSONObject response = new JSONObject(s);
                if (response.getString("status").equals("1")) {
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        id.add(array.getJSONObject(i).getString("id"));
                        name.add(array.getJSONObject(i).getString("name"));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(HomePage.this, response.getString("response_message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(HomePage.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
