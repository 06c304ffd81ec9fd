/*
 * Lists the countries from CountryManager and returns the tapped country's code to the caller. The
 * screen can be opened through a router route that passes the request code as a parameter, or
 * through a direct intent. initViews uses both countries and listView, so initData and getViews
 * must run before it. The adapter is unregistered when the activity is destroyed.
 */
package com.obvalia.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cydevex.autoclick.AutoClick;
import cn.obvalia.talk.model.track.ItemClickTracker;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.input.CountryAdapter;
import com.alvevel.business.widget.input.CountryManager;
import com.alvevel.business.widget.input.CountryInfo;
import app.router2.Router;
import analytics.report.JsonMap;

import java.util.ArrayList;

public class CountryActivity extends BaseActivity {

    private ListView listView;
    private CountryAdapter adapter;
    private ArrayList<CountryInfo> countries;

    public static void navigateToCountryPicker(Activity activity, int requestCode) {
        JsonMap params = new JsonMap();
        params.put("request_code", requestCode);

        Router.getInstance().open(activity, "/account/register/phone/countries", params);
    }

    public static void startCountryActivity(Activity activity, int id) {
        Intent intent = new Intent(activity, CountryActivity.class);
        // Only a positive id starts the activity for a result. With zero or a negative id, the
        // caller never receives the CountryCode back.
        if (id > 0) {
            activity.startActivityForResult(intent, id);
        } else {
            activity.startActivity(intent);
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ac_country;
    }

    @Override
    protected boolean initData() {
        countries = CountryManager.getInstance().getCountries();
        return true;
    }

    @Override
    protected void getViews() {
        listView = (ListView) findViewById(R.id.lvCountry);
    }

    @Override
    protected void registerListeners() {}

    @Override
    protected void initViews() {
        adapter = new CountryAdapter(this, countries);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @AutoClick
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemClickTracker.track(parent, view, position);
                // The position is checked against the adapter's count before the item is cast and
                // read. A click at or past the last adapter position returns nothing and leaves
                // the activity open.
                if (position < adapter.getCount()) {
                    Intent intent = new Intent();
                    // The caller reads the chosen code from the CountryCode extra in
                    // onActivityResult, together with RESULT_OK.
                    intent.putExtra("CountryCode", ((CountryInfo) adapter.getItem(position)).getCode());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is still null if initViews never ran, so this check avoids a
        // NullPointerException when the activity is destroyed early.
        if (adapter != null) {
            adapter.unregister();
        }
    }

}
