/*
 * Declares an empty package-private class with no fields or methods.
 */
package dip.map;

class Province$1 {
}
