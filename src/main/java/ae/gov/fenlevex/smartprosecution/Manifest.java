/*
 * Holds Android permission name strings as constants, grouped in a nested class named permission.
 */
package ae.gov.fenlevex.smartprosecution;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="ae.gov.fenlevex.smartprosecution.permission.C2D_MESSAGE";

    public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
  }
}
