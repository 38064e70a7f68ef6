/*
 * Keeps its own x and y, starting at 0 because the constructor's coordinates aren't stored; only
 * setPosX and translate move it, and getKind always returns 0.
 */
package unnamed;

public final class Marker extends Entity {
    private int posX = 0;  // X坐标
    private int posY = 0;  // Y坐标

    public Marker(ResourceLoader loader, int x, int y) {
        super(loader);
    }

    public final void setPosX(int x) {
        this.posX = x;
    }

    public final byte getKind() {
        return 0;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final int getPosY() {
        return this.posY;
    }

    public final void translate(int dx, int dy) {
        this.posX += dx;
        this.posY += dy;
    }
}
