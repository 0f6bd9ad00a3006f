public class Score {

    float x, y, vx;
    int color;
    int angle;
    int life;

    public Score(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // the pieces of a blasted jelly: color comes as the jelly's (1..8) and is kept 0-based for mTex_Pank
    public void setScore(float x, float y, int color) {
        this.x = x;
        this.y = y;
        this.color = color - 1;
        // Drift is -0.005, 0 or 0.005 per update.
        vx = (M.mRand.nextInt(3) - 1) * 0.005f;
        angle = 0;
        // Twenty updates move y by 0.4 in all.
        life = 20;
    }

    public void update() {
        x += vx;
        y -= 0.02f;
        angle += 15;
        life--;
    }
}
