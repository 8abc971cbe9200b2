/*
 * Each run calls refreshView on the JavaUserAdvanced instance given to the constructor.
 */
package ds.user;

final class JavaUserAdvancedClosure106 implements Runnable {
    
    final public void run()  {
        owner.refreshView();
    }
    
    private JavaUserAdvanced owner;
    
    JavaUserAdvancedClosure106(JavaUserAdvanced advanced) {owner = advanced;}
}
