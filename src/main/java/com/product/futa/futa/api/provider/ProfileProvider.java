/*
 * Declares the account calls and the wallet calls as one Retrofit service built on the shared
 * adapter. The session-bound calls depend on the header that BaseProvider adds, so the
 * LoginResponse from login must already be stored before they are made. A wallet payment takes two
 * calls in order: getVipayTicket first, then confirmVipay with the code the server sent.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.BaseNoObjectResponse;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.profile.ForgotRequest;
import com.product.futa.futa.api.model.profile.LoginRequest;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.api.model.profile.RegisterRequest;
import com.product.futa.futa.api.model.profile.RegisterResponse;
import com.product.futa.futa.api.model.profile.UpdateProfileRequest;
import com.product.futa.futa.api.model.vifuta.QueryBalanceRequest;
import com.product.futa.futa.api.model.vifuta.QueryBalanceResponse;
import com.product.futa.futa.api.model.vifuta.QueryChargeHistoryRequest;
import com.product.futa.futa.api.model.vifuta.QueryChargeHistoryResponse;
import com.product.futa.futa.api.model.vifuta.QueryChargeRequest;
import com.product.futa.futa.api.model.vifuta.QueryChargeResponse;
import com.product.futa.futa.api.model.vifuta.QueryScoreRequest;
import com.product.futa.futa.api.model.vifuta.QueryScoreResponse;
import com.product.futa.futa.api.model.vifuta.VipayConfirmRequest;
import com.product.futa.futa.api.model.vifuta.VipayConfirmResponse;
import com.product.futa.futa.api.model.vifuta.VipayTicketRequest;
import com.product.futa.futa.api.model.vifuta.VipayTicketResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Account calls and the wallet. Every wallet call and updateProfile need a session (HTTP 401
 * otherwise).
 */
public class ProfileProvider extends BaseProvider {

  public interface ProfileService {
    /**
     * The LoginResponse holds the session id that the interceptor later sends; nothing here stores
     * it, so the caller must.
     */
    @POST("/api/login")
    void login(@Body LoginRequest request, Callback<BaseObjectResponse<LoginResponse>> callback);

    @POST("/api/register")
    void registerEntry(@Body RegisterRequest request, Callback<BaseObjectResponse<RegisterResponse>> callback);

    @POST("/api/updateprofile")
    void updateProfile(@Body UpdateProfileRequest request, Callback<BaseObjectResponse<RegisterResponse>> callback);

    /**
     * The answer has no data object, only the base response.
     */
    @POST("/api/forgot")
    void forgotPassword(@Body ForgotRequest request, Callback<BaseNoObjectResponse> callback);

    /**
     * Balance and score are read by separate calls, each with its own request type.
     */
    @POST("/api/querybalance")
    void queryBalance(@Body QueryBalanceRequest request, Callback<BaseObjectResponse<QueryBalanceResponse>> callback);

    @POST("/api/queryscore")
    void queryScore(@Body QueryScoreRequest request, Callback<BaseObjectResponse<QueryScoreResponse>> callback);

    /** Records a top-up as waiting; it adds nothing to the balance. */
    @POST("/api/querycharge")
    void queryCharge(@Body QueryChargeRequest request, Callback<BaseObjectResponse<QueryChargeResponse>> callback);

    /**
     * The top-up history, returned as a list.
     */
    @POST("/api/querychargehistory")
    void queryChargeHistory(@Body QueryChargeHistoryRequest request,
                            Callback<BaseObjectResponse<List<QueryChargeHistoryResponse>>> callback);

    /** Starts a wallet payment; the server sends a one-time code for confirmVipay. */
    @POST("/api/vipayticket")
    void getVipayTicket(@Body VipayTicketRequest request, Callback<BaseObjectResponse<VipayTicketResponse>> callback);

    /**
     * The second step of a wallet payment, made after getVipayTicket has had the server send the
     * one-time code.
     */
    @POST("/api/vipayconfirm")
    void confirmVipay(@Body VipayConfirmRequest request, Callback<BaseObjectResponse<VipayConfirmResponse>> callback);
  }

  public ProfileProvider(Context context) {
    super(context);
  }

  public ProfileService getProfileService() {
    // Each call returns a new proxy over the same adapter.
    return create(ProfileService.class);
  }
}
