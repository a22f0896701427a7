/*
 * Declares the Retrofit endpoints the app calls: follower and following lists, follow and
 * notification toggles, push sends, stream and stage setup, group lookups and token rebuilding.
 * Retrofit generates an implementation from these annotations. Each method returns a Call that
 * does nothing until it is executed or enqueued, and its body is parsed into the named response
 * type. Paths that start with a slash resolve from the host root of the base URL, and the others
 * resolve relative to the base URL's path.
 */
package com.bridalio.network

import com.bridalio.model.followers.FollowersListResponseHolder
import com.bridalio.model.followings.FollowingsListResponseHolder
import com.bridalio.model.followingstatus.FollowingStatusResponseHolder
import com.bridalio.model.notifications.NotificationStatusResponseHolder
import com.bridalio.model.notifications.PushData
import com.bridalio.model.notifications.PushToCustomGroupResponseHolder
import com.bridalio.model.push.PushResponseHolder
import com.bridalio.model.token.TokenBody
import com.bridalio.model.token.TokenResponse
import com.bridalio.model.upstream.ChannelDTO
import com.bridalio.model.upstream.CoHostTokenDTO
import com.bridalio.model.upstream.CommissionedUser
import com.bridalio.model.upstream.CompleteResponse
import com.bridalio.model.upstream.GroupResponseData
import com.bridalio.model.upstream.HLSData
import com.bridalio.model.upstream.RecordedStreamDTO
import com.bridalio.model.upstream.SetUPLiveResponseHolder
import com.bridalio.model.upstream.StageDTO
import com.bridalio.model.upstream.UpstreamData

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface LSNetworkService {
	/**
	 * offset_value and limit_value page through the list. Every entry of body is appended as an
	 * extra query parameter.
	 */
	@GET("/users/{member_id}/followers")
	fun getFollowersViaNetwork(
		@Path("member_id") memberID: String,
		@Query("offset_value") offsetValue: Int, @Query("limit_value") limitValue: Int,
		@QueryMap body: Map<String, String>
	): Call<FollowersListResponseHolder>

	@GET("/users/{member_id}/followings")
	fun getFollowingsViaNetwork(
		@Path("member_id") memberID: String,
		@Query("offset_value") offsetValue: Int, @Query("limit_value") limitValue: Int,
		@QueryMap body: Map<String, String>
	): Call<FollowingsListResponseHolder>

	/**
	 * This is a form-encoded POST. following_status is sent as the decimal text of the Int, and
	 * postData adds more fields to the same form.
	 */
	@FormUrlEncoded
	@POST("/users/{member_id}/followings/{target_member_id}")
	fun updateFollowingStatus(
		@Path("member_id") memberID: String,
		@Path("target_member_id") targetMemberID: String,
		@Field("following_status") followingStatus: Int,
		@FieldMap postData: Map<String, String>
	): Call<FollowingStatusResponseHolder>

	/**
	 * Same shape as updateFollowingStatus, but it sets the notification status for one followed
	 * member.
	 */
	@FormUrlEncoded
	@POST("/users/{member_id}/followings/{target_member_id}/notifications")
	fun updateNotificationStatus(
		@Path("member_id") memberID: String,
		@Path("target_member_id") targetMemberID: String,
		@Field("notification_status") notificationStatus: Int,
		@FieldMap postData: Map<String, String>
	): Call<NotificationStatusResponseHolder>

	/**
	 * pushData is serialized as the JSON request body, and the entries of header are added as
	 * request headers on each call.
	 */
	@Headers("Content-Type: application/json")
	@POST("push-api/notifications/notify-group")
	fun sendPushToCustomGroupForLiveStream(
		@HeaderMap header: Map<String, String?>,
		@Body pushData: PushData
	): Call<PushToCustomGroupResponseHolder>

	/**
	 * The HLSData body is serialized by the client's converter, and the conference ID fills the
	 * path.
	 */
	@POST("users/{member_id}/conferences/{conference_id}/enable_hls")
	fun createHLSURL(
		@Path("member_id") memberID: String,
		@Path("conference_id") sessionID: String,
		@Body hlsData: HLSData
	): Call<PushResponseHolder>


	/**
	 * Two similarly named session values go to different places: sessionID fills the conference
	 * path segment and sessionId is sent as the ltdid form field.
	 */
	@FormUrlEncoded
	@POST("users/{member_id}/conferences/{conference_id}/push_notification")
	fun sendPushNotificationsToFollowers(
		@Path("member_id") memberID: String,
		@Path("conference_id") sessionID: String,
		@Field("conference_alias") conferenceAlias: String,
		@Field("stream_id") streamID: String,
		@Field("member_name") senderName: String,
		@Field("ltdid") sessionId: String,
		@FieldMap postData: Map<String, String>
	): Call<PushResponseHolder>

	@POST
	fun triggerCloudFunctionUpdateLiveFollowing(@Url url: String, @Body data: UpstreamData): Call<SetUPLiveResponseHolder>

	@POST
	fun triggerCloudFunctionUpdateLiveUser(@Url url: String, @Body data: UpstreamData): Call<SetUPLiveResponseHolder>

	/**
	 * This call and the ones below it send a map of strings as the JSON body, each to its own path
	 * relative to the base URL.
	 */
	@Headers("Content-Type: application/json")
	@POST("configure-stream")
	fun configureStream(@Body data: Map<String, String?>): Call<RecordedStreamDTO>

	@Headers("Content-Type: application/json")
	@POST("create-channel")
	fun createChannel(@Body req: Map<String, String?>): Call<ChannelDTO>

	/**
	 * With Call<Void>, no response body is parsed, so only the status and headers carry
	 * information.
	 */
	@Headers("Content-Type: application/json")
	@POST("end-stream")
	fun endStream(@Body req: Map<String, String?>): Call<Void>

	@Headers("Content-Type: application/json")
	@POST("create-stage")
	fun createHostConfiguration(@Body req: Map<String, String?>): Call<StageDTO>

	@Headers("Content-Type: application/json")
	@POST("generate-cohost-token")
	fun generateCoHostToken(@Body req: Map<String, String?>): Call<CoHostTokenDTO>

	/**
	 * The three Boolean flags are sent as their text form in the form body, together with the
	 * member ID.
	 */
	@FormUrlEncoded
	@POST("custom-groups/get-all-groups")
	fun getAllGroups(
		@Field("include_system") includeSystemGroup: Boolean,
		@Field("include_user_group") includeUserGroup: Boolean,
		@Field("include_connections") includeConnectionsGroup: Boolean,
		@Field("member_id") memberId: String,
	): Call<CompleteResponse<GroupResponseData>>

	/**
	 * Returns the co-broadcasters of one custom group as a JSON array, with headers supplied by
	 * the caller.
	 */
	@Headers("Content-Type: application/json")
	@GET("users/{member_id}/custom-group/{group_id}/co-broadcasters")
	fun getCommissionedUsers(@HeaderMap header: Map<String, String?>,
							 @Path("member_id") userId: String,
							 @Path("group_id") groupId: String): Call<List<CommissionedUser>>

	/**
	 * Posts a TokenBody as JSON and parses the new tokens from the TokenResponse.
	 */
	@Headers("Content-Type: application/json")
	@POST("access_token")
	fun rebuildToken(@Body body: TokenBody): Call<TokenResponse>
}
