/*
 * WorkManager worker whose doWork only logs and reports success, so every scheduled run completes
 * without further work.
 */
package we.studio.insights;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class PullLiveWorker extends Worker {


    public PullLiveWorker(@NonNull Context context,
                          @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        InsightsLog.v("PullLiveWorker is running");
        return Result.success();
    }
}
