package app.messenger;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

/**
 * Sends a request bundle to the messaging service through the process's IPC client, as a two-way
 * request whose answer is the service's data bundle.
 */
public final class DataRequestSender {
    public final Context context;

    public DataRequestSender(Context context) {
        this.context = context;
    }

    public Task<Object> sendRequest(Bundle data) {
        // One client is shared per process by all senders.
        MessengerIpcClient client = MessengerIpcClient.getInstance(context);
        int id;
        // Ids are taken under the client's lock, so concurrent senders never get the same id.
        synchronized (client) {
            id = client.nextId++;
        }
        return client.send(new DataRequest(id, 1, data));
    }
}
