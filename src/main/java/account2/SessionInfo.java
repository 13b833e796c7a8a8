package account2;

import network.CallbackType;
import network.HeaderMap;
import network.NetworkResponse;

import io.reactivex.SingleSource;

import app.account.data.AccountLiveData;

import app.user.SessionEvent;
import app.user.TokenEntity;
import app.user.UserEntity;
import app.user.UserStatus;

import tracking.Tracker;

/**
 * Read access to the current session, device and campaign values, plus a few actions that change
 * session state.
 */
public interface SessionInfo {
    boolean isMuted();

    TokenEntity getConfig();

    boolean isDebug();

    String getAppName();

    String getAppVersion();

    String getDeviceId();


    String getDeviceModel();

    String getOsVersion();

    String getLocale();

    String getRegion();

    String getUserAgent();

    long getTimestamp();

    void flush();

    AccountLiveData getScheduler();


    void reset();

    String getSessionId();

    /**
     * Boxed, so null can be returned as distinct from true and false.
     */
    Boolean getOptIn();

    UserStatus getState();


    String getToken();

    /**
     * Builds a request for path carrying postBody as its body.
     */
    NetworkResponse createRequest(String path, UserEntity postBody);

    String getSource();

    String getMedium();
    void putParam(String key,  String value);

    String getCampaign();

    String getContent();

    HeaderMap getHeaders();

    Tracker getTracker();

    SingleSource<SessionEvent> fetchTask(String id);
    CallbackType getCallback();

    String getPlatform();

    String getProvider();


    String getNetwork();


    void clear();

    String getBundleId();

    String getAdUnit();

    String getCreative();

    String getLineItem();

}
