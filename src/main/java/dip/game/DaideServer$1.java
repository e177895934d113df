/*
 * Declares an empty package-private class with no members or behavior.
 */
package dip.game;

class DaideServer$1 {}
