/**
 * Holds one jelly cell of the field: its colour (0 for an empty cell), a check flag and the face
 * and blast counters. setBall reuses a cell by resetting all but ballAni.
 */
public class Ball {

    int color;
    boolean isChecked;
    int ballAni;
    boolean ani;
    int blastCounter;
    int animation;

    public Ball(int color) {
        setBall(color);
    }

    public void setBall(int color) {
        this.color = color;
        isChecked = false;
        ani = false;
        blastCounter = 0;
        animation = 0;
    }

    // the face animation runs three frames from the first one that Group.setAni gives
    public void UpdateAni() {
        ballAni++;
        if (ani && ballAni % 3 == 0) {
            ani = false;
        }
    }

    public void SetBlast(int n) {
        blastCounter = n;
        // animation runs ten past the blast count, so SetBlast(5) gives 5 and 15.
        animation = n + 10;
    }

    public void resetblast() {
        color = 0;
        ani = false;
    }
}
