package unnamed

typealias Analytics = app.ads.Analytics

typealias EventLogger = app.ads.Analytics
