package account2;

import androidx.lifecycle.LiveData;

import io.reactivex.Completable;
import io.reactivex.Single;

import app.account.data.AccountLiveData;

import app.user.SessionEvent;
import app.user.TokenEntity;
import app.user.UserEntity;
import app.user.UserStatus;

/**
 * Read access to the current session, device and campaign values, plus a few actions that change
 * session state.
 */
public interface SessionInfo {
    boolean isMuted();

    /** The logged-in check, as the match centre names it. */
    default boolean isLoggedIn() {
        return isMuted();
    }

    TokenEntity getConfig();

    boolean isDebug();

    String getAppName();

    String getAppVersion();

    String getDeviceId();


    String getDeviceModel();

    String getOsVersion();

    String getAddUserInfoUrl();

    String getRegisterUrl();

    /** The sign-in pages' addresses, as the login screen names them. */
    default String getLoginUrl() {
        return getAdUnit();
    }

    default String getRegistrationUrl() {
        return getRegisterUrl();
    }

    String getLocale();

    String getRegion();

    String getUserAgent();

    long getTimestamp();

    void flush();

    AccountLiveData getScheduler();

    /** The stored account as LiveData, as the radio service names it. */
    default LiveData<AccountEntity> getUserStatus() {
        return getScheduler();
    }

    /** The signed-in account now (the access gate reads its value without observing it). */
    LiveData<AccountEntity> getUserState();

    /** The sign-in site's subscription page, to which the access gate appends the video's slug. */
    String getSubscriptionUrl();


    void reset();

    /**
     * Boxed, so null can be returned as distinct from true and false.
     */
    Boolean getOptIn();

    UserStatus getState();

    /** The stored rights, as the video screens name them. */
    default UserStatus getUserAccessRights() {
        return getState();
    }

    default UserStatus userAccessRights() {
        return getState();
    }


    String getToken();

    String getAccessToken();

    /** The access token, as the web pages' actk parameter names it. */
    default String getLineItem() {
        return getAccessToken();
    }

    /** The redirect that ends a login or registration. */
    String getUrlLoginDomain();

    /** The redirect that ends the add-user-info page. */
    String getUrlEnrichmentDomain();

    /** The redirect of the profile dashboard. */
    String getUrlUs24ProfileDomain();

    /**
     * Saves the tokens that url carries with postBody's fields and loads the user's rights.
     */
    Single<Boolean> createRequest(String url, UserEntity postBody);

    String getSource();

    String getMedium();
    void putParam(String key,  String value);

    String getCampaign();

    String getContent();

    Single<UserStatus> getHeaders();

    Completable checkSession();

    /* The profile image loader's names (app.image.loader.ProfileImageModelLoader and its fetcher: their
       ProfileRepository is this session): the signed-in account, a session check before a load, and the address a
       user's profile image token is appended to (the sign-in site's, which AuthRepository returns as getDeviceId). */
    default LiveData<AccountEntity> profileState() {
        return getUserState();
    }

    default Completable refreshProfile() {
        return checkSession();
    }

    default String profileImageBaseUrl() {
        return getDeviceId() + "/";
    }

    Single<SessionEvent> fetchTask(String url);

    Single<String> getCallback();

    String getPlatform();


    String getNetwork();


    void clear();

    String getBundleId();

    String getAdUnit();

    String getCreative();

}
