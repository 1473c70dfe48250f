// Stand-in for the colour picker's OnColorChangedListener.
package c.c.a;

public interface e_2 {
    void a(int selectedColor);
}
