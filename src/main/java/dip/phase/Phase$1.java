/*
 * Declares an empty package-private class with no fields, constructors beyond the default, or
 * methods.
 */
package dip.phase;

class Phase$1 {
}
