/*
 * Lists the businesses in the category given by the "b_id" extra and filters them by name as the
 * user types. onCreate builds the adapter over six parallel lists, starts BusinessApiCall only
 * when a connection is available, and attaches a TextWatcher to et_filter. The task appends one
 * entry to each list for every business in the response. setupParent walks the whole view tree so
 * that touching anything other than an EditText hides the keyboard. Back always opens HomePage.
 */
package com.quataza.BaseActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.quataza.Adapter.BusinessListingAdapter;
import com.quataza.NetWork.NetWorkClass;
import com.quataza.R;
import com.quataza.Utility.Session.Session;
import com.quataza.Utility.Utility;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessListing extends BaseDrawer {

    RecyclerView rv_BusinessListing;
    /**
     * name holds every fetched name, and filteredNames holds the matches for the current filter
     * text.
     */
    CopyOnWriteArrayList<String> name = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<String> filteredNames = new CopyOnWriteArrayList<>();
    BusinessListingAdapter adapter;
    String b_id = "";
    /**
     * Parallel to name: entry i in each list belongs to the same business, because onPostExecute
     * appends to all six lists in one loop iteration.
     */
    ArrayList<String> image = new ArrayList<>();
    ArrayList<String> address = new ArrayList<>();
    ArrayList<String> id = new ArrayList<>();
    ArrayList<String> contact = new ArrayList<>();
    ArrayList<String> description = new ArrayList<>();
    EditText et_filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.activity_business_listing, null, false);
        frame1.addView(contentView, 0);
        tv_heading.setText("Business Listing");
        setupParent(getWindow().getDecorView().findViewById(android.R.id.content));
        // On this screen the extra identifies a category and is sent as "business_category".
        b_id = getIntent().getStringExtra("b_id");
        adapter = new BusinessListingAdapter(this, name, image, address, id, contact, description);
        rv_BusinessListing = findViewById(R.id.rv_BusinessListing);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_BusinessListing.setLayoutManager(layoutManager);
        rv_BusinessListing.setAdapter(adapter);
        // Without a connection no request is made, no dialog is shown, and the list stays empty.
        if (Utility.isConnectingToInternet(this)) {
            SplashScreen.progressDialog = ProgressDialog.show(BusinessListing.this, "", "Please wait...", false, false);
            new BusinessApiCall().execute();
        } else {
            Toast.makeText(this, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
        }
        et_filter = findViewById(R.id.et_filter);
        et_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing before each edit means afterTextChanged rebuilds the matches from an
                // empty list on every keystroke.
                filteredNames.clear();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Case-insensitive substring match. With names "Blue Cafe" and "Bakery", the text
                // "CA" is lowercased to "ca" and only "Blue Cafe" matches.
                for (String businessName : name) {

                    System.out.println(editable);
                    if (businessName.toLowerCase().contains(editable.toString().toLowerCase()))
                        filteredNames.add(businessName);
                }
                // Empty text matches every name, but the full name list is passed directly
                // instead.
                if (editable.toString().equals(""))
                    adapter.filterList(name);
                else
                    adapter.filterList(filteredNames);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opens HomePage with an empty "flag" extra and finishes this screen, instead of returning
        // to whatever screen came before.
        startActivity(new Intent(this, HomePage.class).putExtra("flag", ""));
        this.finish();
    }

    public class BusinessApiCall extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... key) {
            // Sends the session fields with device type "1". Keys and values are paired by
            // position.
            return NetWorkClass.netWordCalling("https://backend.example/o_das/index.php/webservice/business_listing",
                    new String[]{"uid", "device_id", "device_type", "access_token", "business_category"},
                    new String[]{Session.getUid(BusinessListing.this), Session.getDevice_id(BusinessListing.this), "1", Session.getAccess_token(BusinessListing.this), b_id});

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The dialog is dismissed before parsing, so a failed or null response still
                // unblocks the screen and falls through to "Network error".
                SplashScreen.progressDialog.dismiss();
                JSONObject response = new JSONObject(s);
                if (response.getString("status").equals("1")) {
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        name.add(object.getString("name"));
                        image.add(object.getString("image"));
                        address.add(object.getString("address"));
                        id.add(object.getString("id"));
                        contact.add(object.getString("contact"));
                        description.add(object.getString("description"));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(BusinessListing.this, response.getString("response_message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(BusinessListing.this, "Network error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Recurses through every child of each ViewGroup. Each listener returns false, so the touch
     * still reaches the view's normal handling after the keyboard is hidden.
     */
    protected void setupParent(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {


                    hideSoftKeyboard();

                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupParent(innerView);
            }
        }
    }

    private void hideSoftKeyboard() {

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // getCurrentFocus can return null when no view has focus. The resulting exception
                // is caught and printed, and the keyboard is left as it is.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
