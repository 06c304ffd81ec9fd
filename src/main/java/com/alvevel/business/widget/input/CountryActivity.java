/*
 * Shows the shared country list and returns the picked country's dial code to the caller as the
 * "CountryCode" extra with RESULT_OK. It can be opened through the app router or with an explicit
 * intent. initViews depends on two earlier hooks: getViews must have found the list view, and
 * initData must have fetched the countries. The list comes from CountryManager and is refreshed in
 * place, and the adapter stays registered for those changes until onDestroy removes it.
 */
package com.alvevel.business.widget.input;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvevel.business.app.BaseActivity;

import app.network.LayoutIds;
import app.network.ViewIds;
import analytics.report.JsonMap;
import app.router2.Router;

import java.util.ArrayList;

public class CountryActivity extends BaseActivity {

    private CountryAdapter countryAdapter;
    private ArrayList<CountryInfo> countries;

    private ListView countryListView;

    /**
     * Opens this page through the router instead of an explicit intent, passing the request code
     * as the "request_code" parameter.
     */
    public static void openCountryPageForResult(Activity activity, int requestCode) {
        JsonMap param = new JsonMap();
        param.put("request_code", requestCode);
        Router.getInstance().navigate(activity, "/account/register/phone/countries", param);
    }
    /**
     * Only a positive code asks for a result; with 0 or a negative code the page is started
     * plainly, so the caller never gets a result.
     */
    public static void start(Activity activity, int requestCode) {
        Intent it = new Intent(activity, CountryActivity.class);
        if (requestCode > 0) {
            activity.startActivityForResult(it, requestCode);
        } else {
            activity.startActivity(it);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_ac_country;
    }


    @Override
    protected void getViews() {
        countryListView = findViewById(ViewIds.lvCountry);
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected boolean initData() {
        // Holds the manager's live list rather than a copy, so a later reload shows up here once
        // the adapter is notified.
        countries = CountryManager.getInstance().getCountries();
        return true;
    }

    @Override
    protected void initViews() {
        countryAdapter = new CountryAdapter(this, countries);
        countryListView.setAdapter(countryAdapter);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips clicks at positions past the last row, so getItem is never asked for an
                // index out of range.
                if (position < countryAdapter.getCount()) {
                    Intent it = new Intent();
                    CountryInfo countryInfo = (CountryInfo) countryAdapter.getItem(position);
                    // The caller reads the dial code under the key "CountryCode", for example
                    // "86".
                    it.putExtra("CountryCode", countryInfo.getCode());
                    setResult(RESULT_OK, it);
                    finish();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapter is null if initViews never ran. Without unregistering, the singleton manager
        // would keep pointing at the adapter and, through it, at this Activity.
        if (countryAdapter != null) {
            countryAdapter.unregister();
        }
    }
}
