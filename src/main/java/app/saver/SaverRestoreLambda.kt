/*
 * Identity restore function that returns the stored value unchanged.
 */
package app.saver

object SaverRestoreLambda: (Any)-> Any?{
    override fun invoke(value: Any): Any? {
        return value
    }
}
