/*
 * Holds a width and height pair in public mutable fields.
 */
package app.lock.overlay;

public class AdDimensions {
    public int width;
    public int height;

    public AdDimensions(int width, int height){
        this.width = width;
        this.height = height;
    }
}
