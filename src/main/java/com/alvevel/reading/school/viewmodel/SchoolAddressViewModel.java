/*
 * Bridges three async calls to LiveData for a school-address screen: region lookup fills
 * schoolAddress, school search fills publicSchools, and a file upload fills uploadedPath. Each
 * public load method passes a callback that writes its result into the matching LiveData, which
 * the getters expose.
 */
package com.alvevel.reading.school.viewmodel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvevel.reading.classgroup.data.RegionLookup;
import com.alvevel.reading.classgroup.data.SchoolListApi;
import com.alvevel.reading.classgroup.data.VoiceUpload;
import com.alvevel.reading.classroom.model.PublicSchoolInfo;
import com.alvevel.reading.classroom.model.UserRegionInfo;
import com.alvevel.reading.classroom.model.UserSchoolAddressInfo;

import java.io.File;
import java.util.List;

public class SchoolAddressViewModel extends ViewModel {
    private MutableLiveData<UserSchoolAddressInfo> schoolAddress;
    private MutableLiveData<String> uploadedPath;
    private MutableLiveData<List<PublicSchoolInfo>> publicSchools;

    public SchoolAddressViewModel() {
        super();
        this.schoolAddress = new MutableLiveData<>();
        this.publicSchools = new MutableLiveData<>();
        this.uploadedPath = new MutableLiveData<>();
    }

    private void fillAddress(UserRegionInfo region) {
        // A null region publishes nothing, leaving the last address in place.
        if (region == null) {
            return;
        }
        // A new object is published each time; a missing province or city leaves its name, code
        // and letter unset, so a region with only a city yields an address without province
        // fields.
        UserSchoolAddressInfo address = new UserSchoolAddressInfo();
        if (region.getProvince() != null) {
            address.setProvince(region.getProvince().getName());
            address.setProvinceCode(region.getProvince().getCode());
            address.setProvinceLetter(region.getProvince().getLetter());
        }
        if (region.getCity() != null) {
            address.setCity(region.getCity().getName());
            address.setCityCode(region.getCity().getCode());
            address.setCityLetter(region.getCity().getLetter());
        }
        this.schoolAddress.setValue(address);
    }

    public void loadPublicSchools(int[] types, String query) {
        SchoolListApi.searchSchools(types, query, new SchoolListApi.SchoolListCallback() { 
            @Override 
            public void onSchoolsLoaded(List<PublicSchoolInfo> schools) {
                // The list from the callback is published as given, without sorting or filtering.
                SchoolAddressViewModel.this.publicSchools.setValue(schools);
            }
        });
    }

    public MutableLiveData<List<PublicSchoolInfo>> getPublicSchools() {
        return this.publicSchools;
    }

    public void loadRegion(Activity activity, String code, String cityCode, String cityName) {
        RegionLookup.fetchRegion(activity, code, cityCode, cityName, new RegionLookup.RegionCallback() { 
            @Override 
            public void onRegionLoaded(UserRegionInfo region) {
                // Results pass through fillAddress, so a null region never reaches schoolAddress.
                SchoolAddressViewModel.this.fillAddress(region);
            }
        });
    }

    public MutableLiveData<UserSchoolAddressInfo> getSchoolAddress() {
        return this.schoolAddress;
    }

    public MutableLiveData<String> getUploadedPath() {
        return this.uploadedPath;
    }

    public void uploadImage(Activity activity, String path) {
        // The path is wrapped in a File; the string handed to onTextResult is what uploadedPath
        // publishes.
        VoiceUpload.uploadAndTranscribe(activity, new File(path), new VoiceUpload.TextCallback() { 
            @Override 
            public void onTextResult(String fileUrl) {
                SchoolAddressViewModel.this.uploadedPath.setValue(fileUrl);
            }
        });
    }
}
