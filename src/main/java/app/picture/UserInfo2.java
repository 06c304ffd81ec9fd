/*
 * Holds a user profile read from and written to JSON, with display helpers that fall back among
 * remark, English name and name. PictureSource getters turn the avatar URL into round or
 * rectangular pictures through CacheManager. One int packs a VIP type, a hat code and a teacher
 * flag, decoded by bit masks. copy, isSameTo, parse and toJson each list fields by hand, so a new
 * field has to be added to whichever of them should carry it.
 */
package app.picture;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alvevel.reading.R;
import com.obvalia.user.User;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据类
 */
public class UserInfo2 extends User implements Serializable {

    /**
     * These are the JSON keys read by parse and written by toJson. Several differ from the field
     * names; for example, the packed flags live under gov and the remark under rmk.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_ORIG_AVATAR = "origavatar";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_CATE = "cate";
    private static final String KEY_COUNTRY = "country";
    private static final String REMARK = "rmk";
    private static final String TITLE = "title";
    private static final String SIGN = "sign";
    private static final String KEY_ENGLISH_NAME = "enname";
    private static final String KEY_ELIGIBLE = "iseligible";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_DYNAMIC_URL = "dynamicurl";
    private static final String KEY_PENDANT_URL = "pendanturl";
    private static final String KEY_FULL_NAME = "fullname";
    private static final String KEY_PUID = "puid";
    private static final String KEY_IS_PIC_VIP = "is_pic_vip";
    private static final String KEY_SHUTUP = "shutup";
    private static final String KEY_WARNEDTIMES = "warnedtimes";
    private static final String KEY_LV_INFO = "lv_info";
    private static final String KEY_RT = "rt";
    private static final String VIP_TYPE = "gov";
    private static final String AUDIOLENGTH = "audiolength";
    private static final String AUDIOBRIEF = "audiobrief";

    /**
     * Ids 1 and 2 are the only ones isSystemMember accepts.
     */
    public static final long SYSTEM_MEMBER_ID_FOR_STUDENT = 1;
    public static final long SYSTEM_MEMBER_ID_FOR_SERVICER = 2;

    protected long mId;
    protected String mName;
    protected String mAvatar;
    private String mOrigAvatar;
    private int mGender;
    private int mCate;
    /**
     * Packed flags. Bits 0-7 are read by vipType(), bits 8-15 by hatCode()/vipType2()/hasHat(),
     * and bit 16 by isRendavelTeacher(). For example, 0x00010302 gives vipType 2, hatCode 3 and
     * teacher true.
     */
    private int mVipType;
    protected String mSign;
    private String mEnglishName;
    private String mCountry;
    private String mDynamicurl;
    private String mPendanturl;
    private String mRemark;
    private String mTitle;
    private long mBirthday;
    private String mPuid;
    private boolean mShutup;
    private long mWarnedTimes;
    private long mRt;
    private boolean isEligible;
    /**
     * Never read from or written to JSON; it changes only through setFollow or copy.
     */
    private boolean isFollow;
    private boolean isPicVip;
    /**
     * mLvInfo and mfullName are replaced only when parse finds their key, so a reused instance
     * keeps its earlier value when the key is absent.
     */
    private CardItem mLvInfo;
    private FullName mfullName;
    private String mAudioBrief;
    private int mAudioBriefDuration;

    public UserInfo2() {
        mId = 0;
    }

    public UserInfo2(long id) {
        mId = id;
    }

    public UserInfo2(long id, int cate) {
        mId = id;
        mCate = cate;
    }

    public UserInfo2(long id, String name, String avatar, String originAvatar, int cate) {
        mId = id;
        mName = name;
        mAvatar = avatar;
        mOrigAvatar = originAvatar;
        mCate = cate;
    }

    /**
     * With a null argument copy returns early, leaving every field at its default.
     */
    public UserInfo2(@NonNull UserInfo2 userInfo) {
        copy(userInfo);
    }

    public String Puid() {
        return mPuid;
    }

    public String audioBrief() {
        return mAudioBrief;
    }

    public int audioBriefDuration() {
        return mAudioBriefDuration;
    }

    /**
     * kAvatar pictures are decoded at a target size of 200, cropped round, and use the default
     * avatar as placeholder.
     */
    public PictureSource avatar(Context context) {
        return CacheManager.getInstance().getPicture(context, RemotePicture.ImageType.kAvatar, mAvatar);
    }

    public String avatarStr() {
        return mAvatar;
    }

    String originAvatarStr() {
        return mOrigAvatar;
    }

    /**
     * Copies each of the 26 fields declared in this class and nothing else. mfullName and mLvInfo
     * are shared by reference, so a later parse on the shared CardItem shows in both users.
     */
    public void copy(UserInfo2 source) {
        if (null == source) {
            return;
        }

        this.mId = source.mId;
        this.mName = source.mName;
        this.mAvatar = source.mAvatar;
        this.mGender = source.mGender;
        this.mCate = source.mCate;
        this.mOrigAvatar = source.mOrigAvatar;
        this.mCountry = source.mCountry;
        this.mVipType = source.mVipType;
        this.mRemark = source.mRemark;
        this.mTitle = source.mTitle;
        this.mAudioBrief = source.mAudioBrief;
        this.mAudioBriefDuration = source.mAudioBriefDuration;
        this.mSign = source.mSign;
        this.mEnglishName = source.mEnglishName;
        this.mBirthday = source.mBirthday;
        this.isEligible = source.isEligible;
        this.isFollow = source.isFollow;
        this.mfullName = source.mfullName;
        this.mLvInfo = source.mLvInfo;
        this.isPicVip = source.isPicVip;
        this.mPuid = source.mPuid;
        this.mShutup = source.mShutup;
        this.mWarnedTimes = source.mWarnedTimes;
        this.mRt = source.mRt;
        this.mPendanturl = source.mPendanturl;
        this.mDynamicurl = source.mDynamicurl;
    }

    public String countryCode() {
        return mCountry;
    }

    public long getBirthday() {
        return mBirthday;
    }

    public String getDynamicurl() {
        return mDynamicurl;
    }

    /**
     * Falls back to name() when the English name is null or empty; getRowEnglishName returns the
     * raw value instead.
     */
    public String getEnglishName() {
        if (TextUtils.isEmpty(mEnglishName)) {
            return name();
        }

        return mEnglishName;
    }

    public int getGender() {
        return mGender;
    }

    public CardItem getLvInfo() {
        return mLvInfo;
    }

    /**
     * Returns null when the full name is missing or all three parts are empty. For country code
     * CN, matched exactly and case-sensitively, it joins family and first name with no space:
     * family A and first B give AB. Otherwise first, optional middle and family are
     * space-separated, as in B C A.
     */
    public String getMfullName() {
        if (mfullName == null || mfullName.isEmpty()) {
            return null;
        }

        if ("CN".equals(countryCode())) {

            return mfullName.familyName + mfullName.firstName;
        } else {

            if (TextUtils.isEmpty(mfullName.middleName)) {
                return mfullName.firstName + " " + mfullName.familyName;
            } else {
                return mfullName.firstName + " " + mfullName.middleName + " " + mfullName.familyName;
            }
        }
    }

    public String getPendanturl() {
        return mPendanturl;
    }

    public String getRowEnglishName() {
        return mEnglishName;
    }

    public long getRt() {
        return mRt;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getWarnedTimes() {
        return mWarnedTimes;
    }

    /**
     * True whenever bits 8-15 are non-zero: 0x0100 gives true, 0x00FF gives false.
     */
    public boolean hasHat() {
        return (((mVipType & 0xff00) >> 8) & 0xff) > 0;
    }

    /**
     * Uses only the given url, not any field of this user, and loads it as an ordinary-URI
     * picture.
     */
    public PictureSource hat(Context context, String url) {
        return CacheManager.getInstance().getPicture(context,
                RemotePicture.ImageType.kOrdinaryUri, url);
    }

    /**
     * Gives the same value as vipType2: for 0x0A05 both return 10, while vipType returns 5.
     */
    public int hatCode() {
        return ((mVipType & 0xff00) >> 8) & 0xff;
    }

    /**
     * 用户ID
     * @return ID
     */
    public long id() {
        return mId;
    }

    public boolean isEligible() {
        return isEligible;
    }

    public boolean isFollow() {
        return isFollow;
    }

    // mVipType 的第16位为老师标记
    public boolean isRendavelTeacher() {
        return ((mVipType & 0x00010000) >> 16) == 1;
    }

    public boolean isPicVip() {
        return isPicVip;
    }

    /**
     * u must be non-null. Equal means matching id, gender, cate, packed flags, eligibility and
     * picture-VIP flag, plus null-safe equality of pendant URL, dynamic URL, name, remark and
     * avatar. Other fields, such as mOrigAvatar, mSign, mTitle, isFollow and mShutup, are ignored.
     */
    public boolean isSameTo(UserInfo2 u) {
        if (mId != u.mId
                || mGender != u.mGender
                || mCate != u.mCate
                || mVipType != u.mVipType
                || isEligible != u.isEligible) {
            return false;
        }

        // Each pair of these checks treats two nulls as equal and a null against a value as
        // different.
        if (null == mPendanturl && null != u.mPendanturl) {
            return false;
        } else if (null != mPendanturl && !mPendanturl.equals(u.mPendanturl)) {
            return false;
        }

        if (null == mDynamicurl && null != u.mDynamicurl) {
            return false;
        } else if (null != mDynamicurl && !mDynamicurl.equals(u.mDynamicurl)) {
            return false;
        }

        return !(null != mName && !mName.equals(u.mName)
                || null == mName && null != u.mName)
                && isPicVip == u.isPicVip
                && !(null != mRemark && !mRemark.equals(u.mRemark)
                || null == mRemark && null != u.mRemark)
                && !(null != mAvatar && !mAvatar.equals(u.mAvatar)
                || null == mAvatar && null != u.mAvatar);
    }

    /**
     * True only when the given category equals this user's mCate.
     */
    public boolean isServicer(int cate) {
        return cate == mCate;
    }

    public boolean isShutup() {
        return mShutup;
    }

    public boolean isSystemMember() {
        return SYSTEM_MEMBER_ID_FOR_STUDENT == mId || SYSTEM_MEMBER_ID_FOR_SERVICER == mId;
    }

    /**
     * 用户名
     * @return 用户名
     */
    public String name() {
        return mName;
    }

    /**
     * Null input returns this unchanged. Every scalar field except isFollow is overwritten: absent
     * keys give 0, false or an empty string, except the audio brief, which defaults to null.
     */
    public UserInfo2 parse(JSONObject jsonObj) {
        if (null == jsonObj) {
            return this;
        }

        mId = jsonObj.optLong(KEY_ID);
        mName = jsonObj.optString(KEY_NAME);
        mAvatar = jsonObj.optString(KEY_AVATAR);
        mOrigAvatar = jsonObj.optString(KEY_ORIG_AVATAR);
        mGender = jsonObj.optInt(KEY_GENDER);
        mCate = jsonObj.optInt(KEY_CATE);
        mCountry = jsonObj.optString(KEY_COUNTRY);
        mRemark = jsonObj.optString(REMARK);
        mTitle = jsonObj.optString(TITLE);
        mVipType = jsonObj.optInt(VIP_TYPE, 0);
        // The explicit null default keeps an absent audio brief null, which toJson then leaves
        // out.
        mAudioBrief = jsonObj.optString(AUDIOBRIEF, null);
        mAudioBriefDuration = jsonObj.optInt(AUDIOLENGTH);
        mSign = jsonObj.optString(SIGN);
        mEnglishName = jsonObj.optString(KEY_ENGLISH_NAME);
        mBirthday = jsonObj.optLong(KEY_BIRTHDAY);
        isEligible = jsonObj.optBoolean(KEY_ELIGIBLE);
        isPicVip = jsonObj.optBoolean(KEY_IS_PIC_VIP);
        mPuid = jsonObj.optString(KEY_PUID);
        mShutup = jsonObj.optBoolean(KEY_SHUTUP);
        mWarnedTimes = jsonObj.optLong(KEY_WARNEDTIMES);
        mRt = jsonObj.optLong(KEY_RT);
        mPendanturl = jsonObj.optString(KEY_PENDANT_URL);
        mDynamicurl = jsonObj.optString(KEY_DYNAMIC_URL);

        JSONObject fullNameObject = jsonObj.optJSONObject(KEY_FULL_NAME);
        if (fullNameObject != null) {
            mfullName = new FullName(fullNameObject);
        }

        JSONObject lvinfoObject = jsonObj.optJSONObject(KEY_LV_INFO);
        if (lvinfoObject != null) {
            mLvInfo = new CardItem();
            mLvInfo.parse(lvinfoObject);
        }

        return this;
    }

    /**
     * kRectAvatar shares the avatar/ disk folder with kAvatar but is not cropped round; it decodes
     * at screen width and uses the ordinary placeholder.
     */
    public PictureSource rectAvatar(Context context) {
        return CacheManager.getInstance().getPicture(context,
                RemotePicture.ImageType.kRectAvatar,
                mAvatar);
    }

    public String remark() {
        if (TextUtils.isEmpty(mRemark)) {

            return name();
        } else {

            return mRemark;
        }
    }

    /**
     * Falls back twice, from remark to English name to name: an empty remark, an empty enname and
     * the name X give X.
     */
    public String remarkEnglishName() {
        if (!TextUtils.isEmpty(mRemark)) {
            return mRemark;
        } else {
            return getEnglishName();
        }
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public void setShutup(boolean shutup) {
        this.mShutup = shutup;
    }

    /**
     * Uses the default personal-sign string resource when mSign is null or empty.
     */
    public String sign(Context context) {

        if (!TextUtils.isEmpty(mSign)) {
            return mSign;
        } else {
            return context.getResources().getString(R.string.default_personal_sign);
        }
    }

    /**
     * 转换为json数据
     * @return jsonobject
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // Null string fields are left out because JSONObject.put removes the key for a null value.
        // isFollow is never written, so it does not survive a toJson then parse round trip.
        try {
            jsonObject.put(KEY_ID, mId);
            jsonObject.put(KEY_NAME, mName);
            jsonObject.put(KEY_AVATAR, mAvatar);
            jsonObject.put(KEY_GENDER, mGender);
            jsonObject.put(KEY_CATE, mCate);
            jsonObject.put(KEY_ORIG_AVATAR, mOrigAvatar);
            jsonObject.put(KEY_COUNTRY, mCountry);
            jsonObject.put(VIP_TYPE, mVipType);
            jsonObject.put(REMARK, mRemark);
            jsonObject.put(TITLE, mTitle);
            jsonObject.put(AUDIOBRIEF, mAudioBrief);
            jsonObject.put(AUDIOLENGTH, mAudioBriefDuration);
            jsonObject.put(SIGN, mSign);
            jsonObject.put(KEY_ENGLISH_NAME, mEnglishName);
            jsonObject.put(KEY_BIRTHDAY, mBirthday);
            jsonObject.put(KEY_ELIGIBLE, isEligible);
            jsonObject.put(KEY_IS_PIC_VIP, isPicVip);
            jsonObject.put(KEY_PUID, mPuid);
            jsonObject.put(KEY_SHUTUP, mShutup);
            jsonObject.put(KEY_WARNEDTIMES, mWarnedTimes);
            jsonObject.put(KEY_RT, mRt);
            jsonObject.put(KEY_PENDANT_URL, mPendanturl);
            jsonObject.put(KEY_DYNAMIC_URL, mDynamicurl);
            if (mfullName != null) {
                jsonObject.put(KEY_FULL_NAME, mfullName.toJson());
            }
            if (mLvInfo != null) {
                jsonObject.put(KEY_LV_INFO, mLvInfo.toJson());
            }
        } catch (JSONException e1) {
            // On a JSONException the stack trace is printed, and the partly filled object is still
            // returned.
            e1.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Low byte of mVipType, in the range 0-255.
     */
    public int vipType() {
        return (mVipType & 0xff);
    }

    public int vipType2() {
        return ((mVipType & 0xff00) >> 8) & 0xff;
    }

    /**
     * Holds name parts read from a nested object; absent parts become empty strings.
     */
    private static class FullName implements Serializable {
        private String firstName;
        private String familyName;
        private String middleName;

        FullName(@NonNull JSONObject jsonObject) {
            firstName = jsonObject.optString("firstname");
            middleName = jsonObject.optString("middlename");
            familyName = jsonObject.optString("familyname");
        }

        /**
         * True only when all three parts are null or empty.
         */
        boolean isEmpty() {
            return TextUtils.isEmpty(familyName) && TextUtils.isEmpty(middleName) && TextUtils.isEmpty(firstName);
        }

        /**
         * Returns null on JSONException; null parts are omitted from the object.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("firstname", firstName);
                jsonObject.put("middlename", middleName);
                jsonObject.put("familyname", familyName);
                return jsonObject;
            } catch (JSONException e1) {
                return null;
            }
        }

    }

}
