/*
 * Launch router with no layout of its own: it stores a random UUID as the device id when none is
 * stored, opens LoginActivity when no uid is saved and SelectionScreen otherwise, then finishes.
 * Its static progressDialog is the one dialog the other screens show and dismiss around their
 * requests.
 */
package com.quataza.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quataza.Utility.Session.Session;

import java.util.UUID;

public class SplashScreen extends AppCompatActivity {
    public static ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Session.getDevice_id(this).equals("")) {
            Session.setDevice_id(this, UUID.randomUUID().toString());
        }
        if (Session.getUid(this).equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, SelectionScreen.class));
        }
        finish();
    }
}
