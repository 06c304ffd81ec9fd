/*
 * Holds the results of three independent background tasks for a school-selection screen: a region
 * lookup turned into a school address, a public-school search, and a file upload. Each public
 * method starts one task through a helper and publishes the callback's result into its own
 * LiveData, which the UI reads through the getters. Because results are published with setValue,
 * the helper callbacks must arrive on the main thread.
 */
package com.alvevel.reading.classroom.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.alvevel.reading.classroom.data.FileUploader;
import com.alvevel.reading.classroom.data.PublicSchoolSearch;
import com.alvevel.reading.classroom.data.RegionLoader;
import com.alvevel.reading.classroom.model.PublicSchoolInfo;
import com.alvevel.reading.classroom.model.UserRegionInfo;
import com.alvevel.reading.classroom.model.UserSchoolAddressInfo;

import java.io.File;
import java.util.List;

public class ClassSelectSchoolViewModel extends ViewModel {
    private MutableLiveData<UserSchoolAddressInfo> schoolAddress = new MutableLiveData<>();
    private MutableLiveData<List<PublicSchoolInfo>> publicSchools = new MutableLiveData<>();
    private MutableLiveData<String> uploadResult = new MutableLiveData<>();


    /**
     * Returned as MutableLiveData, so callers can also set values, not just observe.
     */
    public MutableLiveData<UserSchoolAddressInfo> getSchoolAddress() {
        return schoolAddress;
    }

    public MutableLiveData<List<PublicSchoolInfo>> getPublicSchools() {
        return publicSchools;
    }

    public MutableLiveData<String> getUploadResult() {
        return uploadResult;
    }

    public void loadRegion(Activity activity, String province, String city, String district) {
        RegionLoader.load(activity, province, city, district, new RegionLoader.RegionCallback() {
            @Override
            public void onRegionLoaded(UserRegionInfo info) {
                applyRegionInfo(info);
            }
        });
    }

    private void applyRegionInfo(UserRegionInfo info) {
        // A null region publishes nothing, leaving any earlier address in place.
        if (info != null) {
            // A new address object is built per call; only province and city are copied, each only
            // when present, and the other fields stay at their defaults.
            UserSchoolAddressInfo schoolAddress = new UserSchoolAddressInfo();
            if (info.getProvince() != null) {
                schoolAddress.setProvince(info.getProvince().getName());
                schoolAddress.setProvinceCode(info.getProvince().getCode());
                schoolAddress.setProvinceLetter(info.getProvince().getLetter());
            }

            if (info.getCity() != null) {
                schoolAddress.setCity(info.getCity().getName());
                schoolAddress.setCityCode(info.getCity().getCode());
                schoolAddress.setCityLetter(info.getCity().getLetter());
            }

            this.schoolAddress.setValue(schoolAddress);
        }
    }

    public void loadPublicSchools(int[] location, String key) {
        PublicSchoolSearch.search(location, key, new PublicSchoolSearch.SearchCallback() {
            @Override
            public void onSchoolsFound(List<PublicSchoolInfo> infos) {
                // The list is published as received, including an empty or null one.
                publicSchools.setValue(infos);
            }
        });
    }

    public void uploadFile(Activity activity, String path) {
        // The path is wrapped in a File without checking that it exists.
        File uploadFile = new File(path);

        FileUploader.upload(activity, uploadFile, new FileUploader.UploadCallback() {
            @Override
            public void onUploaded(String result) {
                uploadResult.setValue(result);
            }
        });
    }

}
