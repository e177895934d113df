/*
 * A checked exception whose message describes invalid or incomplete drawing data.
 */
package dip.map.gui;

public class DrawingException extends Exception {
    public DrawingException(String aMessage) {
        super(aMessage);
    }
}
