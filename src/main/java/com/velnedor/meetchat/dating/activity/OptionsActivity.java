/*
 * Debug screen in two parts. The form is filled from DebugUtils' current base URL, app id and
 * debug flag, and Save writes the trimmed texts and the checkbox back. Below it, a spinner lists
 * the table names that OptionsDao.allTables returns. Choosing one calls the OptionsDao method of
 * that name by reflection and shows its result as pretty-printed JSON, or shows the table name and
 * the exception when that fails.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.OptionsDao;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.util.DebugUtils;

import java.util.Locale;

/**
 * Debug options: edits DebugUtils' settings (backend base URL, calling app id, debug mode) and
 * shows the rows of the app's tables.
 */
public class OptionsActivity extends ActivityBase {

    public static void start(Context context) {
        context.startActivity(new Intent(context, OptionsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        final EditText baseUrlInput = findViewById(R.id.baseUrl);
        final EditText appIdInput = findViewById(R.id.appId);
        final CheckBox debugModeBox = findViewById(R.id.debugMode);
        baseUrlInput.setText(DebugUtils.getDebugBaseUrl());
        appIdInput.setText(DebugUtils.getDebugAppId());
        debugModeBox.setChecked(DebugUtils.isDebugMode());
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a field of only spaces is saved as an empty string.
                DebugUtils.setDebugBaseUrl(baseUrlInput.getText().toString().trim());
                DebugUtils.setDebugAppId(appIdInput.getText().toString().trim());
                DebugUtils.setDebugMode(debugModeBox.isChecked());
                // ApiClient reads the base URL once per process.
                Toast.makeText(v.getContext(), "Saved; the base URL applies after a restart", Toast.LENGTH_SHORT).show();
            }
        });

        final OptionsDao dao = WeDataBase.getInstance().getOptionsDao();
        final TextView rowsView = findViewById(R.id.rows);
        Spinner tables = findViewById(R.id.tables);
        // allTables runs once here, so a table created later appears only when the screen is
        // opened again.
        tables.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dao.allTables()));
        tables.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first item once it is laid out, so the first
                // table's rows show without a tap.
                String table = (String) parent.getItemAtPosition(position);
                // Each OptionsDao reader is named after its table, in lower case; the others (Room's
                // own tables, indexes) have none.
                try {
                    // Locale.ROOT keeps the lower-casing the same on every device; under a Turkish
                    // locale "I" would become a dotless "ı", and the method name would not match.
                    // For example, a table named Photos would be read through a no-argument method
                    // photos().
                    rowsView.setText(new GsonBuilder().setPrettyPrinting().create()
                            .toJson(OptionsDao.class.getMethod(table.toLowerCase(Locale.ROOT)).invoke(dao)));
                } catch (Exception e) {
                    // A missing method (NoSuchMethodException) and an error inside the called
                    // method (wrapped in InvocationTargetException) both land here and are shown
                    // in place of rows.
                    rowsView.setText(table + ": " + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
