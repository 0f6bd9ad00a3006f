// the rising bubbles of the water backgrounds: a Snow flake that drifts upwards
public class Bubble extends Snow {

    public void update() {
        x -= M.movebubble;
        y -= vy;

        if (y > 1.1 || x < -2.1 || x > 2.1) {

            x = nextBoolean() ? 2 * M.mRand.nextFloat() : -2 * M.mRand.nextFloat();
            y = -1.1f;
            vy = -(M.mRand.nextFloat() * 0.001f + 0.01f);

            imgNO = M.mRand.nextInt(3);
        }
    }
}
