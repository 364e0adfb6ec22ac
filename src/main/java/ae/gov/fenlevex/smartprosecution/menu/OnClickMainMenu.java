/*
 * Callback that receives the index of a tapped main-menu entry.
 */
package ae.gov.fenlevex.smartprosecution.menu;

public interface OnClickMainMenu {
    void tappedOnMainMenu(int index);
}
