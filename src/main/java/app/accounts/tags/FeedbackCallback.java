package app.accounts.tags;

import android.view.View;
import android.widget.Toast;

import com.example.simplecalculate.ui.activity.FeedbackActivity;

import java.io.IOException;

import g9.b_2;
import g9.d_2;
import g9.w_2;
import h7.h0_2;
import app.calc3.DateUtils;

/**
 * Handles the reply to the feedback request. Both success and failure hide the progress bar first.
 */
public class FeedbackCallback implements d_2<h0_2> {

    public final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity context) {
        this.activity = context;
    }


    @Override
    public void a(b_2<h0_2> call, w_2<h0_2> response) {
        // 请求完成，隐藏加载动画
        activity.progressBar.setVisibility(View.GONE);
        // Only on success is the daily usage count for today raised and the screen closed.
        if (response.a()) {
            h0_2 body = response.b;
            try {
                // 更新使用次数
                String today = DateUtils.today();
                // The count is pre-incremented, so the stored value includes this send.
                activity.usageCounts.put(today, String.valueOf(++activity.count));
                j9.a_2.c.a("请求成功%s", new Object[]{body.q()});
                // 显示成功信息给用户
                Toast.makeText(activity.getApplicationContext(), "发送成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                activity.finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The error body is read for logging; reading it may throw IOException.
                j9.a_2.c.a("请求成功后报错:%s", new Object[]{response.c.q()});
                // The toast shows this literal text, not the error body.
                Toast.makeText(activity.getApplicationContext(), "response.errorBody().string()", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void b(b_2<h0_2> call, Throwable t) {
        // 请求完成，隐藏加载动画
        activity.progressBar.setVisibility(View.GONE);
        j9.a_2.c.a("请求失败:%s", new Object[]{t.getMessage()});
        Toast.makeText(activity.getApplicationContext(), "网络请求失败，请稍后在试", Toast.LENGTH_SHORT).show();
    }

}
