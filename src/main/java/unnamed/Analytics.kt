/*
 * Gives app.ads.Analytics a second name here; both name one type.
 */
package unnamed

typealias Analytics = app.ads.Analytics
