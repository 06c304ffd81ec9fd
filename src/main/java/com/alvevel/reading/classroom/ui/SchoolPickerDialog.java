/*
 * Lets the user pick a province, then a city, then a district in a bottom-anchored dialog with
 * three tabs that share one ListView, one adapter and one item list. Each step reloads the shared
 * list from RegionManager's region tree, sorts it by sort letters and pushes it to the adapter,
 * while currentTab decides whether a row tap selects a province, a city or a district. Picking a
 * level by tap clears the levels below it and advances the tab. Confirm posts the three picks on
 * the default EventBus and closes the dialog, but does nothing until all three are set.
 * onCreateView binds the views and creates the adapter before onActivityCreated reads the
 * arguments, because restoring a saved address writes to those views and that adapter.
 */
package com.alvevel.reading.classroom.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvevel.reading.classroom.manager.RegionManager;
import com.alvevel.reading.classroom.model.Region;
import com.alvevel.reading.classroom.model.SelectSchoolItemInfo;
import com.alvevel.reading.classroom.model.SelectSchoolItemInfos;
import com.alvevel.reading.classroom.model.UserSchoolAddressInfo;
import com.alvevel.reading.school.sort.SortLettersComparator;
import com.rendavel.tvcast.R;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;

import com.obvalia.utils.EventMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SchoolPickerDialog extends DialogFragment implements View.OnClickListener {
    // 选择事件
    public enum PickerAction {
        /**
         * The sole action tag of the EventMessage posted when the three picks are confirmed.
         */
        REGION_CODE_CONFIRM,
    }

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView provinceText;
    private View provinceIndicator;
    private TextView cityText;
    private View cityIndicator;
    private TextView districtText;
    private View districtIndicator;
    private ListView listView;

    /**
     * 0 shows provinces, 1 cities and 2 districts; the list's item click handler treats any other
     * value like 2.
     */
    private int currentTab = 0;

    private SchoolListAdapter schoolAdapter;
    /**
     * Shared backing list: every load method clears and refills this same object, and the adapter
     * holds the same reference, so each load is followed by setItems to trigger a redraw.
     */
    private List<SelectSchoolItemInfo> items = new ArrayList<>();
    /**
     * The three picks; confirm requires all of them, and a tap at one level nulls the levels below
     * it.
     */
    private SelectSchoolItemInfo selectedDistrict;
    private SelectSchoolItemInfo selectedCity;
    private SelectSchoolItemInfo selectedProvince;

    /**
     * Address read from the arguments; it is null when none was passed, and its presence also
     * picks which analytics tag each selection reports.
     */
    private UserSchoolAddressInfo addressInfo = null;

    /**
     * 加载区县列表
     */
    private void loadDistricts() {
        // Without a chosen city there is nothing to look up, and the current list is left
        // untouched rather than cleared.
        if (this.selectedCity == null) {
            return;
        }

        this.items.clear();
        List<Region> provinces = RegionManager.getInstance().getRegions();
        // The city code is mapped to list positions in the region tree; provinceIndex and
        // cityIndex index the province list and that province's children, not region codes.
        RegionManager.RegionIndex index = RegionManager.getInstance().findRegionIndex(this.selectedCity.getCode());
        Region.Children cities = provinces.get(index.provinceIndex).children.get(index.cityIndex);

        for (int i = 0; i < cities.children.size(); i++) {
            Region.ChildrenX district = cities.children.get(i);
            SelectSchoolItemInfo city = new SelectSchoolItemInfo();
            city.setSortLetters(district.letter);
            city.setUsername(district.name);
            city.setCode(district.code);
            this.items.add(city);
        }

        // Sorting reorders the rows, so list positions differ from tree order and a saved
        // selection has to be matched by name afterwards.
        Collections.sort(this.items, new SortLettersComparator());
    }

    /**
     * 更新列表高度
     */
    private void updateListHeight() {
        // List height is a fraction of the screen's portrait side: half on a tablet in landscape,
        // otherwise 70 percent, so a 2000 px side gives 1000 px or 1400 px. The existing params
        // object is changed in place.
        int height = DeviceUtils.getPortraitSide(this.getContext());
        ViewGroup.LayoutParams params = this.listView.getLayoutParams();

        if (this.isTablet() && !DeviceUtils.isPortrait(this.getContext())) {
            params.height = height / 2;
        } else {
            params.height = (int) (height * 0.7);
        }
    }

    /**
     * 恢复到重新选择省市区-》选择省-》第三步（选择区）
     * @param provinceName 省名字
     * @param provinceCode 省编码
     * @param provinceLetter 省拼音码
     * @param cityName 市名字
     * @param cityCode 市编码
     * @param cityLetter 市拼音码
     * @param districtName 区县名字
     * @param districtCode 区县名编码
     * @param districtLetter 区县拼音码
     */
    private void restoreFullSelection(String provinceName,
                                      int provinceCode,
                                      String provinceLetter,
                                      String cityName,
                                      int cityCode,
                                      String cityLetter,
                                      String districtName,
                                      int districtCode,
                                      String districtLetter) {

        // 设置指定省名称
        this.selectedProvince = new SelectSchoolItemInfo();
        // The saved province is rebuilt from the stored fields instead of being looked up in the
        // region list, and its name is shown in full rather than abbreviated as a tap would.
        this.selectedProvince.setUsername(provinceName);
        this.selectedProvince.setCode(provinceCode);
        this.selectedProvince.setSortLetters(provinceLetter);
        this.provinceText.setText(this.selectedProvince.getUsername());
        this.provinceText.setTextColor(this.getResources().getColor(R.color.bg_99));
        this.provinceIndicator.setVisibility(View.INVISIBLE);

        // 设置指定市名称
        this.selectedCity = new SelectSchoolItemInfo();
        this.selectedCity.setUsername(cityName);
        this.selectedCity.setCode(cityCode);
        this.selectedCity.setSortLetters(cityLetter);
        this.cityText.setVisibility(View.VISIBLE);
        this.cityText.setText(this.selectedCity.getUsername());
        this.cityText.setTextColor(this.getResources().getColor(R.color.bg_99));
        this.cityIndicator.setVisibility(View.INVISIBLE);

        // 设置指定区县名称
        this.selectedDistrict = new SelectSchoolItemInfo();
        this.selectedDistrict.setUsername(districtName);
        this.selectedDistrict.setCode(districtCode);
        this.selectedDistrict.setSortLetters(districtLetter);
        this.districtText.setVisibility(View.VISIBLE);
        this.districtText.setText(this.selectedDistrict.getUsername());
        this.districtText.setTextColor(this.getResources().getColor(R.color.bg_99));
        this.districtIndicator.setVisibility(View.VISIBLE);
        // loadDistricts reads selectedCity's code, so the city must be assigned before this call.
        this.loadDistricts();
        this.schoolAdapter.setItems(this.items);

        // 设置选中的区县
        this.schoolAdapter.setSelectedPosition(this.schoolAdapter.findPositionByName(this.selectedDistrict.getUsername()));
        // Reopens on the district tab, so the next row tap is handled by selectDistrict.
        this.currentTab = 2;

        this.updateConfirmButton();
    }

    /**
     * 恢复到重新选择市-》选择省-》第二步（选择市区）
     * @param provinceName 省名字
     * @param provinceCode 省编码
     * @param provinceLetter 省拼音码
     * @param cityName 市名字
     * @param cityCode 市编码
     * @param cityLetter 市拼音码
     */
    private void restoreCitySelection(String provinceName,
                                      int provinceCode,
                                      String provinceLetter,
                                      String cityName,
                                      int cityCode,
                                      String cityLetter) {

        // 设置指定省名称
        this.selectedProvince = new SelectSchoolItemInfo();
        // Restores the province and city only and opens the district list with no district chosen,
        // so confirm stays inert until a district is tapped.
        this.selectedProvince.setUsername(provinceName);
        this.selectedProvince.setCode(provinceCode);
        this.selectedProvince.setSortLetters(provinceLetter);
        this.provinceText.setText(this.selectedProvince.getUsername());
        this.provinceText.setTextColor(this.getResources().getColor(R.color.bg_99));
        this.provinceIndicator.setVisibility(View.INVISIBLE);

        // 设置指定市名称
        this.selectedCity = new SelectSchoolItemInfo();
        this.selectedCity.setUsername(cityName);
        this.selectedCity.setCode(cityCode);
        this.selectedCity.setSortLetters(cityLetter);
        this.cityText.setVisibility(View.VISIBLE);
        this.cityText.setText(this.selectedCity.getUsername());
        this.cityText.setTextColor(this.getResources().getColor(R.color.bg_99));
        this.cityIndicator.setVisibility(View.INVISIBLE);

        this.loadDistricts();
        this.schoolAdapter.setItems(this.items);

        // 设置当前tab
        this.currentTab = 2;
        // The district tab text is not changed here and keeps whatever the layout gave it.
        this.districtText.setVisibility(View.VISIBLE);
        this.districtIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * 恢复到重新选择省-》第二步（选择市）
     * @param provinceName 省名字
     * @param provinceCode 省编码
     * @param provinceLetter 省拼音码
     */
    private void restoreProvinceSelection(String provinceName,
                                          int provinceCode,
                                          String provinceLetter) {

        // 设置指定的省名称
        this.selectedProvince = new SelectSchoolItemInfo();
        // Restores the province only and opens its city list on tab 1; the district tab stays
        // hidden as setupListeners left it.
        this.selectedProvince.setUsername(provinceName);
        this.selectedProvince.setCode(provinceCode);
        this.selectedProvince.setSortLetters(provinceLetter);
        this.provinceText.setText(this.selectedProvince.getUsername());
        this.provinceText.setTextColor(this.getResources().getColor(R.color.bg_99));
        this.provinceIndicator.setVisibility(View.INVISIBLE);
        this.loadCities();
        this.schoolAdapter.setItems(this.items);
        // 设置当前tab
        this.currentTab = 1;
        this.cityText.setVisibility(View.VISIBLE);
        this.cityIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * 应用初始地址信息
     * @param addressInfo 学校地址信息
     */
    private void applyAddressInfo(UserSchoolAddressInfo addressInfo) {
        // A null address leaves the dialog on the province list it was built with.
        if (addressInfo == null) {
            return;
        }

        String districtName = addressInfo.getZone();
        int districtCode = addressInfo.getZoneCode();
        String districtLetter = addressInfo.getZoneLetter();
        String cityName = addressInfo.getCity();
        int cityCode = addressInfo.getCityCode();
        String cityLetter = addressInfo.getCityLetter();
        String provinceName = addressInfo.getProvince();
        int provinceCode = addressInfo.getProvinceCode();
        String provinceLetter = addressInfo.getProvinceLetter();

        // The most complete level wins: district, city and province each need a non-empty name and
        // a code other than -1, while sort letters are not checked. For example, an empty zone
        // with a valid city and province falls through to restoreCitySelection, and a missing
        // province restores nothing.
        if (!TextUtils.isEmpty(districtName)
                && districtCode != -1
                && !TextUtils.isEmpty(cityName)
                && cityCode != -1
                && !TextUtils.isEmpty(provinceName)
                && provinceCode != -1) {
            // 恢复到重新选择省市区-》选择省-》第三步（选择区）
            this.restoreFullSelection(provinceName, provinceCode, provinceLetter,
                    cityName, cityCode, cityLetter,
                    districtName, districtCode, districtLetter);
        } else if (!TextUtils.isEmpty(cityName)
                && cityCode != -1
                && !TextUtils.isEmpty(provinceName)
                && provinceCode != -1) {
            // 恢复到重新选择市-》选择省-》第二步（选择市区）
            this.restoreCitySelection(provinceName, provinceCode, provinceLetter,
                    cityName, cityCode, cityLetter);
        } else if (!TextUtils.isEmpty(provinceName)
                && provinceCode != -1) {
            // 恢复到重新选择省-》第二步（选择市）
            this.restoreProvinceSelection(provinceName, provinceCode, provinceLetter);
        }
    }

    /**
     * 初始化所有控件监听器
     */
    private void setupListeners() {
        // 设置确认和取消按钮
        this.cancelButton.setOnClickListener(this);
        // The buttons and the three tab labels all route to this fragment's onClick, which
        // dispatches on the view id.
        this.confirmButton.setOnClickListener(this);

        // 设置tab项目监听器
        this.provinceText.setOnClickListener(this);
        this.cityText.setOnClickListener(this);
        this.districtText.setOnClickListener(this);

        // 加载省列表
        loadProvinces();
        // 市、区处于未选中，初始状态隐藏TextView和指示器
        this.cityText.setVisibility(View.INVISIBLE);
        this.cityIndicator.setVisibility(View.INVISIBLE);
        this.districtText.setVisibility(View.INVISIBLE);
        this.districtIndicator.setVisibility(View.INVISIBLE);

        // 绑定列表数据适配器
        this.schoolAdapter = new SchoolListAdapter(this.getActivity(), this.items);
        // The adapter is created after loadProvinces filled items, so the list opens on the sorted
        // provinces.
        this.listView.setAdapter(this.schoolAdapter);

        // 列表项项目事件
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared items list as it is currently loaded for this
                // tab.
                if (currentTab == 0) {
                    selectProvince(position);
                } else if (currentTab == 1) {
                    selectCity(position);
                } else {
                    selectDistrict(position);
                }
            }
        });
    }

    /**
     * 选择指定的市
     * @param position 列表位置
     */
    private void selectCity(int position) {
        // The analytics tag depends only on whether an address was passed in.
        if (this.addressInfo == null) {
            ReportUtils.reportTagged(this.getContext(), "class_public", "选择学校页_修改_选择市");
        } else {
            ReportUtils.reportTagged(this.getContext(), "class_public", "选择学校页_选择市");
        }
        // The tapped row comes from the shared list, which on tab 1 holds the sorted cities.
        this.selectedCity = this.items.get(position);
        this.cityText.setText(this.abbreviateName(this.selectedCity.getUsername()));
        this.cityText.setTextColor(this.getResources().getColor(R.color.bg_99));
        this.cityIndicator.setVisibility(View.INVISIBLE);
        this.loadDistricts();
        // The district is cleared after loading, since loadDistricts needs only the city.
        this.selectedDistrict = null;
        this.schoolAdapter.setItems(this.items);

        if (this.selectedDistrict != null) {
            this.schoolAdapter.setSelectedPosition(this.schoolAdapter.findPositionByName(this.selectedDistrict.getUsername()));
        } else {
            this.schoolAdapter.setSelectedPosition(-1);
        }

        this.currentTab = 2;
        // The placeholder text also acts as a state marker: onDistrictTabClick ignores taps while
        // the district tab shows it.
        String districtText = getResources().getString(R.string.choose_please);
        this.districtText.setText(districtText);
        this.districtText.setVisibility(View.VISIBLE);
        this.districtIndicator.setVisibility(View.VISIBLE);
        // Confirm is recolored as inactive because the district was just cleared.
        this.updateConfirmButton();
    }

    /**
     * 点击市tab
     */
    private void onCityTabClick() {
        // Switches back to the city list unless it is already showing or the city tab still holds
        // the placeholder. The chosen district is kept, so confirming without picking again sends
        // the earlier district.
        String cityTitle = this.getResources().getString(R.string.choose_please);

        if (this.currentTab != 1 && (this.cityText == null || !this.cityText.getText().equals(cityTitle))) {
            this.currentTab = 1;
            this.cityIndicator.setVisibility(View.VISIBLE);
            this.districtIndicator.setVisibility(View.INVISIBLE);
            this.provinceIndicator.setVisibility(View.INVISIBLE);
            this.loadCities();
            this.schoolAdapter.setItems(this.items);

            if (this.selectedCity != null) {
                this.schoolAdapter.setSelectedPosition(this.schoolAdapter.findPositionByName(this.selectedCity.getUsername()));
            }

            this.districtText.setTextColor(this.getResources().getColor(R.color.bg_99));
            this.updateConfirmButton();
        }
    }

    /**
     * 选择指定省
     * @param position 列表位置
     */
    private void selectProvince(int position) {
        // A new province clears both city and district and moves to tab 1, with both lower tabs
        // reset to the placeholder.
        if (this.addressInfo == null) {
            ReportUtils.reportTagged(this.getContext(), "class_public", "选择学校页_修改_选择省");
        } else {
            ReportUtils.reportTagged(this.getContext(), "class_public", "选择学校页_选择省");
        }

        this.selectedProvince = this.items.get(position);
        this.provinceText.setText(this.abbreviateName(this.selectedProvince.getUsername()));
        this.provinceText.setTextColor(this.getResources().getColor(R.color.bg_99));
        this.provinceIndicator.setVisibility(View.INVISIBLE);
        this.loadCities();
        this.selectedCity = null;
        this.selectedDistrict = null;
        this.schoolAdapter.setItems(this.items);

        if (this.selectedCity != null) {
            this.schoolAdapter.setSelectedPosition(this.schoolAdapter.findPositionByName(this.selectedCity.getUsername()));
        } else {
            this.schoolAdapter.setSelectedPosition(-1);
        }

        this.currentTab = 1;
        String provinceTitle = getResources().getString(R.string.choose_please);
        this.districtText.setText(provinceTitle);
        this.cityText.setText(provinceTitle);
        this.cityText.setVisibility(View.VISIBLE);
        this.cityIndicator.setVisibility(View.VISIBLE);
        // The district indicator is hidden, but the visibility of the district text is left as it
        // was.
        this.districtIndicator.setVisibility(View.INVISIBLE);
        this.updateConfirmButton();
    }

    /**
     * 点击省tab
     */
    private void onProvinceTabClick() {
        // Returns to the province list unless it is already showing or the province tab holds the
        // placeholder text; the city and district picks stay set.
        String provinceTitle = getResources().getString(R.string.choose_please);

        if (this.currentTab == 0 || (this.provinceText != null && this.provinceText.getText().equals(provinceTitle))) {
            return;
        }

        this.currentTab = 0;
        this.provinceIndicator.setVisibility(View.VISIBLE);
        this.cityIndicator.setVisibility(View.INVISIBLE);
        this.districtIndicator.setVisibility(View.INVISIBLE);
        this.loadProvinces();
        this.schoolAdapter.setItems(this.items);

        if (this.selectedProvince != null) {
            this.schoolAdapter.setSelectedPosition(this.schoolAdapter.findPositionByName(this.selectedProvince.getUsername()));
        }

        this.cityText.setTextColor(this.getResources().getColor(R.color.bg_99));
        this.districtText.setTextColor(this.getResources().getColor(R.color.bg_99));
        this.updateConfirmButton();
    }

    /**
     * 选择指定区县
     * @param position 列表位置
     */
    private void selectDistrict(int position) {
        // Choosing a district does not change the tab, so further taps replace the district.
        if (this.addressInfo == null) {
            ReportUtils.reportTagged(this.getContext(), "class_public", "选择学校页_修改_选择区");
        } else {
            ReportUtils.reportTagged(this.getContext(), "class_public", "选择学校页_选择区");
        }

        this.selectedDistrict = this.items.get(position);
        this.districtText.setText(this.abbreviateName(this.selectedDistrict.getUsername()));
        this.confirmButton.setClickable(true);
        // Highlighting goes by name, so when two districts share a name the first of them is
        // marked even if the other one was tapped.
        this.schoolAdapter.setSelectedPosition(this.schoolAdapter.findPositionByName(this.selectedDistrict.getUsername()));
        this.updateConfirmButton();
    }

    /**
     * 点击区县tab
     */
    private void onDistrictTabClick() {
        // Reloads the districts of the current city and re-highlights the chosen district, unless
        // the district tab is already showing or still holds the placeholder.
        String cityTitle = getResources().getString(R.string.choose_please);

        if (this.currentTab == 2 || (this.districtText != null && this.districtText.getText().equals(cityTitle))) {
            return;
        }

        this.currentTab = 2;
        this.cityIndicator.setVisibility(View.INVISIBLE);
        this.districtIndicator.setVisibility(View.VISIBLE);
        this.provinceIndicator.setVisibility(View.INVISIBLE);
        this.loadDistricts();
        this.schoolAdapter.setItems(this.items);

        if (this.selectedDistrict != null) {
            this.schoolAdapter.setSelectedPosition(this.schoolAdapter.findPositionByName(this.selectedDistrict.getUsername()));
        }

        this.districtText.setTextColor(this.getResources().getColor(R.color.bg_99));
        this.updateConfirmButton();
    }

    /**
     * 获取缩写市名
     * @param cityName 城市名字
     * @return 返回省、市、区名字的缩写
     */
    private String abbreviateName(String cityName) {
        // Names longer than five characters are cut to their first five plus "...", so a
        // seven-character name becomes five characters and "..."; a null name throws.
        return cityName.length() > 5? cityName.substring(0, 5) + "...": cityName;
    }

    /**
     * 更新文字颜色
     */
    private void updateConfirmButton() {
        // Only the text color changes; clicks are still delivered, and onClick ignores confirm
        // until all three picks exist.
        if (this.selectedProvince != null && this.selectedCity != null && this.selectedDistrict != null) {
            int color = this.getResources().getColor(R.color.bg_32c5ff);
            this.confirmButton.setTextColor(color);
        } else {
            int color = this.getResources().getColor(R.color.bg_99);
            this.confirmButton.setTextColor(color);
        }
    }

    /**
     * 初始化所有界面控件
     * @param rootView 根View
     */
    private void bindViews(View rootView) {
        // This must run before setupListeners, which uses every view found here, and listView must
        // be found before updateListHeight.
        this.cancelButton = rootView.findViewById(R.id.btnCancel);
        this.confirmButton = rootView.findViewById(R.id.btnConfirm);

        this.provinceText = rootView.findViewById(R.id.tvProvince);
        this.cityText = rootView.findViewById(R.id.tvCity);
        this.districtText = rootView.findViewById(R.id.tvDistrict);

        this.provinceIndicator = rootView.findViewById(R.id.viewProvince);
        this.cityIndicator = rootView.findViewById(R.id.viewCity);
        this.districtIndicator = rootView.findViewById(R.id.viewDistrict);

        this.listView = rootView.findViewById(R.id.lvSchool);
        this.updateListHeight();
    }

    /**
     * 加载市列表
     */
    private void loadCities() {
        // Follows the same pattern as loadDistricts one level up: with no province the list is
        // left untouched, otherwise the province's children replace the items and are sorted.
        if (this.selectedProvince == null)
            return;

        this.items.clear();
        List<Region> provinces = RegionManager.getInstance().getRegions();
        RegionManager.RegionIndex index = RegionManager.getInstance().findRegionIndex(this.selectedProvince.getCode());

        Region province = provinces.get(index.provinceIndex);
        for (int i = 0; i < province.children.size(); i++) {
            Region.Children city = province.children.get(i);
            SelectSchoolItemInfo selectSchoolItemInfo = new SelectSchoolItemInfo();
            selectSchoolItemInfo.setSortLetters(city.letter);
            selectSchoolItemInfo.setUsername(city.name);
            selectSchoolItemInfo.setCode(city.code);
            items.add(selectSchoolItemInfo);
        }

        Collections.sort(items, new SortLettersComparator());
    }

    /**
     * 加载省列表
     */
    private void loadProvinces() {
        // Unlike the other loaders, this one needs no prior pick and always replaces the list with
        // every top-level region.
        List<Region> provinces = RegionManager.getInstance().getRegions();
        this.items.clear();

        for (int i = 0; i < provinces.size(); i++) {
            Region province = provinces.get(i);

            SelectSchoolItemInfo region = new SelectSchoolItemInfo();
            region.setSortLetters(province.letter);
            region.setUsername(province.name);
            region.setCode(province.code);
            this.items.add(region);
        }

        Collections.sort(this.items, new SortLettersComparator());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, the cancel button keeps its layout visibility and no address is
        // restored; with arguments, a missing isShowCancelKey reads as false and hides the button.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            boolean isShowCancelKey = bundle.getBoolean("isShowCancelKey");
            this.cancelButton.setVisibility(isShowCancelKey ? View.VISIBLE:View.INVISIBLE);
            this.addressInfo = bundle.getParcelable("schoolAddressInfo");
            this.applyAddressInfo(this.addressInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                // 取消选择所在地
                ReportUtils.reportTagged(this.getContext(), "class_public", "选择学校页_省市区取消");
                dismiss();
                break;
            case R.id.btnConfirm:
                // 发送选中的省市区
                if (this.selectedProvince == null ||
                        this.selectedCity == null ||
                        this.selectedDistrict == null) {
                    // Reached when any level is still unpicked; the dialog stays open.
                    return;
                }

                if (this.addressInfo == null) {
                    ReportUtils.reportTagged(this.getContext(), "class_public", "选择学校页_修改_省市区确定");
                } else {
                    ReportUtils.reportTagged(this.getContext(), "class_public", "选择学校页_选择区确认");
                }

                // Subscribers receive SelectSchoolItemInfos with the province as first item, the
                // city as second and the district as third, after which the dialog closes.
                EventMessage message = new EventMessage(PickerAction.REGION_CODE_CONFIRM);
                SelectSchoolItemInfos obj = new SelectSchoolItemInfos();
                obj.setFirstItem(this.selectedProvince);
                obj.setSecondItem(this.selectedCity);
                obj.setThirdItem(this.selectedDistrict);
                message.setData(obj);
                de.greenrobot.event.EventBus.getDefault().post(message);
                dismiss();
                break;
            case R.id.tvProvince:
                // 点击省tab
                this.onProvinceTabClick();
                break;
            case R.id.tvDistrict:
                // 点击区tab
                this.onDistrictTabClick();
                break;
            case R.id.tvCity:
                // 点击市tab
                this.onCityTabClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a tablet, rotation switches between the half and the 70 percent list heights.
        this.updateListHeight();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // The feature is requested before the view is inflated and handed to the dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setDimAmount(0.5f);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {//监听返回键
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes every back key event; with outside taps also disabled, the user
                    // closes the dialog through its buttons.
                    return keyCode == KeyEvent.KEYCODE_BACK;//拦截返回键
                }
            });
        }

        // Views are bound and listeners set here, ahead of onActivityCreated, which restores saved
        // picks into them.
        View rootView = inflater.inflate(R.layout.dialog_school_picker, container, false);
        this.bindViews(rootView);
        this.setupListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is used without a null check, so this relies on the fragment being shown as a
        // dialog.
        Dialog dialog = this.getDialog();

        Window window = dialog.getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom edge at full width, with a slide animation and a
            // background with rounded top corners.
            window.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.shape_white_with_top_corner));
            //设置布局参数
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.DialogAnimationSlideInOut;
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * Shows the dialog even after the host has saved its state: it sets the two DialogFragment
     * fields that show() would set, then adds the fragment with commitAllowingStateLoss. If the
     * fields cannot be reached by reflection, the exception is ignored and the fragment is still
     * added.
     */
    public void showAllowingLoss(FragmentManager fm, String tag) {
        try {
            java.lang.reflect.Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            java.lang.reflect.Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception e) {

        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public boolean isTablet() {
        // Used by updateListHeight to choose the landscape tablet height.
        return DeviceUtils.isTablet(this.getContext());
    }
}
