/**
 * Models one snow particle in a normalized space, starting at random x and y in (-1, 1). Each
 * update subtracts M.moveSnow from x and adds vy, between -0.011 and -0.010, to y; past y < -1.1
 * or |x| > 2.1 it respawns at y = 1.1 with x in (-2, 2), new speed and image index 0-2.
 */
public class Snow {

	   float x = nextBoolean() ? M.mRand.nextFloat() : -M.mRand.nextFloat();
	    float y = nextBoolean() ? M.mRand.nextFloat() : -M.mRand.nextFloat();
	    float vy = -(M.mRand.nextFloat() * 0.001f + 0.01f);

	    int imgNO=M.mRand.nextInt(3);
	    
	    public void update() {
	        x -= M.moveSnow;//sceenmoving
	        y += vy;

	        if (y < -1.1  ||x < -2.1  || x >2.1 ) {

	            x = nextBoolean() ? 2 * M.mRand.nextFloat() : -2 * M.mRand.nextFloat();
	            y =  1.1f;
	            vy = -(M.mRand.nextFloat() * 0.001f + 0.01f);

	            imgNO=M.mRand.nextInt(3);

	            
	        }

	    }

	    boolean check;
	    public boolean nextBoolean() {

	        if (M.mRand.nextInt() % 2 == 0) {
	            check = false;
	        } else {
	            check = true;
	        }
	        return check;
	    }
	
}
