// Stand-in for the colour picker's wheel renderer: the plain picker draws no wheel, so it carries nothing.
package c.c.a.k;

public class c_2 {
}
