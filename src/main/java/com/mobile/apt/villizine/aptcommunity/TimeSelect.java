/*
 * Screen that lists the times from the "TimeList" extra in a grid and, on a tap, opens the
 * reservation screen with the chosen time. It uses the same grid and row layouts as PlaceSelect.
 * Unlike that screen, it binds through a plain ArrayAdapter and accepts a tap on every cell.
 */
package com.mobile.apt.villizine.aptcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.apt.villizine.R;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeSelect extends AppCompatActivity implements Serializable {
    private ArrayList<String> arrTimeList = null;

    @Override
    protected void onNewIntent(Intent p_Intent) {
        super.onNewIntent(p_Intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gridbutton);

        arrTimeList = new ArrayList<>();
        if (getIntent() != null) {
            // As in PlaceSelect, the extra must be present, since the ArrayAdapter below is built
            // directly on the returned list.
            arrTimeList = (ArrayList) getIntent().getSerializableExtra("TimeList");
        }
        // The ArrayAdapter writes each string into the row layout's text view, one cell per list
        // entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_time, arrTimeList);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TextView txt = (TextView)v.findViewById(R.id.txt_Itme);
                Intent intent = new Intent(TimeSelect.this, VillizineAptCommunityReservation.class);
                // Sends the visible text of the tapped row as "SelectTime", with no check on its
                // content.
                intent.putExtra("SelectTime", txt.getText().toString());
                startActivity(intent);
            }
        });
    }
}
