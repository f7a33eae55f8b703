package se.brisatra.quizkampen.connection.client;

import com.squareup.okhttp.RequestBody;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;

interface IQkApiService {
//-------------------------------------------------------------------------------------------------
// Authentication services
//-------------------------------------------------------------------------------------------------

	/**
	 * reloadSuffix is marked encoded, so it is inserted into the path as given and must already be
	 * URL-safe.
	 */
	@POST("users/current_user_games{reloadSuffix}")
	Call<JSONObject> getActiveGames(@Path(value = "reloadSuffix", encoded = true) String reloadSuffix);

	/**
	 * Form variant of the games endpoint used by getActiveGames.
	 */
	@FormUrlEncoded
	@POST("users/current_user_games_f")
	Call<JSONObject> autoLogin(@Field("dt") String dt, @Field("id") String id);
//-------------------------------------------------------------------------------------------------
// Google Cloud Messaging services
//-------------------------------------------------------------------------------------------------

	/**
	 * Register the device's device token with the backend API.
	 * @param deviceToken ID generated from GCM.
	 * @param deviceType whether device is iOS or Android.
	 */
	@FormUrlEncoded
	@POST("users/add_device_token_android")
	Call<JSONObject> updateRegistrationId(@Field("device_token") String deviceToken,
										 @Field("device_type") String deviceType);
//-------------------------------------------------------------------------------------------------
// Game interaction services
//-------------------------------------------------------------------------------------------------

	// Fetch the games with the given ids.
	@FormUrlEncoded
	@POST("games/short_games")
	Call<JSONObject> getGames(@Field("gids") String gids);

	// Start a new game against the given opponent.
	@FormUrlEncoded
	@POST("games/create_game")
	Call<JSONObject> startNewGame(@Field("opponent_id") String oppKey,
								 @Field("mode") String mode);

	// Start a new game in random mode.
	@FormUrlEncoded
	@POST("games/start_random_game")
	Call<JSONObject> startNewRandomGame(@Field("mode") String mode);

	// Start a new game against a bot.
	@POST("games/start_bot_game")
	Call<JSONObject> startNewBotGame();

	// Fetch a single game.
	@FormUrlEncoded
	@POST("games{reloadSuffix}")
	Call<JSONObject> loadGame(@Field("game_id") String gameId, @Path(value = "reloadSuffix", encoded = true) String reloadSuffix);

	// Upload client handled correct answers to the server.
	@FormUrlEncoded
	@POST("games/upload_round_answers")
	Call<JSONObject> uploadRound(@Field("answers") String answers,
								@Field("question_types") String questionTypes,
								@Field("is_image_question_disabled") String isImageQuestionDisabled,
								@Field("lifelines") String lifelines,
								@Field("game_id") String gameId,
								@Field("cat_choice") String catChoice,
								@Field("debug_game") String debugGame);

	// Give up a game.
	@FormUrlEncoded
	@POST("games/give_up")
	Call<JSONObject> giveUpGame(@Field("game_id") String gameId);

	// Accept or deny incoming game requests.
	@FormUrlEncoded
	@POST("games/accept")
	Call<JSONObject> processGameRequest(@Field("accept") String answer,
									   @Field("game_id") String gameId);
	// Send a chat message to an opponent
	@FormUrlEncoded
	@POST("games/send_message")
	Call<JSONObject> postMessage(@Field("game_id") String gameId, @Field("text") String text);
//-------------------------------------------------------------------------------------------------
// User interaction services
//-------------------------------------------------------------------------------------------------

	@FormUrlEncoded
	@POST("users/add_coins_android")
	Call<JSONObject> addCoins(@Field("data") String pixes, @Field("signature") String signature);

	/**
	 * Counterpart of addBlockedUser; both send the other user's key as blocked_id.
	 */
	@FormUrlEncoded
	@POST("users/remove_blocked")
	Call<JSONObject> removeBlockedUser(@Field("blocked_id") String userKey);

	@FormUrlEncoded
	@POST("users/add_blocked")
	Call<JSONObject> addBlockedUser(@Field("blocked_id") String userKey);

	/**
	 * Queries eligibility only. The grant itself is givePremium.
	 */
	@FormUrlEncoded
    @POST("users/can_give_premium")
    Call<JSONObject> canGivePremium(
            @Field("user_id") String userKey);

    /**
     * Receipt, data and signature are passed through unchanged as strings for the server to check.
     */
    @FormUrlEncoded
    @POST("users/give_premium")
    Call<JSONObject> givePremium(
            @Field("user_id") String userKey,
            @Field("android_receipt") String receipt,
            @Field("android_data") String data,
            @Field("android_signature") String signature);

	/**
	 * Same endpoint as createUserByVkId; the two differ only in the social id and token fields.
	 * Facebook uses fid and token.
	 */
	@FormUrlEncoded
	@POST("users/create")
	Call<JSONObject> createUser(@Field("name") String username,
							   @Field("email") String email,
							   @Field("fid") String facebookId,
							   @Field("pwd") String password,
							   @Field("token") String accessToken);
	/**
	 * Vk variant of createUser, sending vk_id and vk_access_token instead of fid and token.
	 */
	@FormUrlEncoded
	@POST("users/create")
	Call<JSONObject> createUserByVkId(@Field("name") String username,
									 @Field("email") String email,
									 @Field("vk_id") String vkId,
									 @Field("pwd") String password,
									 @Field("vk_access_token") String vkAccessToken);

	/**
	 * Changes only the avatar. Other profile fields go through updateUserSettings.
	 */
	@FormUrlEncoded
	@POST("users/update_avatar")
	Call<JSONObject> updateAvatarCode(@Field("avatar_code") String avatarCode);

	// Add an opponent to the current users friend list.
	@FormUrlEncoded
	@POST("users/add_friend")
	Call<JSONObject> addFriend(@Field("friend_id") String userKey);

	// Remove an opponent from the current users friend list.
	@FormUrlEncoded
	@POST("users/remove_friend")
	Call<JSONObject> removeFriend(@Field("friend_id") String userKey);

	// Remove the connection between the user and a Facebook account.
	@POST("users/remove_facebook_connection")
	Call<JSONObject> removeFacebookId();

	/**
	 * Vk counterpart of removeFacebookId. Neither sends a body; the server resolves the current
	 * user itself.
	 */
	@POST("users/remove_vk_connection")
	Call<JSONObject> removeVkId();

	// Fetch statistics for the current user.
	@GET("stats/my_stats")
	Call<JSONObject> getUserStats();

	/**
	 * Separate from getUserStats, which reads stats/my_stats.
	 */
	@GET("stats/my_game_stats")
	Call<JSONObject> getGameStats();

	// Fetch enterprise settings.
	@GET("users/enterprise_settings")
	Call<JSONObject> getEnterpriseSettings();

	// Toplists.
	@GET("users/top_list_rating")
	Call<JSONObject> getTopList();
	/**
	 * Same rating toplist as above, from the lifelines endpoint.
	 */
	@GET("users/top_list_rating_lifelines")
	Call<JSONObject> getTopListLifelines();
	/**
	 * Toplist of question writers rather than players.
	 */
	@GET("users/top_list_writers")
	Call<JSONObject> getWritersTopList();

	// Search for registered users who are also connected to the users Facebook account.
	@FormUrlEncoded
	@POST("users/find_users_facebook")
	Call<JSONObject> searchForFacebookUsers(@Field("fids") String facebookIds, @Field("token") String accessToken);

	// Search for registered users who are also connected to the users Vk account.
	@FormUrlEncoded
	@POST("users/find_users_vk")
	Call<JSONObject> searchForVkUsers(@Field("vk_id") String vkId, @Field("vk_access_token") String vkAccessToken);

	// Search for a user based on username.
	@FormUrlEncoded
	@POST("users/find_user")
	Call<JSONObject> searchForUser(@Field("opponent_name") String username);

	// Fetch suggested opponents.
	@GET("users/find_suggested_opponents")
	Call<JSONObject> findSuggestedOpponents();

	// Request the backend to send a PIN via email.
	@FormUrlEncoded
	@POST("users/request_pin_email")
	Call<JSONObject> requestLoginPin(@Field("email") String email);

	// Login using username and password.
	@FormUrlEncoded
	@POST("users/login")
	Call<JSONObject> login(@Field("name") String username, @Field("pwd") String password);

	// Login using email and password.
	@FormUrlEncoded
	@POST("users/login")
	Call<JSONObject> loginUsingEmail(@Field("email") String email, @Field("pwd") String password);

	// Login using Facebook.
	@FormUrlEncoded
    @POST("users/login_facebook_user")
	Call<JSONObject> loginUsingFacebook(@Field("facebook_id") String facebookId,
			@Field("token") String accessToken);

	// Login using Vk.
	@FormUrlEncoded
	@POST("users/login_vk_user")
	Call<JSONObject> loginUsingVk(@Field("vk_id") String vkId, @Field("vk_access_token") String vkAccessToken);

	// Request the backend to reset the password.
	@FormUrlEncoded
	@POST("users/forgot_pwd")
	Call<JSONObject> resetPassword(@Field("email") String email);

	// Update request to the API with the updated settings.
	@FormUrlEncoded
	@POST("users/update_user")
	Call<JSONObject> updateUserSettings(@Field("name") String username, @Field("email") String email,
			@Field("fid") String facebookId, @Field("pwd") String password,
			@Field("token") String accessToken, @Field("tagline") String statement);
	/**
	 * Vk variant of updateUserSettings on the same endpoint, with vk_id and vk_access_token in
	 * place of fid and token.
	 */
	@FormUrlEncoded
	@POST("users/update_user")
	Call<JSONObject> updateUserSettingsVk(@Field("name") String username, @Field("email") String email,
									   @Field("vk_id") String vkId, @Field("pwd") String password,
									   @Field("vk_access_token") String vkAccessToken, @Field("tagline") String statement);

	/**
	 * All ten fields are posted as strings, so callers convert flags, ids and the timestamp to
	 * text before calling.
	 */
	@FormUrlEncoded
	@POST("web/report_question")
	Call<JSONObject> reportQuestion(@Field("user_id") String user_id,
									@Field("user_name") String user_name,
									@Field("comment") String comment,
									@Field("timestamp") String timestamp,
									@Field("q_id") String q_id,
									@Field("fact") String fact,
									@Field("spelling") String spelling,
									@Field("cat") String cat,
									@Field("content") String content,
									@Field("type") String type);

	// Fetch yearly friends quiz toplist
	@GET("quizzes/yearly_friends_toplist")
	Call<JSONObject> getYearlyFriendsQuizTopList(@Query("year") String year, @Query("facebook_ids") String facebookIds);

	// Fetch friends quiz toplist
	@GET("quizzes/friends_toplist")
	Call<JSONObject> getFriendsQuizTopList(@Query("quiz_id") String quizId, @Query("facebook_ids") String facebookIds);

	// Fetch global quiz toplist
	@GET("quizzes/global_toplist")
	Call<JSONObject> getGlobalQuizTopList(@Query("quiz_id") String quizId);

	// Fetch quiz
	@GET("quizzes/")
	Call<JSONObject> getQuiz(@Query("quiz_id") String quizId);

	// Give quiz.
	@FormUrlEncoded
	@POST("quizzes/my_answers")
	Call<JSONObject> postQuizAnswers(@Query("quiz_id") String quizId, @Field("answer_dicts") String answers, @Field("give_up") String giveUp);

	// Submit question from Crowd page
	@Multipart
	@POST("web/write_question")
	Call<JSONObject> postQuestion(@Part("question") String question,
								  @Part("correct") String correct,
								  @Part("wrong1") String wrong1,
								  @Part("wrong2") String wrong2,
								  @Part("wrong3") String wrong3,
								  @Part("cat_id") String catId,
								  @Part("user_name") String username,
								  @Part("user_id") String userId,
								  @Part("question_type") @QkApiWrapper.QuestionType String type,
								  @Part("image_type") String imageType,
								  @PartMap Map<String, RequestBody> data);

	// Submit promotional code
	@FormUrlEncoded
	@POST("users/promo_code")
	Call<JSONObject> postPromotionalCode(@Field("code") String code);

	// Used to cancel/remove question on the server.
    @FormUrlEncoded
    @POST("crowdquestions/cancel_submitted_question")
    Call<JSONObject> cancelSubmittedQuestion(@Field("q_id") String questionId);

    // Fetches all categories from the server
    @GET("web/categories")
    Call<JSONObject> getCategories();

    /**
     * Fetches crowd questions for rating. Each vote is sent back through postCqmVote.
     */
    @GET("crowdquestions/questions")
    Call<JSONObject> getQuestionsToRate();

    /**
     * Every value, including stars and time, travels as a form string. complaints and
     * no_complaints are separate fields, and both are always sent.
     */
    @FormUrlEncoded
    @POST("crowdquestions/vote")
    Call<JSONObject> postCqmVote(
            @Field("crowdquestion_id") String questionId,
            @Field("stars") String stars,
            @Field("time") String time,
            @Field("answer") String answer,
            @Field("complaints") String complaints,
            @Field("no_complaints") String noComplaints);

    /**
     * Complaint types that can be sent in the complaints field of postCqmVote.
     */
    @GET("crowdquestions/complaint_types")
    Call<JSONObject> getComplaintTypes();

    /**
     * Paged list; page is passed as a query string. The three endpoints below use the same paging.
     */
    @GET("crowdquestions/my_crowd_approved_questions")
    Call<JSONObject> getCrowdApprovedQuestions(@Query("page") String page);

    /**
     * Paged like getCrowdApprovedQuestions.
     */
    @GET("crowdquestions/my_declined_questions")
    Call<JSONObject> getDeclinedQuestions(@Query("page") String page);

    /**
     * Paged like getCrowdApprovedQuestions.
     */
    @GET("crowdquestions/my_editor_approved_questions")
    Call<JSONObject> getEditorApprovedQuestions(@Query("page") String page);

    /**
     * Paged like getCrowdApprovedQuestions.
     */
    @GET("crowdquestions/my_unrated_questions")
    Call<JSONObject> getUnratedQuestions(@Query("page") String page);

    /**
     * POST with no fields or body.
     */
    @POST("tv/create_tv_user")
    Call<JSONObject> createTvUser();

}
