package function.jobs

import androidx.lifecycle.ViewModel

/**
 * State of the link screen that outlives a configuration change: the page url it works on.
 */
class FunctionViewModel : ViewModel() {
    /**
     * Empty until the screen sets it. It survives rotation along with the ViewModel.
     */
    var url: String = ""
}
