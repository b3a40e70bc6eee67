package app.network;

import okhttp3.FormBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Feedback endpoint, relative to the base URL read from app.properties.
 */
public interface FeedbackApi {
    /**
     * Relative path, resolved against the base URL. With Retrofit that base must end in "/".
     */
    @POST("feedback")
    Call<ResponseBody> submit(@Body FormBody body);
}
