package app.saver

/**
 * Identity restore that takes a non-null value and returns it unchanged.
 */
object SaverRestoreLambda: (Any)-> Any?{
    override fun invoke(p1: Any): Any? {
        return p1
    }
}
