/*
 * Declares an empty package-private class with no members.
 */
package dip.bot;

class Thought$1
{
}
