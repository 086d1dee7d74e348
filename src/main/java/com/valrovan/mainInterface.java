package com.valrovan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's start: lists the destinations of the array planets; the one clicked becomes
 * destination, whose next departures Locations draws at the stations.
 */
public class mainInterface extends Activity implements AdapterView.OnItemClickListener
{
    public static String destination = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ListView destinations = (ListView) findViewById(R.id.ListView01);
        destinations.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.planets)));
        destinations.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        destination = (String) parent.getItemAtPosition(position);
        startActivity(new Intent(this, Locations.class));
    }
}
