package app.download;

import app.download3.DownloadEntity;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Object-returning methods follow the suspend convention: they take a Continuation and return
 * either the result or a suspension marker.
 */
public interface DownloadDao {
    Object delete(DownloadEntity downloadEntity, Continuation<? super Unit> continuation);

    Object findByKey(String key, Continuation<? super DownloadEntity> continuation);

    Object findByName(String name, Continuation<? super List<DownloadEntity>> continuation);

    Object getAll(Continuation<? super List<DownloadEntity>> continuation);

    Object getLatest(int limit, Continuation<? super List<DownloadEntity>> continuation);

    Object getRecent(Continuation<? super List<DownloadEntity>> continuation);

    Object insert(DownloadEntity downloadEntity, Continuation<? super Unit> continuation);

    Object insertAll(ArrayList arrayList, Continuation continuation);

    pf.a0_2 observeAll();

    Object update(DownloadEntity downloadEntity, Continuation<? super Unit> continuation);
}
