// Stand-in for Firebase Crashlytics' internal CrashlyticsReportJsonTransform (firebase-crashlytics):
// the JSON object-parser type, the report encoder (a report is kept as its JSON text) and the report
// parser, which reads the JSON value back as that text.
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.JsonReader;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.encoders.DataEncoder;
import java.io.IOException;

public final class CrashlyticsReportJsonTransform {
    private CrashlyticsReportJsonTransform() {}

    public interface ObjectParser<T> {
        T parse(JsonReader jsonReader) throws IOException;
    }

    public static final DataEncoder encoder = value -> ((CrashlyticsReport) value).json;

    public static CrashlyticsReport parse(JsonReader jsonReader) throws IOException {
        return new CrashlyticsReport(jsonReader.nextString());
    }
}
