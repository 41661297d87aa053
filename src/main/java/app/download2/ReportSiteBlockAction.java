/*
 * Suspend lambda that logs an analytics event when a download starts or finishes on one of a fixed
 * set of sites. It acts only if a remote config flag is true, takes the host of the captured site
 * URL, and maps the first site name found in the host to an event name. invoke creates a copy
 * carrying the same site and flag, then runs the body directly.
 */
package app.download2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads.Analytics;
import app.ads.Utils;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(
        c = "com.melrivia.video.downloader.services.DownloadWorker$reportSiteBlock$2",
        f = "DownloadWorker.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ReportSiteBlockAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // True gives the suffix _Start, false gives ed; the suffix is appended to the event name.
    public final boolean fromStart;
    public final String site;

    // The argument order is site, completion, then the flag; create passes them in the same order.
    public ReportSiteBlockAction(String site, Continuation completion, boolean fromStart) {
        super(2, completion);
        this.fromStart = fromStart;
        this.site = site;
    }

    @NotNull
    public final Continuation create(@Nullable Object value, @NotNull Continuation<?> completion) {
        return (Continuation) (new ReportSiteBlockAction(this.site, (Continuation) completion, this.fromStart));
    }

    @Nullable
    public final Object invoke(@Nullable Object receiver, @Nullable Object completion) {
        return ((ReportSiteBlockAction) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        String startStr = this.fromStart ? "_Start" : "ed";
        // Read from the shared remote config instance on each run; when false, nothing is logged.
        if (FirebaseRemoteConfig.getInstance().getBoolean("fav_sites")) {
            String eventName;
            String host = Utils.INSTANCE.extractHost(this.site);
            // A URL whose host can't be extracted becomes empty, matches no site name and so logs
            // nothing.
            if (host == null) {
                host = "";
            }

            // Matching is a case-insensitive substring test in this order, and the first hit wins;
            // a host containing two names takes the earlier one.
            if (StringsKt.contains(host, "pinterest", true)) {
                eventName = "Pinterest_Download";
            } else if (StringsKt.contains(host, "reddit", true)) {
                eventName = "Reddit_Download";
            } else if (StringsKt.contains(host, "imdb", true)) {
                eventName = "Imdb_Download";
            } else if (StringsKt.contains(host, "dailymotion", true)) {
                eventName = "Dailymotion_Download";
            } else if (StringsKt.contains(host, "9gag", true)) {
                eventName = "9gag_Download";
            } else if (StringsKt.contains(host, "vimeo", true)) {
                eventName = "Vimeo_Download";
            } else {
                // A host matching none of the names returns here without logging.
                if (!StringsKt.contains(host, "tumblr", true)) {
                    return Unit.INSTANCE;
                }

                eventName = "Tumblr_Download";
            }

            // For example, a base name X_Download becomes X_Download_Start when fromStart is true
            // and X_Downloaded when it is false.
            eventName = eventName + startStr;
            // The screen and category strings are fixed; only the event name varies.
            Analytics.logEvent("Explore Sites Screen", eventName, "Main");
        }

        return Unit.INSTANCE;
    }
}
