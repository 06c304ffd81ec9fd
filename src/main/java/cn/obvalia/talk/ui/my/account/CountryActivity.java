/*
 * Country picker screen. initData loads the country list from AccountModel's country manager, and
 * initViews shows it through a CountryAdapter. Tapping a row returns that country's code in the
 * CountryCode extra with RESULT_OK and finishes. The list must be loaded before initViews builds
 * the adapter from it.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cydevex.autoclick.AutoClick;

import cn.obvalia.talk.model.AccountModel;
import com.alvevel.business.widget.input.CountryAdapter;
import com.alvevel.business.widget.input.CountryInfo;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import analytics.report.JsonMap;
import app.router2.Router;

import java.util.ArrayList;

public class CountryActivity extends ActivityChecker {
    private ArrayList<CountryInfo> countries;
    private ListView listView;
    private CountryAdapter adapter;

    /**
     * Opens the picker through a router path, passing the request code under request_code instead
     * of starting the activity directly.
     */
    public static void openForResult(Activity activity, int requestCode) {
        JsonMap params = new JsonMap();
        params.put("request_code", requestCode);
        Router.getInstance().route(activity, "/account/register/phone/countries", params);
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CountryActivity.class);
        // Only a positive request code asks for a result. Zero or a negative code starts the
        // screen plainly, so no country code comes back.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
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
        countries = AccountModel.getCountryManager().getCountries();
        return true;
    }

    @Override
    protected void getViews() {
        listView = (ListView) findViewById(R.id.lvCountry);
    }

    @Override
    protected void initViews() {
        adapter = new CountryAdapter(this, countries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @AutoClick
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.trackItemClick(parent, view, position);
                // A position not below the adapter's count is ignored, so no result is set and the
                // screen stays open.
                if (position < adapter.getCount()) {
                    Intent intent = new Intent();
                    // Callers read back the key CountryCode, as
                    // FindPasswordInputPhoneNumberActivity does for request code 1000.
                    intent.putExtra("CountryCode", ((CountryInfo) adapter.getItem(position)).getCode());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter is null if the activity is destroyed before initViews has run. Otherwise
            // it is unregistered here.
            adapter.unregister();
        }
    }
}
