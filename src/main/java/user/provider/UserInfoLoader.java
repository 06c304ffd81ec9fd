/*
 * Builds a UserInfo2 from the first row of the user-info content provider, then adds study and
 * region fields from a second provider table. getInstance keeps one instance for the whole
 * process, tied to the Context from its first call, and ignores the contexts passed on later
 * calls. Every getUserInfo call runs fresh queries, and nothing is cached. Columns missing from a
 * cursor are skipped, so those fields keep whatever UserInfo2 gives them by default.
 */
package user.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import user.data.ProviderUris;
import user.data.UserInfo2;

public class UserInfoLoader {

    /**
     * Created on the first getInstance call and never replaced after that.
     */
    private static UserInfoLoader instance;
    /**
     * The Context from the first getInstance call. Every content resolver query in this class goes
     * through it.
     */
    private Context context;
    /**
     * Never set to true in this class, so logDebug writes nothing unless this default is changed.
     */
    private boolean debugEnabled = false;

    private UserInfoLoader(Context c) {
        this.context = c;
    }

    public static UserInfoLoader getInstance(Context c) {
        if (instance == null) {
            instance = new UserInfoLoader(c);
        }

        return instance;
    }

    private void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    private UserInfo2 loadUserInfo() {
        logDebug("----UserInfoDb----", "mhc----------getUserInfoF\tromDatabase()");
        UserInfo2 ui = null;
        Uri uri = ProviderUris.USER_INFO_URI;
        // A null projection asks for every column. Only the first row is read, and if the provider
        // cannot be resolved the cursor is null and the method returns null.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            ui = new UserInfo2();

            // getColumnIndex returns -1 for a missing column, and the >= 0 checks below rely on
            // that to leave the matching field untouched.
            int uid = cursor.getColumnIndex("uid");
            int username = cursor.getColumnIndex("username");
            int realname = cursor.getColumnIndex("realname");
            int password = cursor.getColumnIndex("password");
            int accessToken = cursor.getColumnIndex("accessToken");
            int accessTokenExpire = cursor.getColumnIndex("accessTokenExpire");
            int classToken = cursor.getColumnIndex("classToken");
            int photoUri = cursor.getColumnIndex("photoUri");
            int gender = cursor.getColumnIndex("gender");
            int genderStr = cursor.getColumnIndex("genderStr");
            int birth_y = cursor.getColumnIndex("birth_y");
            int birth_m = cursor.getColumnIndex("birth_m");
            int birth_d = cursor.getColumnIndex("birth_d");
            int money = cursor.getColumnIndex("money");
            int bean = cursor.getColumnIndex("bean");
            int mobile = cursor.getColumnIndex("mobile");
            int regdate = cursor.getColumnIndex("regdate");
            int uidStr = cursor.getColumnIndex("uid_str");
            int uidParent = cursor.getColumnIndex("uid_parent");
            int gradeOrg = cursor.getColumnIndex("grade_org");
            int submemberData = cursor.getColumnIndex("submember_data");
            int thirdAuthUid = cursor.getColumnIndex("third_auth_uid");
            int thirdAuthToken = cursor.getColumnIndex("third_auth_token");
            int expireIn = cursor.getColumnIndex("third_auth_expire_in");
            int thirdAuthOkTime = cursor.getColumnIndex("third_auth_ok_time");


            if (thirdAuthUid >= 0) {
                ui.setThirdAuthUid(cursor.getString(thirdAuthUid));
            }
            if (thirdAuthToken >= 0) {
                ui.setThirdAuthToken(cursor.getString(thirdAuthToken));
            }
            if (expireIn >= 0) {
                ui.setThirdAuthExpireIn(cursor.getLong(expireIn));
            }
            if (thirdAuthOkTime >= 0) {
                ui.setThirdAuthOkTime(cursor.getLong(thirdAuthOkTime));
            }

            if (submemberData >= 0) {
                ui.setSubmemberData(cursor.getString(submemberData));
            }

            if (regdate >= 0) {
                ui.regDate = cursor.getLong(regdate);
            }
            if (uidStr >= 0) {
                ui.uidStr = cursor.getString(uidStr);
            }

            if (uidParent >= 0) {
                ui.uidParent = cursor.getString(uidParent);
            }

            if (gradeOrg >= 0) {
                ui.gradeOrg = cursor.getInt(gradeOrg);
            }

            if (uid >= 0) {
                ui.uid = cursor.getInt(uid);
            }
            if (username >= 0) {
                ui.username = cursor.getString(username);
            }
            if (realname >= 0) {
                ui.realName = cursor.getString(realname);
            }
            if (password >= 0) {
                ui.password = cursor.getString(password);
            }
            if (accessToken >= 0) {
                ui.accessToken = cursor.getString(accessToken);
            }
            if (accessTokenExpire >= 0) {
                // Only this read has its own try block. If it fails, the error is logged,
                // accessTokenExpire keeps its earlier value, and the rest of the row is still
                // copied.
                try {
                    ui.accessTokenExpire = cursor.getLong(accessTokenExpire);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (classToken >= 0) {
                ui.classToken = cursor.getString(classToken);
            }
            if (photoUri >= 0) {
                ui.photoUri = cursor.getString(photoUri);
            }
            if (gender >= 0) {
                ui.gender = cursor.getInt(gender);
            }
            if (genderStr >= 0) {
                ui.genderStr = cursor.getString(genderStr);
            }
            if (birth_y >= 0) {
                ui.birthYear = cursor.getInt(birth_y);
            }
            if (birth_m >= 0) {
                ui.birthMonth = cursor.getInt(birth_m);
            }
            if (birth_d >= 0) {
                ui.birthDay = cursor.getInt(birth_d);
            }
            if (money >= 0) {
                ui.money = cursor.getInt(money);
            }
            if (bean >= 0) {
                ui.bean = cursor.getInt(bean);
            }
            if (mobile >= 0) {
                ui.mobile = cursor.getString(mobile);
            }


        }
        // The cursor is closed whether or not a row was found, and before fillBookInfo opens its
        // own, so only one cursor is open at a time.
        if (cursor != null) {
            cursor.close();
        }

        // Book info is merged only when a user row existed, so an empty user table returns null
        // without querying the second table.
        if (ui != null) {
            fillBookInfo(ui);
        }

        return ui;
    }

    /**
     * Changes the given object in place and returns that same object. A null or empty second
     * cursor leaves every field of ui unchanged.
     */
    private UserInfo2 fillBookInfo(UserInfo2 ui) {
        // This URI is written out here rather than taken from ProviderUris, and only the first row
        // of that table is used.
        Uri uri = Uri.parse("content://com.dralatro.personal.personalProvider/mhc_user_books_data");
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);

        // The cursor is closed on the empty-result path too, before returning early.
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            return ui;
        }

        int idxStageCode = c.getColumnIndex("stage");
        int inxGradeCode = c.getColumnIndex("grade");
        int idxGradeStr = c.getColumnIndex("gradeStr");
        int idxSchoolId = c.getColumnIndex("schoolId");
        int idxSchoolName = c.getColumnIndex("schoolName");
        int idxProvinceId = c.getColumnIndex("provinceId");
        int idxCityId = c.getColumnIndex("cityId");
        int idxCountyId = c.getColumnIndex("districtId");
        int idxProvinceStr = c.getColumnIndex("provStr");
        int idxCityStr = c.getColumnIndex("cityStr");
        int idxCountyStr = c.getColumnIndex("districtStr");

        if (idxStageCode >= 0) {
            ui.stage = c.getInt(idxStageCode);
        }
        if (inxGradeCode >= 0) {
            ui.grade = c.getInt(inxGradeCode);
        }
        if (idxGradeStr >= 0) {
            ui.gradeStr = c.getString(idxGradeStr);
        }
        if (idxSchoolId >= 0) {
            ui.schoolId = c.getInt(idxSchoolId);
        }
        if (idxSchoolName >= 0) {
            ui.schoolName = c.getString(idxSchoolName);
        }
        if (idxProvinceId >= 0) {
            ui.provinceId = c.getInt(idxProvinceId);
        }
        if (idxCityId >= 0) {
            ui.cityId = c.getInt(idxCityId);
        }
        if (idxCountyId >= 0) {
            ui.districtId = c.getInt(idxCountyId);
        }
        if (idxProvinceStr >= 0) {
            ui.provStr = c.getString(idxProvinceStr);
        }
        if (idxCityStr >= 0) {
            ui.cityStr = c.getString(idxCityStr);
        }
        if (idxCountyStr >= 0) {
            ui.districtStr = c.getString(idxCountyStr);
        }

        c.close();

        return ui;
    }

    /**
     * The public entry point. Each call runs new queries and returns null when the user-info
     * cursor is null or has no rows.
     */
    public UserInfo2 getUserInfo() {
        return loadUserInfo();
    }

}
