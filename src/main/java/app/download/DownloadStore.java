package app.download;

import java.util.List;

import se.x_2;

import we.d_2;

import entity.DownloadEntity2;

/**
 * Read, insert and delete operations for DownloadEntity2, each called with a continuation and
 * returning an Object.
 */
public interface DownloadStore {
    Object getAll(d_2<? super List<DownloadEntity2>> $completion);

    Object insert(DownloadEntity2 entity, d_2<? super x_2> $completion);

    Object delete(DownloadEntity2 entity, d_2<? super x_2> $completion);
}
