/*
 * Declares a one-method callback that passes a boxed Boolean, which may be null.
 */
package wei.mark.standout;

public interface Onclickfloating {
    void onclickbtn(Boolean isClicked);
}
