/*
 * Completes an OpenID authorization code flow with the AppAuth library. onCreate builds an
 * AuthorizationService, restores AuthState and user info from saved state or, on first start,
 * parses the AuthState, authorization response and exception from the launching intent, applies
 * the outcome to the state, then either starts the token exchange or reports an AuthError through
 * BadgeIcon and finishes. onSaveInstanceState writes the two JSON strings onCreate reads back, and
 * onDestroy releases the service's custom tabs binding. tokenExchange builds the token request
 * from the original authorization request and runs it as a background task whose callback receives
 * this activity.
 */
package com.jalnoza.android.engage;

import session.BadgeIcon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.internal.pal.VisibilityBindingAdapter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;

import org.json.JSONException;
import org.json.JSONObject;

import wg.m_2;

import xg.g_2;
import xg.i_2;
import xg.k_2;

public class OpenIDAppAuthTokenActivity extends Activity {
   private static final String TAG = "OpenIDAppAuthTokenActivity";
   public static final int REQUEST_CODE = 0;
   public AuthorizationService authService;
   public AuthState authState;
   /**
    * Set to BadgeIcon.INSTANCE in onCreate; receives the error when authorization fails.
    */
   public BadgeIcon eventSink;
   /**
    * Restored from and saved to the instance state bundle under the "userInfo" key.
    */
   public JSONObject userInfo;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      xg.c_2[] matchers = new xg.c_2[]{new k_2(g_2.a)};
      xg.a_2 browserMatcher = new xg.a_2(matchers);
      yg.b_2 connectionBuilder = yg.b_2.a;
      // tokenExchange later reads this config back from the service to get the connection builder
      // and issuer check flag.
      wg.b_2 config = new wg.b_2(browserMatcher, connectionBuilder);
      this.authService = new AuthorizationService(this, config);
      this.eventSink = BadgeIcon.INSTANCE;
      // Keys match those written in onSaveInstanceState; a malformed value is only passed to
      // VisibilityBindingAdapter.m, leaving the field null.
      if (savedInstanceState != null) {
         if (savedInstanceState.containsKey("authState")) {
            try {
               this.authState = AuthState.b(savedInstanceState.getString("authState"));
            } catch (JSONException e) {
               VisibilityBindingAdapter.m(TAG, "Malformed authorization JSON saved", e);
            }
         }

         if (savedInstanceState.containsKey("userInfo")) {
            try {
               String string = savedInstanceState.getString("userInfo");
               this.userInfo = new JSONObject(string);
            } catch (JSONException e) {
               VisibilityBindingAdapter.m(TAG, "Failed to parse saved user info JSON", e);
            }
         }
      }

      // A restored authState skips this whole block, so a recreated activity does not parse the
      // intent or repeat the exchange.
      if (this.authState == null) {
         Intent intent = this.getIntent();
         if (!intent.hasExtra("authState")) {
            throw new IllegalArgumentException("The AuthState instance is missing in the intent.");
         }
         AuthState restoredState = null;
         try {
            // A malformed JSON string is rethrown as the same IllegalArgumentException used for a
            // missing extra.
            restoredState = AuthState.b(intent.getStringExtra("authState"));
         } catch (JSONException e) {
            VisibilityBindingAdapter.m(TAG, "Malformed AuthState JSON saved", e);
            throw new IllegalArgumentException("The AuthState instance is missing in the intent.");
         }
         this.authState = restoredState;

         // Read the authorization response from the intent, if present
         intent = this.getIntent();
         Set<String> builtInParams = wg.e_2.A;
         VisibilityBindingAdapter.g(intent, "dataIntent must not be null");
         wg.e_2 response;
         // An absent extra gives a null response; a present but malformed one throws
         // IllegalArgumentException.
         if (!intent.hasExtra("net.openid.appauth.AuthorizationResponse")) {
            response = null;
         } else {
            try {
               String responseJson = intent.getStringExtra("net.openid.appauth.AuthorizationResponse");
               response = wg.e_2.r(new JSONObject(responseJson));
            } catch (JSONException e) {
               throw new IllegalArgumentException("Intent contains malformed auth response", e);
            }
         }

         // Read the authorization exception from the intent, if present
         intent = this.getIntent();
         int exceptionMarker = AuthorizationException.f;
         AuthorizationException exception;
         // Parsed like the response: absent gives null, malformed throws IllegalArgumentException.
         if (!intent.hasExtra("net.openid.appauth.AuthorizationException")) {
            exception = null;
         } else {
            try {
               String exceptionJson = intent.getStringExtra("net.openid.appauth.AuthorizationException");
               VisibilityBindingAdapter.e("jsonStr cannot be null or empty", exceptionJson);
               exception = AuthorizationException.e(new JSONObject(exceptionJson));
            } catch (JSONException e) {
               throw new IllegalArgumentException("Intent contains malformed exception data", e);
            }
         }

         // Apply the authorization result to the restored state
         restoredState = this.authState;
         // The condition is true only when exactly one of the two is non-null; both absent or both
         // present make it false.
         VisibilityBindingAdapter.d("exactly one of authResponse or authException should be non-null", response != null ^ exception != null);
         if (exception != null) {
            // The exception is stored on the state only when its field a equals 1; otherwise the
            // state is left as restored.
            if (exception.a == 1) {
               restoredState.g = exception;
            }
         } else {
            // On success the response replaces the stored one and four other fields are cleared; b
            // takes the response's y, falling back to response.b.i when y is null.
            restoredState.d = response;
            restoredState.c = null;
            restoredState.e = null;
            restoredState.a = null;
            restoredState.g = null;
            String scope = response.y;
            restoredState.b = scope == null ? response.b.i : scope;
         }

         // Success goes on to tokenExchange; failure dispatches AuthError code 203
         // "authenticationDenied" and finishes.
         if (response != null) {
            VisibilityBindingAdapter.l("OpenIDAppAuthTokenActivity", "Received AuthorizationResponse.");
            this.tokenExchange(response);
         } else {
            VisibilityBindingAdapter.l("OpenIDAppAuthTokenActivity", "Authorization failed: " + exception);
            this.eventSink.dispatchError(new auth.AuthError("Authorization failed: " + exception, 203, "authenticationDenied"));
            this.finish();
         }
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Dispose the service once, unbinding the custom tabs connection
      AuthorizationService service = this.authService;
      // service.e is set at the end of the first pass, so a later call skips the unbind.
      if (!service.e) {
         i_2 tabManager = service.c;
         // Locking tabManager keeps the connection check, unbind and reset from interleaving with
         // other code that locks the same object.
         synchronized (tabManager) {
            if (tabManager.d != null) {
               Context context = tabManager.a.get();
               // With no context left, unbinding is skipped but tabManager.b is still reset.
               if (context != null) {
                  context.unbindService(tabManager.d);
               }
               tabManager.b.set(null);
               zg.a_2.a("CustomTabsService is disconnected");
            }
         }
         service.e = true;
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      // Only non-null values are written; an absent key makes onCreate fall back to the intent for
      // authState.
      if (this.authState != null) {
         outState.putString("authState", this.authState.c());
      }

      if (this.userInfo != null) {
         outState.putString("userInfo", this.userInfo.toString());
      }

   }

   private void tokenExchange(final wg.e_2 response) {
      // No extra parameters are sent; the empty map still goes through the filter below.
      Map<String, String> additionalParameters = Collections.emptyMap();
      VisibilityBindingAdapter.g(additionalParameters, "additionalExchangeParameters cannot be null");
      String authorizationCode = response.e;
      // Without an authorization code no exchange request can be built, so it throws
      // IllegalStateException.
      if (authorizationCode == null) {
         throw new IllegalStateException("authorizationCode not available for exchange request");
      }

      // Build the code exchange request from the original authorization request
      wg.d_2 request = response.b;
      AuthorizationServiceConfiguration configuration = request.a;
      String clientId = request.b;
      VisibilityBindingAdapter.e("clientId cannot be null or empty", clientId);
      new LinkedHashMap<>();
      VisibilityBindingAdapter.e("grantType cannot be null or empty", "authorization_code");
      // The redirect URI comes from the original request; a null one passes these checks but
      // throws further down before the request is built.
      Uri redirectUri = request.h;
      if (redirectUri != null) {
         VisibilityBindingAdapter.g(redirectUri.getScheme(), "redirectUri must have a scheme");
      }
      String codeVerifier = request.l;
      if (codeVerifier != null) {
         wg.g_2.a(codeVerifier);
      }
      VisibilityBindingAdapter.h("authorization code must not be empty", authorizationCode);
      Map<String, String> filteredParameters = wg.a_2.b(additionalParameters, m_2.k);
      String nonce = request.k;
      // Example: a nonce of "" becomes null, so an empty nonce is never sent.
      String tokenNonce = TextUtils.isEmpty(nonce) ? null : nonce;
      if (redirectUri == null) {
         throw new IllegalStateException("no redirect URI specified on token request for code exchange");
      }
      Map<String, String> requestParameters = Collections.unmodifiableMap(filteredParameters);
      // The grant type is fixed to "authorization_code", and the original request's code verifier
      // is passed along with the code.
      m_2 tokenRequest = new m_2(configuration, clientId, tokenNonce, "authorization_code", redirectUri, null,
              authorizationCode, null, codeVerifier, requestParameters);

      ClientAuthentication clientAuth;
      try {
         // If client authentication cannot be built, the method returns without sending a request,
         // dispatching an error, or finishing.
         clientAuth = this.authState.a();
      } catch (ClientAuthentication.UnsupportedAuthenticationMethod e) {
         VisibilityBindingAdapter.m(TAG, "Token request cannot be made, client authentication for the token "
                 + "endpoint could not be constructed (%s)", e);
         return;
      }

      AuthorizationService service = this.authService;
      auth.TokenExchangeCallback callback = new auth.TokenExchangeCallback(this);
      service.a();
      zg.a_2.a("Initiating code exchange request to %s", configuration.b);
      wg.b_2 serviceConfig = service.b;
      yg.a_2 requestConnectionBuilder = serviceConfig.b;
      Boolean skipIssuerHttpsCheck = serviceConfig.c;
      // The token request runs as a background task, and TokenExchangeCallback receives the result
      // with this activity.
      new AuthorizationService.TokenRequestTask(tokenRequest, clientAuth, requestConnectionBuilder, callback,
              skipIssuerHttpsCheck).execute(new Void[0]);
   }
}
