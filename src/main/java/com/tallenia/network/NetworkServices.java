package com.tallenia.network;

import com.tallenia.model.group.GroupData;
import com.tallenia.model.group.v2.V2Response;
import com.tallenia.model.member.MemberData;
import com.tallenia.model.member.v2.V2MembersResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * This class act as Network layer for the Library. It contains all methods
 * related to Quick chat.
 */
public interface NetworkServices {

    /**
     * Use this service to fetch dashboard groups like system, user-custom, connections, etc.
     *
     * @param includeSystem      include_system -> true for system groups
     * @param includeUserCustom  include_user_group -> true for user custom groups
     * @param includeConnections include_connections -> true for connection groups
     * @param memberId           member_id -> ltd_id
     * @return {@link GroupData}
     */
    @FormUrlEncoded
    @POST("custom-groups/get-all-groups")
    Call<GroupData> getAllGroups(@Field("include_system") boolean includeSystem,
                                 @Field("include_user_group") boolean includeUserCustom,
                                 @Field("include_connections") boolean includeConnections,
                                 @Field("member_id") String memberId);

    /**
     * Use this service to fetch dashboard groups like system, user-custom, connections, etc.
     *
     * @param includeSystem      include_system -> true for system groups
     * @param includeUserCustom  include_user_group -> true for user custom groups
     * @param includeConnections include_connections -> true for connection groups
     * @param memberId           member_id -> ltd_id
     * @param watchHistory       include_los_group -> true to include the LOS group
     * @return {@link GroupData}
     */
    @FormUrlEncoded
    @POST("custom-groups/get-all-groups")
    Call<GroupData> getAllGroups(@Field("include_system") boolean includeSystem,
                                 @Field("include_user_group") boolean includeUserCustom,
                                 @Field("include_connections") boolean includeConnections,
                                 @Field("member_id") String memberId,
                                 @Field("include_los_group") boolean watchHistory);

    /**
     * Use this service to fetch members list of custom groups
     *
     * @param groupId    group_id -> get custom group id
     * @param pageSize   page_size
     * @param pageNumber page_number
     * @return {@link MemberData}
     */
    @FormUrlEncoded
    @POST("custom-groups/get-all-group-members-paged")
    Call<MemberData> getAllGroupMembersPaged(@Field("group_id") int groupId,
                                             @Field("page_size") int pageSize,
                                             @Field("page_number") int pageNumber);

    /**
     * Use this service to fetch members list of system groups.
     *
     * @param memberId  member_id -> ltd_id
     * @param groupName group_name -> get group name
     * @param pageSize  page_size -> get members of given page size
     * @param pageNo    page_number -> appropriate for pagination
     * @return {@link MemberData}
     */
    @FormUrlEncoded
    @POST("custom-groups/get-system-groups-paged-members")
    Call<MemberData> getSystemGroupMembersPaged(@Field("member_id") String memberId,
                                                @Field("group_name") String groupName,
                                                @Field("page_size") int pageSize,
                                                @Field("page_number") int pageNo);

    /**
     * Use this service to request encoding of an uploaded attachment via Zencoder (v2)
     *
     * @param attachmentType type of attachment either image, doc, video, etc
     * @param s3key          key for file upload in s3 bucket
     * @param platformName   name of platform
     * @param memberId       ltd_id
     * @param threadId       id of thread to submit document
     * @param messageId      id of message
     * @param authorization  passing signature for authorization
     * @param timestamp      current timestamp
     * @param nonce          value sent as the "_" query parameter
     * @return {@link Void} nothing to expect
     */
    @FormUrlEncoded
    @POST("api/v2/quick_chat/encode_attachment")
    Call<Void> encodeViaZencoder(@Field("attachment_type") String attachmentType,
                                 @Field("s3key") String s3key,
                                 @Field("platform") String platformName,
                                 @Field("ltdid") String memberId,
                                 @Field("thread_id") String threadId,
                                 @Field("message_id") String messageId,
                                 @Query("signature") String authorization,
                                 @Query("time_stamp") String timestamp,
                                 @Query("_") String nonce);

    /**
     * Same attachment-encoding request as encodeViaZencoder, but posted to a path without the
     * "api/v2" prefix and sending the member as "member_id" instead of "ltdid". Fields go in the
     * form body, while signature, time_stamp and "_" travel as URL query parameters. Relative
     * paths resolve against the Retrofit base URL, so the target host depends on which instance is
     * used.
     */
    @FormUrlEncoded
    @POST("quick_chat/encode_attachment")
    Call<Void> encodeViaZencoderForCloud(@Field("attachment_type") String attachmentType,
                                         @Field("s3key") String s3key,
                                         @Field("platform") String platformName,
                                         @Field("member_id") String memberId,
                                         @Field("thread_id") String threadId,
                                         @Field("message_id") String messageId,
                                         @Query("signature") String authorization,
                                         @Query("time_stamp") String timestamp,
                                         @Query("_") String nonce);

    /**
     * The v3 overload differs from v2 by the mention_users_info query and the caption_type field.
     * Overloads are picked by argument list, so passing the two extra arguments selects this
     * endpoint. Retrofit turns non-String values into strings with its converter, by default
     * toString(), so receivers, thread and mentionUsersInfo go out as JSON text.
     * mention_users_info rides in the URL, so a long list lengthens the request line.
     */
    @FormUrlEncoded
    @POST("api/v3/quick_chat/send_push_notification")
    Call<Void> sendChatPushNotification(@Field("text") String text,
                                        @Field("platform") String platform,
                                        @Field("ltdid") String memberId,
                                        @Field("title") String title,
                                        @Field("sender_name") String senderName,
                                        @Field("push_type") String pushType,
                                        @Field("chat_message_id") String messageId,
                                        @Field("receivers") JSONArray receivers,
                                        @Field("thread") JSONObject thread,
                                        @Query("signature") String authorization,
                                        @Query("time_stamp") String timestamp,
                                        @Query("_") String nonce,
                                        @Query("mention_users_info") JSONArray mentionUsersInfo,
                                        @Field("caption_type") String captionType);

    /**
     * The v2 push endpoint takes no mentions or caption type. Otherwise it matches the v3 overload
     * field for field, with signature, time_stamp and "_" in the query string and the rest in the
     * form body.
     */
    @FormUrlEncoded
    @POST("api/v2/quick_chat/send_push_notification")
    Call<Void> sendChatPushNotification(@Field("text") String text,
                                        @Field("platform") String platform,
                                        @Field("ltdid") String memberId,
                                        @Field("title") String title,
                                        @Field("sender_name") String senderName,
                                        @Field("push_type") String pushType,
                                        @Field("chat_message_id") String messageId,
                                        @Field("receivers") JSONArray receivers,
                                        @Field("thread") JSONObject thread,
                                        @Query("signature") String authorization,
                                        @Query("time_stamp") String timestamp,
                                        @Query("_") String nonce);

    /**
     * Counterpart of the v3 push call for the path without the "api/vN" prefix. It keeps the
     * mention_users_info query and caption_type field but names the sender field "member_id"
     * rather than "ltdid". Receivers and thread are sent as their JSON text, the same as the other
     * push calls.
     */
    @FormUrlEncoded
    @POST("quick_chat/send_push_notification")
    Call<Void> sendChatPushNotificationForCloud(@Field("text") String text,
                                                @Field("platform") String platform,
                                                @Field("member_id") String memberId,
                                                @Field("title") String title,
                                                @Field("sender_name") String senderName,
                                                @Field("push_type") String pushType,
                                                @Field("chat_message_id") String messageId,
                                                @Field("receivers") JSONArray receivers,
                                                @Field("thread") JSONObject thread,
                                                @Query("signature") String authorization,
                                                @Query("time_stamp") String timestamp,
                                                @Query("_") String nonce,
                                                @Query("mention_users_info") JSONArray mentionUsersInfo,
                                                @Field("caption_type") String captionType);

    /**
     * Use this service to fetch system groups for user from respected end point specified through base url
     *
     * @param apiKey ApiKey for access
     * @param userId Logged in ltd_id
     * @return {@link V2Response}
     */
    @GET("GetAllGroups")
    Call<V2Response> fetchV2SystemGroups(@Query("apiKey") String apiKey,
                                         @Query("ltdUserId") String userId);

    /**
     * Use this service to fetch system group members
     *
     * @param apiKey     ApiKey for access
     * @param userId     Applicable id of member
     * @param groupName  Name of group for fetch
     * @param pageSize   size of the page
     * @param pageNumber number of page to fetch data
     * @return {@link V2MembersResponse}
     */
    @GET("GetUserGroupMembersPaged")
    Call<V2MembersResponse> fetchV2SystemGroupMembers(@Query("apiKey") String apiKey,
                                                      @Query("ltdUserId") String userId,
                                                      @Query("groupName") String groupName,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("pageNumber") int pageNumber);

    /**
     * Use this call to resolve the QuickChat threads upto specified version
     *
     * @param authorization    for authorizing the request
     * @param timestamp        current timestamp
     * @param firebaseUrl      Url for database connection
     * @param memberId         Id of current logged in member
     * @param threadId         for terminating resolution on particular thread
     * @param resolutionFactor version mentioning till which thread should be resolved
     * @return {@link Void} nothing to response.
     */
    @FormUrlEncoded
    @POST("quick-chat/group-resolution")
    Call<Void> resolveThreadGroups(@Field("signature") String authorization,
                                   @Field("time_stamp") String timestamp,
                                   @Field("firebase_url") String firebaseUrl,
                                   @Field("member_id") String memberId,
                                   @Field("thread_id") String threadId,
                                   @Field("version") int resolutionFactor);
}
