/*
 * Holds a general task Executor, which stores only the first constructor argument.
 * MainThreadExecutor runs each command by posting it to a handler bound to the main looper.
 */
package app.ella.reader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.Executor;

public class TaskExecutors {
    public final Executor executor;

    @VisibleForTesting
    public TaskExecutors(Executor executor, Executor mainThreadExecutor, Executor scheduledExecutor) {
        this.executor = executor;
    }

    public static TaskExecutors instance;

    public static class MainThreadExecutor implements Executor {
        public Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            this.mainHandler.post(command);
        }
    }
}
