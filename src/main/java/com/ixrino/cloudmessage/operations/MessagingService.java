/*
 * Declares the Retrofit calls to the messaging server and related hosts. Each method returns an
 * unexecuted Call, which the caller runs with execute(), as AuthTokenAuthenticator does for
 * rebuildToken, or queues with a callback such as RetrofitCallback. Paths that start with a slash
 * resolve from the host root and drop any path in the base URL. Paths without a slash are appended
 * to the base URL. Methods that take an @Url argument use the URL they are given.
 */
package com.ixrino.cloudmessage.operations;

import com.ixrino.cloudmessage.dto.ApplicationSettingsData;
import com.ixrino.cloudmessage.dto.MarketList;
import com.ixrino.cloudmessage.dto.SignatureResponse;
import com.ixrino.cloudmessage.dto.Signup;
import com.ixrino.cloudmessage.dto.TokenResponse;
import com.ixrino.cloudmessage.dto.UserStatusResponse;
import com.ixrino.cloudmessage.model.CloudConfig;
import com.ixrino.cloudmessage.model.UsersList;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MessagingService {

    @GET("/api/v1/messages/search")
    Call<JsonObject> searchSentMessages(@Query("q") String queryString, @Query("ltdid") String ltdid,
                                        @Query("signature") String signature, @Query("time_stamp") String time_stamp,
                                        @Query("page") int pageNumber, @Query("per_page") int perPageData);

    @FormUrlEncoded
    @POST("oauth/apps/upload-feedback")
    Call<Void> sendFeedbackViaCMLM(@Field("access_token") String accessToken,
                                   @Field("content") String content, @Field("application_version") String appVersion,
                                   @Field("app_name") String appName, @Field("os") String os,
                                   @Field("hardware") String hardware,
                                   @Field("internet_connection") String internetConnection);

    /**
     * Bracketed names such as feedback[content] are sent exactly as written and group the values
     * under a feedback key in the form body.
     */
    @FormUrlEncoded
    @POST("feedbacks")
    Call<Void> sendFeedbackViaMessaging(@Field("ltdid") String ltdid, @Field("member_id") String memberId,
                                        @Field("feedback[content]") String content, @Field("feedback[application_version]") String appVersion,
                                        @Field("feedback[application_name]") String appName, @Field("feedback[os]") String os,
                                        @Field("feedback[hardware]") String hardware,
                                        @Field("feedback[internet_connection]") String internetConnection);

    @FormUrlEncoded
    @POST("signup")
    Call<Signup> signUp(@Field("ltdid") String ltdId, @Field("member_id") String memberId,
                        @Field("first_name") String firstName, @Field("last_name") String lastName);

    @GET("user_signature")
    Call<SignatureResponse> getUserSignature(@Query("ltdid") String ltdid
            , @Query("member_id") String memberId);

    @GET("list-v2.json")
    Call<MarketList> fetchMarkets();

    /**
     * The whole target comes from the url argument, so the base URL applies only if the argument
     * is relative.
     */
    @GET
    Call<UserStatusResponse> canUserGoLive(@Url String url);

    @GET("/api/v1/application_settings")
    Call<ApplicationSettingsData> getApplicationSettings(@Query("ltdid") String ltdId,
                                                         @Query("time_stamp") String timeStamp,
                                                         @Query("signature") String signature,
                                                         @Query("member_id") String memberId);

    @GET
    Call<CloudConfig> fetchCloudConfig(@Url String url);

    @GET
    Call<UsersList> fetchExternalBetaUsers(@Url String url);

    @FormUrlEncoded
    @POST("auto_login")
    Call<TokenResponse> autoLogin(@Field("user[username]") String userName, @Field("user[password]") String password,
                                  @Field("select_member_id") String memberId);

    /**
     * The JSONObject field goes into the form as its toString() text, so the user field holds JSON
     * such as {"refresh_token":"..."}, the object built in AuthTokenAuthenticator.
     */
    @FormUrlEncoded
    @POST("access_token")
    Call<TokenResponse> rebuildToken(@Field("user") JSONObject jsonObjectOfUser);

    /**
     * The signature is sent under the bracketed key user[signature], in the same way as the
     * feedback fields.
     */
    @FormUrlEncoded
    @POST("update_user_signature")
    Call<Void> updateUserSignature(@Field("ltdid") String ltdid, @Field("member_id") String memId,
                                   @Field("user[signature]") String signature);


}
