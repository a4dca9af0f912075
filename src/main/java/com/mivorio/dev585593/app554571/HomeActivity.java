package com.mivorio.dev585593.app554571;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen (the launcher): lists every screen and email action of the app by title
 * (R.array.activity_000_entries and activity_000_titles); a tap opens the screen or runs the
 * email action.
 */
public class HomeActivity extends ActionBarListDashboardActivity {
    ListView list;

    @Override
    protected void setContentView() {
        list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String className = getResources().getStringArray(R.array.activity_000_entries)[position];
        try {
            Class<?> entry = Class.forName(className);
            if (MivorioActivity.class.isAssignableFrom(entry)) {
                startActivity(new Intent(this, entry));
            } else {
                // an email action (Email32060, Email32114)
                entry.getMethod("runIntent", Context.class).invoke(entry.getConstructor().newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            Log.w("HomeActivity", "cannot open " + className, e);
        }
    }
}
