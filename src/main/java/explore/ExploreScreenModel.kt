/*
 * Holds one explore entry: display name, icon drawable resource and page URL.
 */
package explore

data class ExploreScreenModel(
    val name: String,
    val drawableId: Int,
    val pageUrl: String
)
