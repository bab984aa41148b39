/*
 * Lists the user's enquiries in a RecyclerView. Six lists, one per field, are handed to
 * AdapterMyEnquires once in onCreate; MyEnquiresApi later appends to them in place and calls
 * notifyDataSetChanged, so index i of every list describes the same enquiry. A status other than
 * "1" toasts the server's message and leaves the list empty.
 */
package com.quataza.DrawerClasses;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.quataza.Adapter.AdapterMyEnquires;
import com.quataza.BaseActivity.BaseDrawer;
import com.quataza.BaseActivity.SplashScreen;
import com.quataza.NetWork.ApiList;
import com.quataza.NetWork.NetWorkClass;
import com.quataza.R;
import com.quataza.Utility.Session.Session;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class MyEnquires extends BaseDrawer {
    /**
     * All six must grow together, because a row reads one index from each; adding to only some of
     * them would pair fields from different enquiries.
     */
    ArrayList<String> name = new ArrayList<>(), time = new ArrayList<>(), date = new ArrayList<>(),
            address = new ArrayList<>(), desc = new ArrayList<>(), status = new ArrayList<>();
    AdapterMyEnquires adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_my_enquires, frame1, true);
        tv_heading.setText("My Enquiries");
        adapter = new AdapterMyEnquires(name, time, date, address, desc, status, this);
        RecyclerView rv_myEnquires = findViewById(R.id.rv_myEnquires);
        rv_myEnquires.setLayoutManager(new LinearLayoutManager(this));
        rv_myEnquires.setAdapter(adapter);
        // The dialog is non-cancelable and is dismissed only in onPostExecute.
        SplashScreen.progressDialog = ProgressDialog.show(MyEnquires.this, "", "Please wait...", false, false);
        new MyEnquiresApi().execute();
    }

    private class MyEnquiresApi extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Posted with the same four session fields as the other drawer screens.
            return NetWorkClass.netWordCalling(ApiList.MYSERVICE_REQUEST, new String[]{"uid", "device_id", "device_type", "access_token"},
                    new String[]{Session.getUid(MyEnquires.this), Session.getDevice_id(MyEnquires.this), "1", Session.getAccess_token(MyEnquires.this)});
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                SplashScreen.progressDialog.dismiss();
                JSONObject response = new JSONObject(s);
                if (response.getString("status").equals("1")) {
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is read field by field; the reply's "description" key feeds
                        // the desc list.
                        JSONObject object = array.getJSONObject(i);
                        name.add(object.getString("name"));
                        time.add(object.getString("time"));
                        date.add(object.getString("date"));
                        address.add(object.getString("address"));
                        desc.add(object.getString("description"));
                        status.add(object.getString("status"));
                    }
                    // One refresh after the whole array is appended, rather than one per element.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(MyEnquires.this, response.getString("response_message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MyEnquires.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
