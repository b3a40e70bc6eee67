/*
 * Retrofit callback for the feedback request, and every outcome first hides the activity's
 * progress bar. On a 2xx response it records today's send count in the activity's per-date map,
 * thanks the user, finishes the activity and then logs the body. On an error status it logs and
 * toasts the error body. On a transport failure it logs the message and shows a generic retry
 * toast.
 */
package app.accounts.tags;

import logging.Logger;
import android.view.View;
import android.widget.Toast;

import com.example.simplecalculate.ui.activity.FeedbackActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.calc3.ColorUtils;

public class FeedbackCallback implements Callback<ResponseBody> {

    public final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity context) {
        this.activity = context;
    }


    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // 请求完成，隐藏加载动画
        activity.progressBar.setVisibility(View.GONE);
        // isSuccessful covers status codes 200 to 299; any other status takes the error-body
        // branch even though the server answered.
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            try {
                // 更新使用次数
                String today = ColorUtils.currentDate();
                // The count is pre-incremented, so a count of 2 becomes 3 and "3" is stored under
                // today's date key.
                activity.msgCountMapsRecord.put(today, String.valueOf(++activity.count));
                // 显示成功信息给用户
                Toast.makeText(activity.getApplicationContext(), "发送成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                activity.finish();
                // The body is read for logging last, so a failed read leaves the send confirmed.
                Logger.root.log("请求成功%s", body.string());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The error body is read once, logged and shown; reading it may throw IOException.
                String error = response.errorBody().string();
                Logger.root.log("请求成功后报错:%s", error);
                Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // 请求完成，隐藏加载动画
        activity.progressBar.setVisibility(View.GONE);
        Logger.root.log("请求失败:%s", t.getMessage());
        Toast.makeText(activity.getApplicationContext(), "网络请求失败，请稍后在试", Toast.LENGTH_SHORT).show();
    }

}
