/*
 * Declares the HTTP endpoints that a Retrofit client turns into requests, where each method
 * returns a Call whose response body is converted into the named model type. Fixed-path endpoints
 * sit under /api/, while many GET methods take the whole address through @Url, so the caller
 * assembles the path and query string. Form posts send each String argument as a named field, and
 * three posts send a BetPost object as the request body. One upload uses a multipart request.
 * Nothing is sent until an implementation is created from this interface and a returned Call is
 * executed or enqueued.
 */
package com.zalmerel.app;

import com.zalmerel.app.data.model.BetResponse;
import com.zalmerel.app.data.model.Bets;
import com.zalmerel.app.data.model.BettingModelAboutResponse;
import com.zalmerel.app.data.model.BettingModelHistoryResponse;
import com.zalmerel.app.data.model.BettingModelPurOptionResponse;
import com.zalmerel.app.data.model.BettingModelResultResponse;
import com.zalmerel.app.data.model.BettingModelTPResponse;
import com.zalmerel.app.data.model.BrainTreeTokenModel;
import com.zalmerel.app.data.model.ContestHistoryResponse;
import com.zalmerel.app.data.model.ContestLeaderboardResponse;
import com.zalmerel.app.data.model.ContestPrizesResponse;
import com.zalmerel.app.data.model.ContestRulesResponse;
import com.zalmerel.app.data.model.ContestTodaysPicksResponse;
import com.zalmerel.app.data.model.ContestsResponse;
import com.zalmerel.app.data.model.CountriesResponse;
import com.zalmerel.app.data.model.DBResponse;
import com.zalmerel.app.data.model.DBSearchResponse;
import com.zalmerel.app.data.model.FeedResponse;
import com.zalmerel.app.data.model.FollowingResponse;
import com.zalmerel.app.data.model.FutureOddsMainResponse;
import com.zalmerel.app.data.model.FutureResponse;
import com.zalmerel.app.data.model.GameEventResponce;
import com.zalmerel.app.data.model.GeneralResponse;
import com.zalmerel.app.data.model.HelpResponce;
import com.zalmerel.app.data.model.InjuriesResponse;
import com.zalmerel.app.data.model.LeaderInfoResponse;
import com.zalmerel.app.data.model.LeaderboardResponse;
import com.zalmerel.app.data.model.LoginResponce;
import com.zalmerel.app.data.model.MatchTeamsDetailsResponse;
import com.zalmerel.app.data.model.MatchupResponse;
import com.zalmerel.app.data.model.MaxBetResponse;
import com.zalmerel.app.data.model.NotificationsResponse;
import com.zalmerel.app.data.model.OddsDateWeekResponse;
import com.zalmerel.app.data.model.OddsMainResponse;
import com.zalmerel.app.data.model.OddsResponse;
import com.zalmerel.app.data.model.OffersResponse;
import com.zalmerel.app.data.model.PurchaseTokenResponse;
import com.zalmerel.app.data.model.RegisterResponce;
import com.zalmerel.app.data.model.SportsResponse;
import com.zalmerel.app.data.model.StandingsResponse;
import com.zalmerel.app.data.model.StatesResponse;
import com.zalmerel.app.data.model.StatsResponse;
import com.zalmerel.app.data.model.TrendsResponse;
import com.zalmerel.app.data.model.UFCDetailsResponse;
import com.zalmerel.app.data.model.UFCEventResponce;
import com.zalmerel.app.data.model.UFCMakeAPickResponse;
import com.zalmerel.app.data.model.makeapick.MakeAPickResponce;
import com.zalmerel.app.data.model.openbet.OpenBet;
import com.zalmerel.app.data.model.picks.BetOptions;
import com.zalmerel.app.data.model.picks.BetPost;
import com.zalmerel.app.data.model.picks.Risks;
import com.zalmerel.app.data.model.picks.TeaserPayoutResponse;
import com.zalmerel.app.data.model.standing.StandingsResponce;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Annotated paths that begin with a slash resolve against the host root of the client's base URL,
 * so any path segment on the base URL is dropped for those endpoints. Each returned Call can run
 * only once; repeating a request needs a clone or a fresh method call.
 */
public interface APIInterface {

    @POST("/api/register_user")
    @FormUrlEncoded
    Call<RegisterResponce> create_user(@Field("name") String name, @Field("email") String email,
                                       @Field("password") String password,
                                       @Field("country") String country,
                                       @Field("state") String state);

    /**
     * device and agent travel with the credentials as ordinary form fields. The reply is parsed as
     * LoginResponce, the same type that logout and get_user_record return, so a change to that
     * model affects all three.
     */
    @POST("/api/login_user")
    @FormUrlEncoded
    Call<LoginResponce> logins(@Field("email") String email, @Field("password") String password,
                               @Field("device") String device,
                               @Field("agent") String agent);

    @POST("/api/place_bet")
    Call<BetResponse> postBet(@Body BetPost betPost);

    @POST("/api/logout")
    @FormUrlEncoded
    Call<LoginResponce> logout(@Field("email") String email, @Field("id") String id);

    @POST("/api/send_question")
    @FormUrlEncoded
    Call<HelpResponce> helps(@Field("email") String email, @Field("question") String question);

    /**
     * Takes no parameters, so the fixed path alone selects the data and the result depends only on
     * server state.
     */
    @GET("/api/get_all_sports")
    Call<SportsResponse> getallsports();

    @GET("/api/get_all_countries")
    Call<CountriesResponse> getallcountry();

    @GET("/api/get_all_states")
    Call<StatesResponse> getallstate();

    @GET("/api/contests")
    Call<ContestsResponse> get_contests();

    @FormUrlEncoded
    @POST("/api/forget")
    Call<RegisterResponce> forgotpassword(@Field("email") String email);

    @GET
    Call<LeaderInfoResponse> get_leaderprofile(@Url String url);

    @GET
    Call<FutureOddsMainResponse> get_futureOddsMain(@Url String url);

    @GET
    Call<OffersResponse> get_offers(@Url String url);

    @GET
    Call<StandingsResponse> get_standings(@Url String url);

    @GET
    Call<BettingModelAboutResponse> get_about(@Url String url);

    @GET
    Call<MatchTeamsDetailsResponse> get_match_team_details(@Url String url);

    @GET
    Call<OddsMainResponse> get_oddsMain(@Url String url);

    @GET
    Call<PurchaseTokenResponse> getPurchaseToken(@Url String url);

    @GET
    Call<LeaderboardResponse> get_leaderboard(@Url String url);

    @GET
    Call<FollowingResponse> get_following(@Url String url);

    @GET
    Call<UFCEventResponce> get_fight_event(@Url String url);

    @GET
    Call<InjuriesResponse> get_injuries(@Url String url);

    @GET
    Call<OpenBet> get_open_bets(@Url String url);
    @GET
    Call<StatsResponse> get_stats(@Url String url);

    @GET
    Call<ContestPrizesResponse> get_contest_prizes(@Url String url);
    @GET
    Call<ContestLeaderboardResponse> get_contest_leaderboard(@Url String url);

    @GET
    Call<ContestTodaysPicksResponse> get_contest_todays_picks(@Url String url);

    @GET
    Call<ContestRulesResponse> get_contest_rules(@Url String url);

    @GET
    Call<ContestHistoryResponse> get_contest_history(@Url String url);

    @GET
    Call<TeaserPayoutResponse> get_teaser_payouts(@Url String url);

    @GET
    Call<GameEventResponce> get_game_event(@Url String url);

    @GET
    Call<FutureResponse> get_future(@Url String url);

    @GET
    Call<UFCDetailsResponse> get_match_ufc_details(@Url String url);

    @GET
    Call<Risks> get_risks(@Url String url);

    /**
     * The reply is parsed as LoginResponce, so this lookup shares its model with login and logout.
     */
    @GET
    Call<LoginResponce> get_user_record(@Url String url);


    @GET
    Call<Bets> get_bets(@Url String url);

    @GET
    Call<FeedResponse> get_game_feed_details(@Url String url);

    @GET
    Call<NotificationsResponse> get_notifications(@Url String url);

    @GET
    Call<BettingModelHistoryResponse> get_betting_model_history(@Url String url);

    @GET
    Call<BettingModelResultResponse> get_betting_model_result(@Url String url);

    @GET
    Call<BettingModelTPResponse> get_betting_model_todayPick(@Url String url);

    /**
     * The seven fields are sent as strings, including amount, so number formatting and currency
     * codes are the caller's responsibility.
     */
    @POST("/api/update_betting_model_subscription")
    @FormUrlEncoded
    Call<RegisterResponce> purchaseDoneOK(@Field("user_id") String user_id, @Field("sport") String sport,
                                          @Field("amount") String amount, @Field("purchase_setting") String purchase_setting,
                                          @Field("payment_gateway") String payment_gateway,
                                          @Field("transaction_id") String transaction_id, @Field("currency") String currency);

    /**
     * Differs from purchaseDoneOK only in its path and the extra nonce field. When editing either
     * method, keep the field names that the two share in step.
     */
    @POST("/api/update_betting_model_purchase_subscription")
    @FormUrlEncoded
    Call<RegisterResponce> purchaseDone(@Field("user_id") String user_id, @Field("sport") String sport,
                                        @Field("amount") String amount, @Field("purchase_setting") String purchase_setting,
                                        @Field("payment_gateway") String payment_gateway,
                                        @Field("transaction_id") String transaction_id, @Field("currency") String currency,
                                        @Field("nonce") String nonce);

    /**
     * The whole request, including any sport selector, is carried in the caller-built URL. The
     * reply is parsed as BettingModelPurOptionResponse.
     */
    @GET
    Call<BettingModelPurOptionResponse> getPurchaseOption(@Url String url);

    @GET
    Call<BrainTreeTokenModel> getBrainTreeToken(@Url String url);

    @GET
    Call<BetOptions> get_bet_options(@Url String url);

    /**
     * user_id and method are named parts that the caller builds as RequestBody values. The
     * MultipartBody.Part is left unnamed in its annotation because that part must carry its own
     * Content-Disposition name and filename, and Retrofit does not accept a part name on an
     * annotation for that type.
     */
    @POST("/api/upload_user_file")
    @Multipart
    Call<GeneralResponse> uploadProfileImage(@Part("user_id") RequestBody user_id,
                                             @Part MultipartBody.Part multipartBody,
                                             @Part("method") RequestBody method);


    /**
     * All three values are sent together in a single form, so a caller that changes only the state
     * must still supply the country.
     */
    @FormUrlEncoded
    @POST("/api/change_user_country_state")
    Call<GeneralResponse> changeUserCountryState(@Field("user_id") String userId, @Field("country") String country,
                                                 @Field("state") String state);

    @FormUrlEncoded
    @POST("/api/change_user_name")
    Call<GeneralResponse> changeUsername(@Field("user_id") String userId, @Field("user_name") String userName);

    @FormUrlEncoded
    @POST("/api/change_user_email")
    Call<GeneralResponse> changeUserEmail(@Field("user_id") String userId, @Field("user_email") String userEmail);


    /**
     * The three arguments are sent verbatim as form fields. f_or_u is passed through without any
     * checking on this side.
     */
    @FormUrlEncoded
    @POST("/api/set_following")
    Call<GeneralResponse> setFollowing(@Field("user_id") String userId,
                                       @Field("following_id") String followingId, @Field("f_or_u") String f_or_u);


    /**
     * Fixed path with no parameters. The message arrives parsed as RegisterResponce rather than as
     * a dedicated type.
     */
    @GET("/api/get_customer_service_message")
    Call<RegisterResponce> getCustomerServiceMessage();

    @GET
    Call<OddsResponse> get_odds(@Url String url);

    @GET
    Call<FeedResponse> get_game_feed(@Url String url);

    @GET
    Call<StandingsResponce> get_standing_of_sport(@Url String url);

    @GET
    Call<OddsDateWeekResponse> get_oddsCurrentDayOrWeek(@Url String url);

    @GET
    Call<TrendsResponse> getTrends(@Url String url);

    @GET
    Call<MakeAPickResponce> get_make_a_pick_sport(@Url String url);

    /**
     * Describes a single pick by its game, menu, option, field, date and time, with all nine
     * values sent as strings. Parlay and teaser limits go through the BetPost-based methods below
     * instead.
     */
    @POST("/api/check_max_bet_units")
    @FormUrlEncoded
    Call<MaxBetResponse> checkUserMaxBet(@Field("user_id") String user_id,
                                         @Field("sport") String sport, @Field("v_team_request") String v_team_request,
                                         @Field("h_team_request") String h_team_request,
                                         @Field("menu") String menu, @Field("option") String option,
                                         @Field("field") String field, @Field("game_date") String game_date, @Field("game_time") String game_time);

    /**
     * Sends the same BetPost body as postBet, but to a limit check rather than to bet placement.
     * The reply is parsed as MaxBetResponse, like checkUserMaxBet.
     */
    @POST("/api/check_parlay_max_bet_units")
    Call<MaxBetResponse> getMaxParlayBet(@Body BetPost betPost);

    /**
     * Mirrors getMaxParlayBet exactly except for the path, so the BetPost the caller builds
     * decides which bet shape is being checked.
     */
    @POST("/api/check_teaser_max_bet_units")
    Call<MaxBetResponse> getMaxTeaserBet(@Body BetPost betPost);

    @GET
    Call<UFCMakeAPickResponse> get_make_a_pick_sport_ufc(@Url String url);

    @GET
    Call<MatchupResponse> getMatchup(@Url String url);

    /**
     * Both this method and checkContestPossiblePick are plain GETs that return GeneralResponse.
     * Which contest and pick they refer to is carried only in the caller-built URL.
     */
    @GET
    Call<GeneralResponse> clearContestPick(@Url String url);

    @GET
    Call<GeneralResponse> checkContestPossiblePick(@Url String url);

    /**
     * Posts thirteen string fields, and dates and times are among them, so their format is set by
     * the caller. Team names are sent alongside the team request values, so one submission carries
     * both forms of each side.
     */
    @FormUrlEncoded
    @POST("/api/submit_contest_pick")
    Call<GeneralResponse> submitContestPick(@Field("contest_id") String contestId,
                                            @Field("user_id") String userId, @Field("sport") String sport,
                                            @Field("v_team_name") String vTeamName, @Field("h_team_name") String hTeamName,
                                            @Field("v_team_request") String vTeamRequest, @Field("h_team_request") String hTeamRequest,
                                            @Field("menu") String menu, @Field("option") String option, @Field("field") String field,
                                            @Field("value") String value, @Field("game_date") String gameDate,
                                            @Field("game_time") String gameTime);

    /**
     * Parsed into the same SportsResponse as getallsports, so the two lists share one model even
     * though they come from different paths.
     */
    @GET("/api/get_betting_model_sports")
    Call<SportsResponse> getSportsForBettingModel();

    @GET
    Call<DBResponse> get_db(@Url String url);

    /**
     * Seventeen filter fields. Ranges such as totals, moneylines and years are sent as paired
     * from/to strings. Passing null for an unused filter drops that field from the form rather
     * than sending an empty value.
     */
    @FormUrlEncoded
    @POST("/api/search_head_to_head_db")
    Call<DBSearchResponse> db_search_team(@Field("division") String division, @Field("team") String team, @Field("count") String count,
                                          @Field("where") String where, @Field("favorite") String favorite,
                                          @Field("opponent") String opponent, @Field("total_from") String total_from, @Field("total_to") String total_to,
                                          @Field("day_night") String day_night, @Field("ml_from") String ml_from, @Field("ml_to") String ml_to,
                                          @Field("year_from") String year_from, @Field("year_to") String year_to,
                                          @Field("month") String month, @Field("sport") String sport, @Field("closing_opening_ml") String closing_opening_ml, @Field("closing_opening_total") String closing_opening_total);

    /**
     * Takes the same seventeen fields as db_search_team except that pitcher replaces team, and it
     * posts to its own path. Changes to the shared filters usually need to be made in both
     * methods.
     */
    @FormUrlEncoded
    @POST("/api/search_pitcher_db")
    Call<DBSearchResponse> db_search_pitcher(@Field("division") String division, @Field("pitcher") String pitcher, @Field("count") String count,
                                             @Field("where") String where, @Field("favorite") String favorite,
                                             @Field("opponent") String opponent, @Field("total_from") String total_from, @Field("total_to") String total_to,
                                             @Field("day_night") String day_night, @Field("ml_from") String ml_from, @Field("ml_to") String ml_to,
                                             @Field("year_from") String year_from, @Field("year_to") String year_to,
                                             @Field("month") String month, @Field("sport") String sport, @Field("closing_opening_ml") String closing_opening_ml, @Field("closing_opening_total") String closing_opening_total);

    /**
     * Returns the generic GeneralResponse. The notifications affected are identified only through
     * the URL the caller passes.
     */
    @GET
    Call<GeneralResponse> delete_notifications(@Url String url);

}
