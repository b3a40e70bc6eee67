package app.network;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Callback;

/**
 * Holds what a feedback request needs: the base URL, an optional client (null uses a default one)
 * and the reply callback.
 */
public class FeedbackClient {
    public final String baseUrl;
    public OkHttpClient httpClient;
    public Callback<ResponseBody> callback;

    /**
     * Only the base URL is required; httpClient and callback are assigned afterwards.
     */
    public FeedbackClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
