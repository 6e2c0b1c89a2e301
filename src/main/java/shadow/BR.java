/*
 * Ids of bindable names for this module; _all (0) means every property.
 */
package shadow;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int info = 2;
}
