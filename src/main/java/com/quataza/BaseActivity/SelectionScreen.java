/*
 * Home screen after sign-in: inside the drawer layout it shows one button, in the regular font,
 * that opens the HomePage category list.
 */
package com.quataza.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quataza.Font.Fonts;
import com.quataza.R;

public class SelectionScreen extends BaseDrawer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_selection_screen, frame1, true);
        tv_heading.setText("Home");
        Button btn_categories = findViewById(R.id.btn_categories);
        Fonts.customFontsFoButtonRegular(btn_categories, this);
        btn_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomePage is started on top of this screen, which stays on the back stack beneath
                // it.
                startActivity(new Intent(SelectionScreen.this, HomePage.class));
            }
        });
    }
}
