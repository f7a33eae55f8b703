/*
 * Holds custom permission name strings as compile-time constants inside a nested permission class,
 * for reference by field rather than literal.
 */
package se.brisatra.quizkampen.base;

public final class Manifest {
  public static final class permission {
    public static final String ACTION_LOG_OUT = "se.brisatra.pixduel.us.lite.permission.ACTION_LOG_OUT";
    public static final String C2D_MESSAGE = "se.brisatra.pixduel.us.lite.permission.C2D_MESSAGE";
    public static final String READ = "se.brisatra.pixduel.us.permission.READ";
  }
}
