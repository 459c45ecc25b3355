/*
 * An axis-aligned rectangle for collision tests that can also draw its outline in a given colour.
 */
import javax.microedition.lcdui.Graphics;

public class Hitbox
{
    public int x, y, width, height;

    public Hitbox()
    {
    }

    public Hitbox(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /* True when the two rectangles share an area; an empty rectangle overlaps nothing */
    public final boolean overlaps(Hitbox box)
    {
        // The comparisons are strict, so touching edges do not overlap: a box at x 0 with width 10
        // and a box at x 10 with width 5 give 10 < 10, which is false.
        return width > 0 && height > 0 && box.width > 0 && box.height > 0
            && x < box.x + box.width && box.x < x + width
            && y < box.y + box.height && box.y < y + height;
    }

    public final void draw(Graphics g, int colour)
    {
        g.setColor(colour);
        g.drawRect(x, y, width, height);
    }
}
