/*
 * Adapts the country list to list rows. Each row shows the Chinese name when the device locale is
 * Chinese and the English name otherwise. The constructor registers the adapter with
 * CountryManager, so each reload triggers notifyDataSetChanged; the owner must call unregister
 * when finished. Rows are recycled by keeping a ViewHolder in the view tag.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.DeviceUtils;
import app.network.LayoutIds;
import app.network.ViewIds;

import java.util.ArrayList;

/**
 * 国家列表
 */
public class CountryAdapter extends BaseAdapter implements CountryManager.CountriesChangedListener {
    private final Context context;
    /**
     * This is the same list instance the manager clears and refills, so no copy is ever made.
     */
    private final ArrayList<CountryInfo> countries;

    public CountryAdapter(Context context, ArrayList<CountryInfo> countries) {
        this.context = context;
        this.countries = countries;
        // Registration happens here and is undone only by unregister.
        CountryManager.getInstance().addListener(this);
    }

    @Override
    public void onCountriesChanged() {
        notifyDataSetChanged();
    }

    public void unregister() {
        CountryManager.getInstance().removeListener(this);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        if (countries == null) {
            return 0;
        }
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check, so position must lie in 0 to getCount() - 1.
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row carries the ViewHolder that was stored as its tag when it was first
        // inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();

        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutIds.view_item_country, null);
            viewHolder.countryText = convertView.findViewById(ViewIds.tv_country);
            convertView.setTag(viewHolder);
        }
        CountryInfo countryInfo = (CountryInfo) getItem(position);
        // The locale is checked on every bind, so rows bound after a locale change use the new
        // language.
        if (DeviceUtils.isChineseLocale()) {
            viewHolder.countryText.setText(countryInfo.getCountryCn());
        } else {
            viewHolder.countryText.setText(countryInfo.getCountry());
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView countryText;
    }
}
