/* Stand-in for the country picker's screen (com.sahooz.library.countrypicker): a list to pick from. */
package com.sahooz.library.countrypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class PickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare list of names and codes, without the library's flags and search box.
        ListView list = new ListView(this);
        List<String> rows = new ArrayList<>();
        for (Country c : Country.sCountries) rows.add(c.name + "  +" + c.code);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("country", Country.sCountries.get(position).toJson()));
            finish();
        });
        setContentView(list);
    }
}
