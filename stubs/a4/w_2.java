// Stand-in for an unidentified obfuscated library class (a4.w_2) whose a() the app's merged runnables
// call; which library it comes from is not known. It does nothing.
package a4;

public class w_2 {
    public void a() {
    }
}
