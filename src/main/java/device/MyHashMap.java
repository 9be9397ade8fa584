/*
 * Raw HashMap subclass with no members of its own, so it behaves as HashMap.
 */
package device;

import java.util.HashMap;

public class MyHashMap extends HashMap {

}
