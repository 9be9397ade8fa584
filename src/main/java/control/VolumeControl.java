/*
 * Holds no level: getLevel returns 0 and setLevel ignores its argument.
 */
package control;

public class VolumeControl {

    public int getLevel() {
        return 0;
    }

    public void setLevel(int i) {
    }
}
