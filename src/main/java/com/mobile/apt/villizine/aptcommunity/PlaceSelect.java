/*
 * Screen that shows a grid of places passed in by the starting intent and opens the reservation
 * screen for the place tapped. The "PlaceList" extra is copied as text into a PlaceGridAdapter,
 * and taps on names containing "마감" are ignored.
 */
package com.mobile.apt.villizine.aptcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.apt.villizine.R;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaceSelect extends AppCompatActivity implements Serializable {
    private ArrayList<PlaceItem> arrPlaceList = null;

    private PlaceGridAdapter m_Adapter = null;

    @Override
    protected void onNewIntent(Intent p_Intent) {
        super.onNewIntent(p_Intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gridbutton);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        arrPlaceList = new ArrayList<>();
        if (getIntent() != null) {
            // The extra must be present, because getSerializableExtra gives null when it is
            // missing and the loop below calls size on the result.
            arrPlaceList = (ArrayList) getIntent().getSerializableExtra("PlaceList");
        }
        m_Adapter = new PlaceGridAdapter(this);
        for (int i = 0; i< arrPlaceList.size(); i++) {
            // Each element becomes text through String.valueOf, so the cell shows whatever that
            // element's toString returns.
            String strPlaceName = String.valueOf(arrPlaceList.get(i));
            m_Adapter.setItme(strPlaceName);
        }
        gridView.setAdapter(m_Adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TextView txt = (TextView)v.findViewById(R.id.txt_Itme);
                // Cells containing "마감" are the ones the adapter paints grey, and a tap on them
                // does nothing.
                if (txt.getText().toString().contains("마감")) {
                    return;
                }
                Intent intent = new Intent(PlaceSelect.this, VillizineAptCommunityReservation.class);
                // The tapped cell's visible text is itself the value sent as "SelectPlace".
                intent.putExtra("SelectPlace", txt.getText().toString());
                startActivity(intent);
            }
        });
    }
}
