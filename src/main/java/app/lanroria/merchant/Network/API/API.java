/*
 * Retrofit description of the backend endpoints; each method returns an unstarted Call that a
 * controller hands to APIClient.enqueue. The paths are relative to the client's base URL, and
 * bodies and replies are mapped by that client's converter.
 */
package app.lanroria.merchant.Network.API;

import app.lanroria.merchant.Model.DTO.AssociateRfidTDO;
import app.lanroria.merchant.Model.DTO.ListFleetResponseDTO;
import app.lanroria.merchant.Model.DTO.ListProductTypeResponseDTO;
import app.lanroria.merchant.Model.DTO.RfidResponseDTO;
import app.lanroria.merchant.Model.POJO.AuthData;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface API {

    @POST("auth/login")
    Call<AuthData> login(@Body Map<String, String> credentials);

    @POST("auth/refresh")
    Call<AuthData> refreshToken();

    @GET("fleets")
    Call<ListFleetResponseDTO> listAllFleet();

    @GET("product-types")
    Call<ListProductTypeResponseDTO> listAllProduct();

    @POST("rfid/associate")
    Call<ResponseBody> associateProductTypeToRFID(@Body AssociateRfidTDO associateRfidTDO);

    @GET("rfid/{tid}")
    Call<RfidResponseDTO> getRfidTag(@Path("tid") String tid);
}
