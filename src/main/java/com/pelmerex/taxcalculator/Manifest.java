/*
 * Holds one permission name string, scoped under the app's own package.
 */
package com.pelmerex.taxcalculator;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.pelmerex.taxcalculator.permission.C2D_MESSAGE";
  }
}
