/*
 * Shows a single address on a full-screen map: onRegisterHandler binds the views and adds a
 * NaverMapFragment to the screen's container, onInit wires the close button and closes the screen
 * when the ADDRESS extra is missing or empty, and onStart asks the fragment to show that address.
 */
package com.mobile.apt.villizine.util;

import android.view.View;
import android.widget.Button;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;

public class FullScreenMap extends BaseAppCompatActivity{

    private NaverMapFragment m_fullScreenNaverMapFragment = null;
    private Button m_btnClose = null;
    private String m_strAddress = null;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_btnClose = findViewById(R.id.btn_close);
        m_fullScreenNaverMapFragment = NaverMapFragment.newInstance(5, null);
        getSupportFragmentManager().beginTransaction().add(R.id.container_fragment_full_screen, m_fullScreenNaverMapFragment).commit();


    }

    @Override
    protected void onInit() {
        m_btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // finish() does not return from onInit, so after the missing-extra check the code still
        // goes on to read the extra.
        if(getIntent().hasExtra("ADDRESS") == false)
            finish();

        m_strAddress = getIntent().getStringExtra("ADDRESS");
        if(m_strAddress == null || m_strAddress.contentEquals(""))
            finish();
    }

    @Override
    protected void onInitTopHeaderLayout() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the address is shown again when the screen comes back; it uses
        // the m_strAddress value stored by onInit.
        m_fullScreenNaverMapFragment.showOneApt(m_strAddress);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.full_screen_map;
    }
}
