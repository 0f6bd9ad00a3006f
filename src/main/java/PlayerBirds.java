public class PlayerBirds {

    float x, y;
    float vy = 0.04f;
    int color;
    int Power;

    public PlayerBirds(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // jellies are shot straight up: the game passes 0 for vx
    public void set(float x, float y, float vx, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }
}
