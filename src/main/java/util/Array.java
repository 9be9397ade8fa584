package util;

import java.util.Vector;

/**
 * Adds nothing to Vector; it only gives the type this name.
 */
public class Array extends Vector {

}
