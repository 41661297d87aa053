package app.download;

import java.util.List;

import b8.TabEntry;

import se.Unit;

import we.Continuation;

/**
 * Tab storage. Each method takes a Continuation and returns Object, in the suspending-call style.
 */
public abstract interface TabsDao {
   public abstract Object insertAll(TabEntry[] tabs, Continuation<? super Unit> $completion);

   public abstract Object deleteAll(Continuation<? super Unit> $completion);

   public abstract Object getAllTabs(Continuation<? super List<TabEntry>> $completion);
}
