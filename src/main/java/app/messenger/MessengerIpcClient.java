/*
 * Process-wide client that hands messenger requests to a RequestQueue and returns each request's
 * task. One instance is created lazily, holding a single-thread scheduled executor and the
 * application context. When the current queue refuses a request, send replaces it with a fresh
 * queue and enqueues there, so later requests go to the new queue.
 */
package app.messenger;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import com.google.android.gms.cloudmessaging.MessengerRequest;
import com.google.android.gms.cloudmessaging.RequestQueue;
import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.tasks.Task;

public final class MessengerIpcClient {

    public static MessengerIpcClient instance;
    public final Context context;

    public final ScheduledExecutorService executor;
    public RequestQueue queue = new RequestQueue(this);
    public int nextId = 1;

    public MessengerIpcClient(Context context, ScheduledExecutorService executor) {
        this.executor = executor;
        // Keeps only the application context, so the shared instance holds no reference to a
        // shorter-lived context passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized MessengerIpcClient getInstance(Context context) {
        MessengerIpcClient messengerIpcClient;
        synchronized (MessengerIpcClient.class) {
            if (instance == null) {
                // The single-thread pool is wrapped as unconfigurable, so holders of the executor
                // cannot change its settings.
                instance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"))));
            }
            messengerIpcClient = instance;
        }
        return messengerIpcClient;
    }

    /**
     * Synchronized, so the check, queue swap and enqueue happen as one step relative to other
     * senders.
     */
    public final synchronized Task<Object> send(MessengerRequest messengerRequest) {
        if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            Log.d("MessengerIpcClient", "Queueing ".concat(messengerRequest.toString()));
        }
        // A false result means this queue will not take the request; the queue is then replaced
        // and the request goes to the new one.
        if (!this.queue.enqueue(messengerRequest)) {
            RequestQueue requestQueue = new RequestQueue(this);
            this.queue = requestQueue;
            requestQueue.enqueue(messengerRequest);
        }
        return messengerRequest.taskSource.getTask();
    }
}
