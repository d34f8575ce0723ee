/*
 * Declares the backend endpoints as Retrofit methods, with paths relative to the client's base
 * URL. Each method only builds a Call, and nothing is sent until that call is executed or
 * enqueued. @Path values fill the braces in the path and @Query values are added to the URL.
 * @Field and @FieldMap values go into the form body of the methods marked @FormUrlEncoded.
 */
package com.zensaro.retrofitManager;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The backend's calls. Every answer is the JSON text of the body.
 */
public interface ApiInterface {
    /**
     * Retrofit throws IllegalArgumentException if the field map holds a null key or value, so
     * callers must fill every entry.
     */
    @FormUrlEncoded
    @POST("login")
    Call<String> loginApi(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("forgot-password")
    Call<String> forgotPasswordApi(@FieldMap Map<String, String> data);

    @GET("languages")
    Call<String> getLanguageListApi();

    @FormUrlEncoded
    @POST("change-language")
    Call<String> changeLanguageApi(@Field("language") String code);

    /**
     * The user ID goes into the path while the new password fields travel in the form body.
     */
    @FormUrlEncoded
    @POST("users/{userId}/change-password")
    Call<String> changePasswordApi(@FieldMap Map<String, String> data, @Path("userId") int userId);

    @FormUrlEncoded
    @POST("contact-us")
    Call<String> ContactUsApi(@FieldMap Map<String, String> data);

    @GET("profile/{userId}")
    Call<String> getUserProfileApi(@Path("userId") int userId);

    @GET("users/{userId}")
    Call<String> getUserDetailsApi(@Path("userId") int userId);

    @FormUrlEncoded
    @POST("profile")
    Call<String> updateProfileApi(@FieldMap Map<String, String> data);

    /**
     * Both paging values are always sent: page 2 with limit 10 requests posts?page=2&limit=10.
     */
    @GET("posts")
    Call<String> getAllPostsApi(@Query("page") int page, @Query("limit") int limit);

    @GET("posts/{postId}")
    Call<String> getPostDetailApi(@Path("postId") int postId);

    @GET("users/{userId}/posts")
    Call<String> getUsersAllPostsApi(@Path("userId") int userId, @Query("page") int page);

    /**
     * A POST without fields is still sent with an empty body, as are the friend, chat and group
     * actions below.
     */
    @POST("posts/{postId}/like")
    Call<String> likePostApi(@Path("postId") int postId);

    @GET("posts/{postId}/likes")
    Call<String> getPostLikesApi(@Path("postId") int postId);

    @GET("posts/{postId}/comments")
    Call<String> getPostCommentsApi(@Path("postId") int postId);

    @FormUrlEncoded
    @POST("posts/{postId}/share")
    Call<String> sharePostApi(@Path("postId") int postId, @Field("description") String description);

    @POST("friends/{userId}/request")
    Call<String> sendFriendRequestApi(@Path("userId") int userId);

    @POST("friends/{userId}/unfriend")
    Call<String> unFriendRequestApi(@Path("userId") int userId);

    /**
     * Both values are form fields, and the sender ID is passed as text rather than as a number.
     */
    @FormUrlEncoded
    @POST("friends/respond")
    Call<String> acceptOrRejectFriendRequestApi(@Field("sender_id") String senderId, @Field("status") String status);

    @GET("friends")
    Call<String> getAllFriendsListApi();

    @GET("friends/pending")
    Call<String> getPendingRequestsApi();

    @GET("people-you-may-know")
    Call<String> getPeopleYouMayKnowApi();

    @GET("notifications")
    Call<String> getNotificationListApi();

    @GET("chats")
    Call<String> getChatListApi();

    @GET("chats/user/{userId}")
    Call<String> getChatDetailApi(@Path("userId") int userId);

    @GET("groups/{groupId}/chat")
    Call<String> getGroupChatDetailApi(@Path("groupId") int groupId);

    /**
     * Both path values are percent-encoded by Retrofit, so a chat type with a slash or space
     * cannot change the path's shape.
     */
    @POST("chats/{chatType}/{chatId}/delete")
    Call<String> deleteChatApi(@Path("chatType") String chatType, @Path("chatId") int chatId);

    @POST("groups/{groupId}/leave")
    Call<String> leaveGroupApi(@Path("groupId") int groupId);

    /**
     * A list field repeats once per element: members [3, 9] sends members%5B%5D=3&members%5B%5D=9,
     * and an empty list sends no members field at all.
     */
    @FormUrlEncoded
    @POST("groups")
    Call<String> createGroupApi(@Field("name") String name, @Field("type") String type, @Field("members[]") List<Integer> members);

    @GET("groups/{groupId}")
    Call<String> getGroupDetailApi(@Path("groupId") int groupId);

    /**
     * The member IDs are sent the same way as in createGroupApi, one repeated field for each ID.
     */
    @FormUrlEncoded
    @POST("groups/{groupId}/members")
    Call<String> updateGroupMembersApi(@Path("groupId") int groupId, @Field("members[]") List<Integer> members);

    @POST("groups/{groupId}/request")
    Call<String> groupJoinRequestApi(@Path("groupId") int groupId);

    @POST("groups/{groupId}/cancel-request")
    Call<String> cancelGroupRequestApi(@Path("groupId") int groupId);

    @GET("events")
    Call<String> getEventsApi();

    /**
     * A null categories value drops the parameter, so the request is plain resourcing.
     */
    @GET("resourcing")
    Call<String> getResourcingPostsApi(@Query("categories") String categories);

    @GET("categories")
    Call<String> getCategoriesApi();

    /**
     * The folder is nullable on purpose: getLibraryApi(null) requests library, while
     * getLibraryApi(4) requests library?folder=4.
     */
    @GET("library")
    Call<String> getLibraryApi(@Query("folder") Integer folderId);

    @GET("companies")
    Call<String> getCompaniesApi();

    @GET("companies/{companyId}/websites")
    Call<String> getCompanyWebsitesApi(@Path("companyId") int companyId);
}
