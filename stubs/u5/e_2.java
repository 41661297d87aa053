// Stand-in for an unidentified obfuscated library class (u5.e_2) whose b() the app's merged runnables
// call; which library it comes from is not known. It does nothing.
package u5;

public class e_2 {
    public void b() {
    }
}
