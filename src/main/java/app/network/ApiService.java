/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation, and each method returns a Call that sends nothing until the caller executes or
 * enqueues it. Every relative path ends with the same two fixed segments after its own. GET
 * methods carry arguments as path segments, FormUrlEncoded POSTs as form fields, and Multipart
 * POSTs as parts. Video reaction and status view or share endpoints return a bare Integer, list
 * endpoints a List of models, and account actions an ApiResponse.
 */
package app.network;

import api.model.ApiResponse;
import api.model.Category;
import api.model.Comment;
import api.model.Earnings;
import api.model.FeedItem;
import api.model.Language;
import api.model.Payout;
import api.model.Slide;
import api.model.SuggestedUser;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {

    /**
     * Takes no arguments, so the request URL is the same on every call.
     */
    @GET("slide/all/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<Slide>> getSlides();

    /**
     * The push token is sent under the form name token_f, alongside the user id and that user's
     * key.
     */
    @FormUrlEncoded
    @POST("user/token/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> sendUserToken(
            @Field("user") Integer user,
            @Field("key") String key, // user key
            @Field("token_f") String token);

    /**
     * Retrofit URL-encodes path values by default, so a slash or space in the query becomes one
     * encoded segment rather than new path levels; a null query makes Retrofit throw instead of
     * sending.
     */
    @GET("user/search/{query}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<SuggestedUser>> searchUsers(
            @Path("query") String query);

    /**
     * A GET, so the user id, follower id and key all travel in the URL path rather than in a body.
     */
    @GET("user/follow/{user}/{follower}/{key}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> followUser(
            @Path("user") Integer user,
            @Path("follower") Integer follower,
            @Path("key") String key);

    /**
     * Page comes before user in the path, matching the parameter order here.
     */
    @GET("status/by/me/{page}/{user}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<FeedItem>> getMyStatuses(
            @Path("page") Integer page,
            @Path("user") Integer user);

    /**
     * Each video reaction add or delete posts only the status id, with no user id or key, and
     * reads back an Integer body.
     */
    @FormUrlEncoded
    @POST("video/add/sad/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> addVideoSad(
            @Field("id") Integer id);

    @GET("comment/list/{id}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<Comment>> getComments(
            @Path("id") Integer id);

    @GET("user/followers/{user}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<SuggestedUser>> getFollowers(
            @Path("user") Integer user);

    @GET("user/followings/{user}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<SuggestedUser>> getFollowings(
            @Path("user") Integer user);

    @FormUrlEncoded
    @POST("video/delete/love/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> deleteVideoLove(
            @Field("id") Integer id);

    @GET("withdrawals/by/user/{user}/{key}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<Payout>> getWithdrawals(
            @Path("user") Integer user,
            @Path("key") String key);

    @FormUrlEncoded
    @POST("video/delete/sad/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> deleteVideoSad(
            @Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/delete/angry/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> deleteVideoAngry(
            @Field("id") Integer id);

    /**
     * Order and language are free strings placed directly into the path, after the page number.
     */
    @GET("status/all/{page}/{order}/{language}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<FeedItem>> getStatuses(
            @Path("page") Integer page,
            @Path("order") String order,
            @Path("language") String language);

    @FormUrlEncoded
    @POST("video/add/woow/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> addVideoWoow(
            @Field("id") Integer id);

    /**
     * The profile is requested for user as seen by me; both ids go in the path.
     */
    @GET("user/get/{user}/{me}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> getUser(
            @Path("user") Integer user,
            @Path("me") Integer me);

    @GET("language/all/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<Language>> getLanguages();

    /**
     * Needs no user id or key, so it can be sent before sign-in.
     */
    @FormUrlEncoded
    @POST("support/add/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> sendSupportMessage(
            @Field("email") String email,
            @Field("name") String name,
            @Field("message") String message);

    @FormUrlEncoded
    @POST("video/add/like/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> addVideoLike(
            @Field("id") Integer id);

    /**
     * The path segment is followingstop, though the result type is the same SuggestedUser list as
     * followers and followings.
     */
    @GET("user/followingstop/{user}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<SuggestedUser>> getSuggestedUsers(
            @Path("user") Integer user);

    @FormUrlEncoded
    @POST("video/add/angry/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> addVideoAngry(
            @Field("id") Integer id);

    /**
     * Method and account are posted as plain form fields together with the user id and key.
     */
    @FormUrlEncoded
    @POST("request/withdrawal/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> requestWithdrawal(
            @Field("user") Integer user,
            @Field("key") String key, // user key
            @Field("method") String method,
            @Field("account") String account);

    /**
     * Path order is order, language, page, query, and the parameters follow that order.
     */
    @GET("status/by/query/{order}/{language}/{page}/{query}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<FeedItem>> searchStatuses(
            @Path("order") String order,
            @Path("language") String language,
            @Path("page") Integer page,
            @Path("query") String query);

    @FormUrlEncoded
    @POST("video/delete/haha/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> deleteVideoHaha(
            @Field("id") Integer id);

    /**
     * Returns an Integer body, like the video reactions, but also needs user id and key.
     */
    @FormUrlEncoded
    @POST("status/add/view/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> addStatusView(
            @Field("id") Integer id, // status id
            @Field("user") Integer user, // user id
            @Field("key") String key); // user key

    @FormUrlEncoded
    @POST("video/delete/woow/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> deleteVideoWoow(
            @Field("id") Integer id);

    /**
     * The unnamed image part must be a ready-built MultipartBody.Part that carries its own form
     * name and file name; here the user id is a String part named id.
     */
    @Multipart
    @POST("gif/upload/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> uploadGif(
            @Part MultipartBody.Part image, //image file
            @Part("id") String user,
            @Part("key") String key,
            @Part("title") String title,
            @Part("description") String description,
            @Part("language") String language,
            @Part("categories") String categories);

    /**
     * Registration sends no user key; image is a plain string field, not an uploaded file.
     */
    @FormUrlEncoded
    @POST("user/register/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> registerUser(
            @Field("name") String name,
            @Field("username") String username,
            @Field("password") String password,
            @Field("type") String type,
            @Field("image") String image);

    /**
     * Sends the same parts as uploadGif and differs only in the path.
     */
    @Multipart
    @POST("image/upload/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> uploadImage(
            @Part MultipartBody.Part image, //image file
            @Part("id") String user,
            @Part("key") String key,
            @Part("title") String title,
            @Part("description") String description,
            @Part("language") String language,
            @Part("categories") String categories);

    @FormUrlEncoded
    @POST("video/delete/like/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> deleteVideoLike(
            @Field("id") Integer id);

    /**
     * Path order is page, language, user.
     */
    @GET("status/by/follow/{page}/{language}/{user}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<FeedItem>> getStatusesByFollow(
            @Path("page") Integer page,
            @Path("language") String language,
            @Path("user") Integer user); // user ID

    /**
     * Takes no page, only the language.
     */
    @GET("status/by/random/{language}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<FeedItem>> getRandomStatuses(
            @Path("language") String language);

    @GET("category/popular/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<Category>> getPopularCategories();

    /**
     * The user id is a String here, while the status id stays an Integer.
     */
    @FormUrlEncoded
    @POST("comment/add/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> addComment(
            @Field("user") String user, // user ID
            @Field("id") Integer id, // status id
            @Field("comment") String comment); // comment text

    /**
     * The two unnamed file parts are sent in parameter order, video first and thumbnail second,
     * before the named text parts.
     */
    @Multipart
    @POST("video/upload/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> uploadVideo(
            @Part MultipartBody.Part video, //video file
            @Part MultipartBody.Part thumbnail,
            @Part("id") String user, //my id
            @Part("key") String key, //my key
            @Part("title") String title,
            @Part("description") String description,
            @Part("language") String language,
            @Part("categories") String categories);

    @FormUrlEncoded
    @POST("user/code/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> submitUserCode(
            @Field("user") Integer user,
            @Field("key") String key,
            @Field("code") String code);

    /**
     * The device token is placed in the path, so Retrofit URL-encodes it.
     */
    @GET("device/{tkn}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> registerDevice(
            @Path("tkn") String token); // device token

    @FormUrlEncoded
    @POST("status/add/share/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> addStatusShare(
            @Field("id") Integer id, // status id
            @Field("user") Integer user, // user id
            @Field("key") String key); // user key

    @GET("transaction/by/user/{user}/{key}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<Earnings>> getTransactions(
            @Path("user") Integer user,
            @Path("key") String key);

    @FormUrlEncoded
    @POST("status/delete/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> deleteStatus(
            @Field("id") Integer id, // status id
            @Field("user") Integer user, // user id
            @Field("key") String key); // user key

    @FormUrlEncoded
    @POST("video/add/love/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> addVideoLove(
            @Field("id") Integer id);

    @GET("category/all/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<Category>> getAllCategories();

    @FormUrlEncoded
    @POST("video/add/haha/YOUR_API_KEY/YOUR_API_HASH/")
    Call<Integer> addVideoHaha(
            @Field("id") Integer id);

    /**
     * Sends only the numeric code in the path; the answer comes back as an ApiResponse.
     */
    @GET("version/check/{code}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> checkVersion(
            @Path("code") Integer code);

    /**
     * Unlike the transaction and withdrawal lists, earnings come back as a single ApiResponse.
     */
    @GET("earning/by/user/{user}/{key}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> getEarnings(
            @Path("user") Integer user, // user ID
            @Path("key") String key); // user key

    @FormUrlEncoded
    @POST("user/edit/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> editUser(
            @Field("user") Integer user,
            @Field("key") String key, // user key
            @Field("name") String newName,
            @Field("email") String newEmail,
            @Field("facebook") String newFacebook,
            @Field("twitter") String newTwitter,
            @Field("instagram") String newInstagram);

    @GET("status/by/category/{page}/{order}/{language}/{category}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<FeedItem>> getStatusesByCategory(
            @Path("page") Integer page,
            @Path("order") String order,
            @Path("language") String language,
            @Path("category") Integer category);

    /**
     * The path order is page, order, language, user, but page is the last Java parameter; Retrofit
     * binds by name, so callers must still pass page last.
     */
    @GET("status/by/user/{page}/{order}/{language}/{user}/YOUR_API_KEY/YOUR_API_HASH/")
    Call<List<FeedItem>> getStatusesByUser(
            @Path("order") String order,
            @Path("language") String language,
            @Path("user") Integer user,
            @Path("page") Integer page);

    /**
     * Posted as form fields, not multipart, with the font as an Integer and the colour as a
     * String.
     */
    @FormUrlEncoded
    @POST("quote/upload/YOUR_API_KEY/YOUR_API_HASH/")
    Call<ApiResponse> uploadQuote(
            @Field("id") String id, // user id
            @Field("key") String key, // user key
            @Field("quote") String quote,
            @Field("color") String quoteColor,
            @Field("font") Integer quoteFont,
            @Field("language") String language,
            @Field("categories") String categories);

}
