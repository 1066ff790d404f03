/*
 * Every value is read from SharedPrefs on each call; none is held in fields. storeLoginResult
 * supplies the token that the sign-in check, the hashed token and the user id depend on.
 * cacheUserProfile supplies the profile that the id falls back on and that the clinic, height,
 * gender, diet plans and login script read. logout clears both of these but leaves the remembered
 * credentials.
 */
package com.obvero.rpm.helper;

import android.util.Base64;

import com.obvero.omh.HealthUnits;
import com.obvero.rpm.constant.Constants;
import com.obvero.rpm.data.api.response.ConsentResponse;
import com.obvero.rpm.data.api.response.LoginResponse;
import com.obvero.rpm.data.api.response.UserProfile;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.model.CacheUser;
import com.obvero.rpm.data.model.HealthData;
import com.obvero.rpm.data.model.UserGender;
import com.obvero.rpm.helper.units.LocalizedUnit;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in session, kept in SharedPrefs under the Constants.StorageKey keys: the token and
 * login time, the login result, the cached profile, the consent state and the last credentials.
 * The user id is the "sub" claim of the token (a JWT).
 */
@Singleton
public class UserAuth {

    /**
     * UNDEFINED stands for nothing stored or an unreadable value. ACTIVE and INACTIVE are the only
     * values setIsConsentSigned writes.
     */
    public enum ConsentStatus {
        UNDEFINED, ACTIVE, INACTIVE
    }

    private final SharedPrefs sharedPrefs;
    private final LocalizedUnit localizedUnit;

    @Inject
    public UserAuth(SharedPrefs sharedPrefs, LocalizedUnit localizedUnit) {
        this.sharedPrefs = sharedPrefs;
        this.localizedUnit = localizedUnit;
    }

    /**
     * Keeps the token (read by the REST clients), the login time and the whole result.
     */
    public void storeLoginResult(LoginResponse loginResponse) {
        sharedPrefs.put(Constants.StorageKey.TOKEN_NAME, loginResponse.getToken());
        sharedPrefs.put(Constants.StorageKey.CACHE_LOGIN_TIME, System.currentTimeMillis());
        sharedPrefs.put(Constants.StorageKey.SESSION, loginResponse);
    }

    /**
     * Empty when nobody is signed in.
     */
    public String getToken() {
        return sharedPrefs.getString(Constants.StorageKey.TOKEN_NAME, "");
    }

    /**
     * SHA-256 of the token, sent instead of the token with each uploaded log.
     */
    public String getHashedToken() {
        return CryptoHelper.INSTANCE.hash(getToken());
    }

    public boolean isUserLogin() {
        // Any stored non-empty token counts as signed in.
        return !getToken().isEmpty();
    }

    public LoginResponse userSession() {
        // Null when no session has been stored, as after logout.
        return sharedPrefs.get(Constants.StorageKey.SESSION, LoginResponse.class, null);
    }

    /**
     * The "sub" claim of a JWT token; null when the token is not a JWT or has no such claim.
     */
    public String detectUserId(String token) {
        if (token == null) return null;
        // split takes a regex, so the dot is escaped. A token with no dot gives one part and
        // returns null.
        String[] parts = token.split("\\.");
        if (parts.length < 2) return null;
        try {
            // JWT segments are base64url without padding, which these flags match. Bad base64
            // throws IllegalArgumentException, which is caught below.
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            // A payload that is not a JSON object throws JSONException and also returns null.
            return new JSONObject(new String(payload, StandardCharsets.UTF_8)).optString("sub", null);
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    /**
     * From the token, or else the cached profile's id.
     */
    public String userId() {
        // The token wins over the profile. For example, a payload with sub "42" gives "42"
        // whatever id the profile holds.
        String id = detectUserId(getToken());
        if (id != null) return id;
        UserProfile user = user();
        return user == null ? null : user.getId();
    }

    /**
     * The clinic (company) the user belongs to, from the cached profile.
     */
    public String clinicId() {
        UserProfile user = user();
        return user == null ? null : user.getCompanyId();
    }

    /**
     * Also takes the unit settings of the profile; a null profile is ignored.
     */
    public void cacheUserProfile(UserProfile userProfile) {
        if (userProfile == null) return;
        sharedPrefs.put(Constants.StorageKey.CACHE_USER_DATA, userProfile);
        localizedUnit.detectConfig(userProfile);
    }

    public UserProfile user() {
        return sharedPrefs.get(Constants.StorageKey.CACHE_USER_DATA, UserProfile.class, null);
    }

    /**
     * Height in centimetres, -1 when the profile has none; a height in feet ("5'10\"") is
     * converted.
     */
    public int height() {
        UserProfile user = user();
        // A missing profile, missing health data or missing height all lead to -1 below.
        HealthData.Height height = user == null || user.getHealthData() == null ? null : user.getHealthData().getHeight();
        if (height == null || height.getValue() == null) return -1;
        try {
            // Any unit other than the FT code, or no unit, is parsed as a plain number and
            // rounded, so "172.6" gives 173.
            if (HealthUnits.FT.getCode().equals(height.getUnit())) {
                // Example: 5'10" loses its quote mark and splits into [5, 10]. That is 5*12+10 =
                // 70 inches, and 70*2.54 = 177.8 rounds to 178. "6'" splits into just [6], giving
                // 72 inches and 183.
                String[] feetInches = height.getValue().replace("\"", "").split("'");
                int inches = Integer.parseInt(feetInches[0].trim()) * 12
                        + (feetInches.length > 1 && !feetInches[1].trim().isEmpty() ? Integer.parseInt(feetInches[1].trim()) : 0);
                return Math.round(inches * 2.54f);
            }
            return Math.round(Float.parseFloat(height.getValue()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The gender as the scale expects it (1 male, 0 female), -1 when the profile has none.
     */
    public int genderCode() {
        UserProfile user = user();
        if (user == null || user.getGender() == null) return -1;
        return UserGender.find(user.getGender()).getPPSex();
    }

    /**
     * The diet plans of the profile as a JSON array, "[]" when there are none.
     */
    public String allDietPlans() {
        UserProfile user = user();
        List<?> plans = user == null || user.getDietPlans() == null ? Collections.emptyList() : user.getDietPlans();
        return new Gson().toJson(plans);
    }

    /**
     * A javascript: URL that puts this session and user into the web portal's local storage and
     * reloads the page, so the portal is signed in as the app is.
     */
    public String loginScript() {
        // JSONObject.quote wraps each text as a quoted, escaped JSON string, which JavaScript
        // reads as a string literal. String.valueOf relies on each object's toString, and a
        // missing session or profile becomes the text "null".
        return "javascript:(function(){window.localStorage.setItem('session'," + JSONObject.quote(String.valueOf(userSession()))
                + ");window.localStorage.setItem('user'," + JSONObject.quote(String.valueOf(user()))
                + ");window.location.reload();})()";
    }

    /**
     * Consent is pending while the server lists consents still to sign.
     */
    public void syncConsentStatus(List<ConsentResponse> consents) {
        // A null list is treated like an empty one. No consents to sign gives ACTIVE; one or more
        // gives INACTIVE.
        setIsConsentSigned(consents == null || consents.isEmpty());
    }

    public void setIsConsentSigned(boolean signed) {
        // Stored by enum name so that getConsentStatus can read it back with valueOf.
        sharedPrefs.put(Constants.StorageKey.CACHE_CONSENT_STATUS, (signed ? ConsentStatus.ACTIVE : ConsentStatus.INACTIVE).name());
    }

    public ConsentStatus getConsentStatus() {
        String status = sharedPrefs.getString(Constants.StorageKey.CACHE_CONSENT_STATUS, ConsentStatus.UNDEFINED.name());
        try {
            // A missing key yields the UNDEFINED name itself. Any stored text that is not a
            // constant name makes valueOf throw, which also falls back to UNDEFINED.
            return ConsentStatus.valueOf(status);
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNDEFINED;
        }
    }

    public boolean isConsentActive() {
        // UNDEFINED is neither active nor pending, so both checks are false right after logout.
        return getConsentStatus() == ConsentStatus.ACTIVE;
    }

    public boolean isConsentPending() {
        return getConsentStatus() == ConsentStatus.INACTIVE;
    }

    /**
     * Remembers the last sign-in for the login form; the password is kept encrypted with the user
     * name as its key.
     */
    public void cacheUserIdentity(CacheUser cacheUser) {
        sharedPrefs.put(Constants.StorageKey.LAST_USER_NAME, cacheUser.getUsername());
        // Order matters: the user name is stored first because updateCachePassword reads it back
        // as the key.
        updateCachePassword(cacheUser.getPassword());
    }

    public void updateCachePassword(String password) {
        // The key is whichever user name was stored last, so a password updated later stays tied
        // to that name.
        String username = sharedPrefs.getString(Constants.StorageKey.LAST_USER_NAME, "");
        sharedPrefs.put(Constants.StorageKey.LAST_USER_PWD, AESHelper.Companion.encryptToString(password, username, AESHelper.BASE_SALT));
    }

    public CacheUser getCacheUserIdentity() {
        String username = sharedPrefs.getString(Constants.StorageKey.LAST_USER_NAME, "");
        // Decryption must use the same user name and salt that updateCachePassword used for
        // encryption.
        String password = AESHelper.Companion.decryptFromString(
                sharedPrefs.getString(Constants.StorageKey.LAST_USER_PWD, ""), username, AESHelper.BASE_SALT);
        return new CacheUser(username.isEmpty() ? null : username, password);
    }

    /**
     * Ends the session; the last credentials stay for the login form.
     */
    public void logout() {
        // Consent is cleared too, so after logout getConsentStatus gives UNDEFINED and both
        // userSession and user give null.
        sharedPrefs.removeAll(Arrays.asList(
                Constants.StorageKey.TOKEN_NAME,
                Constants.StorageKey.CACHE_LOGIN_TIME,
                Constants.StorageKey.SESSION,
                Constants.StorageKey.CACHE_USER_DATA,
                Constants.StorageKey.CACHE_CONSENT_STATUS));
    }
}
