package javax.microedition.lcdui;

/**
 * What a Display can show.
 */
public abstract class Displayable {
}
