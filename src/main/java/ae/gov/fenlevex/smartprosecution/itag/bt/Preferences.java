package ae.gov.fenlevex.smartprosecution.itag.bt;

public class Preferences {
    /**
     * What on the tag sent an action.
     */
    public enum Source {
        single_click
    }
}
