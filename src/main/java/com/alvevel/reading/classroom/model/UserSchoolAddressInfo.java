/*
 * Carries a province, a city and a zone, each as a name, a letter and an integer code, and passes
 * them between Android components as a Parcelable. Codes start at -1 and names start at null until
 * the setters fill them. writeToParcel and the Parcel constructor must use the same field order,
 * and CREATOR relies on that order to rebuild an instance.
 */
package com.alvevel.reading.classroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class UserSchoolAddressInfo implements Parcelable {
    private String province;
    private String provinceLetter;
    /**
     * -1 is the unset value for all three codes; a default-constructed instance parcels as -1
     * codes and null strings.
     */
    private int provinceCode = -1;

    private String city;
    private String cityLetter;
    private int cityCode = -1;

    private String zone;
    private String zoneLetter;
    private int zoneCode = -1;



    public UserSchoolAddressInfo() {

    }

    public String getCity() {
        return city;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getCityLetter() {
        return cityLetter;
    }

    public String getProvince() {
        return province;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceLetter() {
        return provinceLetter;
    }

    public String getZone() {
        return zone;
    }

    public int getZoneCode() {
        return zoneCode;
    }

    public String getZoneLetter() {
        return zoneLetter;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityLetter(String cityLetter) {
        this.cityLetter = cityLetter;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceLetter(String provinceLetter) {
        this.provinceLetter = provinceLetter;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setZoneCode(int zoneCode) {
        this.zoneCode = zoneCode;
    }

    public void setZoneLetter(String zoneLetter) {
        this.zoneLetter = zoneLetter;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is code, name, letter for the province, then the city, then the zone. Any
        // field added here needs a read at the same position in the Parcel constructor, or every
        // later read shifts.
        out.writeInt(provinceCode);
        out.writeString(province);
        out.writeString(provinceLetter);

        out.writeInt(cityCode);
        out.writeString(city);
        out.writeString(cityLetter);

        out.writeInt(zoneCode);
        out.writeString(zone);
        out.writeString(zoneLetter);
    }

    public static final Parcelable.Creator<UserSchoolAddressInfo> CREATOR = new Parcelable.Creator<UserSchoolAddressInfo>() {
        @Override
        public UserSchoolAddressInfo createFromParcel(Parcel in) {
            // Android calls this to rebuild an instance on the receiving side.
            return new UserSchoolAddressInfo(in);
        }

        @Override
        public UserSchoolAddressInfo[] newArray(int size) {
            return new UserSchoolAddressInfo[size];
        }
    };

    public UserSchoolAddressInfo(Parcel in) {
        // Reads in exactly the write order; writeString accepts null, so unset names come back as
        // null.
        provinceCode = in.readInt();
        province = in.readString();
        provinceLetter = in.readString();

        cityCode = in.readInt();
        city = in.readString();
        cityLetter = in.readString();

        zoneCode = in.readInt();
        zone = in.readString();
        zoneLetter = in.readString();

    }
}
