// Stand-in for a Smartlook SDK extension (com.smartlook.sdk.common.utils.extensions): runs the block.
package com.smartlook.sdk.common.utils.extensions

fun b(block: () -> Unit) {
    block()
}
