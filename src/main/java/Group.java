/*
 * Draws each screen of a falling-board ball-matching game on a Canvas and sends touch and key
 * input to a handler for the current screen, chosen by the shared value M.GameScreen. paint calls
 * draw, which advances the frame counter; on the play screen it also runs GameLogic once per frame
 * before drawing the board. Game state lives on the main object mGR: the ball grid mBall, score
 * popups mScore, the launcher and preview balls mNewBall and mNewBallOld, coins, owned powers and
 * the selection index mSel. Handlers switch screens by assigning M.GameScreen. Positions are world
 * coordinates from -1 to 1, turned into pixels by XPos and YPos, and touch hit tests compare those
 * pixels. Each power move calls reset first to rebuild the colour list and clear visit flags, and
 * resetNewBall afterwards to load the next shot.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Group extends Canvas {

    /**
     * Owner of all shared game data and images, set once by the constructor and read from every
     * screen routine here.
     */
    main mGR;
    /**
     * Counts the steps recursive_ballcheck takes into new same-coloured cells, one per cell after
     * the first. AddNode zeroes it before a search and clears the group only when it exceeds 2.
     */
    int joined;
    /**
     * Frame counter, raised at the start of every draw. It times the logo screen and paces idle
     * animations, icon frames and the powered-shot overlay through modulo tests.
     */
    int Counter;
    /**
     * Cycles 0..5 in DrawWinLoose, stepping once every fifth frame.
     */
    int aniCounter = 0;
    /**
     * Running blast delay passed to SetBlast. callPower sets it back to 1 and each blasted ball
     * first adds inc, so the balls of one move get 4, 7, 10 and so on, which staggers their
     * explosions.
     */
    int blastCount = 0;
    int inc = 3;
    /**
     * Passed to mGR.blast while any ball is blasting. It rises at most once per tapped shot,
     * because checkbgcount is set after the first rise and only HandleGame clears it.
     */
    int bgCount = 0;
    int levelbg = 0;
    /**
     * Frame index for the power icons. It is advanced every second frame and wrapped by whichever
     * screen draws the icons, then mapped so that 0..7 pick that frame, 8..15 hold frame 7 and
     * anything higher shows frame 0.
     */
    int delay = 1;
    /**
     * Below 2, the coin dialog offers Yes and No buttons; at 2 or more it offers a single Ok
     * instead, in both drawing and input handling.
     */
    int countcoin = 0;
    float BW; // Ball Width
    float BH; // Ball Height
    float cY = 0;
    /**
     * Scale of the pulsing splash star and its change per frame; svy flips sign whenever scaly
     * leaves the range 0.2..1.2.
     */
    float scaly = 0;
    float svy = 0;
    /**
     * Random value 0..3, picked again on every hit in callPower.
     */
    int rSound = 0;
    MIDlet mid;
    /**
     * Set when a shot is fired with the FIRE key; while it is true, LEFT and RIGHT no longer slide
     * the launcher. A hit clears it, and so does loading the next ball while colours remain.
     */
    boolean firekey = false;
    /**
     * True while the not-enough-coins dialog is shown on the power screen; touch and key handling
     * then only accept the dialog's buttons.
     */
    boolean gamebox = false;
    boolean check = false;
    boolean checkbgcount = false;
    /**
     * ani is the shared sprite frame 0..2 used for jellies, birds and popups; ani2 counts paints
     * so that ani steps every sixth paint.
     */
    int ani, ani2;
    /**
     * Fish positions in pixels. The x counters run from -10 to 30 past the screen width and then
     * restart with new random heights.
     */
    int fish1_x = -10;
    int fish2_x = 260;
    int fish2_y;
    int fish1_y;
    int fish2_y2;
    int fish1_y2;
    /**
     * Blade animation frame for the snow background, cycling 0, 1, 2 once per drawn frame.
     */
    int spint_cout = 0;

    /**
     * Stores the main object that holds all state; nothing else is set up here, so the main object
     * must be complete before the first paint.
     */
    Group(main m) {
        mGR = m;
    }


    /**
     * Draws the current screen, then steps the sprite frame. ani2 counts up, and when it passes 5
     * ani moves on, so frames 0 and 1 each last six paints. Once ani reaches 2, the next paint
     * sets it back to 0, so frame 2 shows for a single paint.
     */
    protected void paint(Graphics g) {

        draw(g);
        if (ani < 2) {
            ani2++;
            if (ani2 > 5) {
                ani++;
                ani2 = 0;
            }
        } else {
            ani = 0;
        }

    }

    /**
     * Raises Counter and dispatches on M.GameScreen to the drawing routine for that screen.
     * Screens with an empty case, or no case, draw nothing this frame.
     */
    public void draw(Graphics gl) {
        Counter++;
        switch (M.GameScreen) {
            case M.GAMELOGO:
                if (mGR.mTex_Logo != null) {
                    DrawTexture(gl, mGR.mTex_Logo, 0, 0);
                }
                // Counter is raised before this test, so the logo stays up for 50 draws and then
                // hands over to the first ad screen.
                if (Counter > 50) {
                    M.GameScreen = M.GameADD1;
                }
                break;
            case 1:
                break;
            case M.GAMESPLASH:
                if (mGR.mTex_splash != null) {
                    DrawTexture(gl, mGR.mTex_splash, 0, 0);
                }

                DrawStar(gl, -0.35f, 0.76f);


                break;
            case M.GAMEMENU:

                DrawMenu(gl);

                break;
            case M.GAMETOP:

                break;
            case M.GAMEPLAY:
                DrawGamePlay(gl);
                break;
            case 6:

                break;
            case M.GAMEHELP:
                drawHelp(gl);
                break;
            case M.GAMEOVER:
                DrawWinLoose(gl);
                break;
            case M.GAMEWORLD:
                drawWorld(gl);

                break;
            case M.GAMELEVEL:
                drawLevel(gl);
                break;
            case M.GAMEWIN:
                DrawWinLoose(gl);
                break;
            case M.GAMECONG:

                break;
            // The power shop also calls mGR.bg3 on every frame it is drawn.
            case M.GAMEPOWERPLAY:
                DrawPower(gl);
                mGR.bg3();
                break;
            case M.GameAboutus:
                DrawTexture(gl, mGR.mTex_BG[4], 0, 0);
                DrawTexture(gl, mGR.mTex_bgAbout, 0, 0);
                DrawTexture(gl, mGR.mImg_SmallJelly[ani], 0.9f, -0.9f);
                DrawTexture(gl, mGR.mTex_Back[0], 0.9f, -0.9f);
                if (mGR.mSel == 1) {
                    DrawTexture(gl, mGR.mTex_Back[1], 0.9f, -0.9f);
                }
                break;
            // Both ad screens are drawn entirely by the main object, and TouchEvent ignores
            // touches on them.
            case M.GameADD1:
            case M.GameADD2:
                mGR.GameAD(gl);
                break;
            case M.GameTopgames:
                DrawTopgames(gl);
                break;
            default:
                break;
        }


    }

    /**
     * Sends a touch to the handler of the current screen and returns true on every path. The
     * handlers act on event value 2; HandleTopgames also selects its rows only on event value 1.
     */
    public boolean TouchEvent(int event, int x, int y) {

        switch (M.GameScreen) {
            case M.GAMELOGO:
                break;
            case 1:
                break;
            case M.GAMESPLASH:
                HandleSplash(event, x, y);

                break;
            case M.GAMEMENU:

                break;
            case M.GAMETOP:
                HandleTop(event, x, y);
                break;
            case M.GAMEPLAY:
                HandleGame(event, x, y);
                break;
            case 6:


                break;
            case M.GAMEHELP:
            case M.GameAboutus:
                HandleHelp(event, x, y);
                break;

            case M.GAMEPOWERPLAY:
                HandlePower(event, x, y);

                break;
            case M.GAMEWIN:
            case M.GAMEOVER:
                HandleWinLoose(event, x, y);
                break;
            case M.GAMEWORLD:
                HandleWorld(event, x, y);

                break;
            case M.GAMELEVEL:
                HandleLevel(event, x, y);

                break;
            case M.GAMECONG:

                break;
            case M.GameADD1:
            case M.GameADD2:

                break;
            case M.GameTopgames:
                HandleTopgames(event, x, y);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Draws one score popup: it first updates the popup, then draws two mTex_PankF copies and one
     * mTex_Pank copy at small offsets, chosen by the popup's colour and ani. The angle values
     * reach DrawTextureR, which draws the image unrotated.
     */
    void animation(Graphics gl, Score scr) {
        scr.update();
        DrawTextureR(gl, mGR.mTex_PankF[scr.color][ani], scr.x - 0.1f, scr.y - 0.01f, -100 + scr.angle);
        DrawTextureR(gl, mGR.mTex_PankF[scr.color][ani], scr.x - 0.05f, scr.y + 0.01f, -50 + scr.angle);

        DrawTextureR(gl, mGR.mTex_Pank[scr.color][ani], scr.x + 0.0f, scr.y - 0.01f, 0 + scr.angle);
        // Setting this keeps DrawGamePlay from raising bgCount again while a popup is showing,
        // until the next tap clears it.
        checkbgcount = true;
    }

    /**
     * Rebuilds mAColor as one entry per occupied cell, so a colour covering many cells appears
     * many times, and counts the entries in mColorCount. It also clears each cell's isChecked
     * flag, which every flood search needs first. Example: a board holding colours 2, 2 and 5
     * gives mAColor [2, 2, 5] and mColorCount 3.
     */
    private void reset() {
        for (int x1 = 0; x1 < 99; x1++) {
            mGR.mAColor[x1] = 0;
        }
        mGR.mColorCount = 0;
        for (int x1 = 0; x1 < M.COLUMN; x1++) {
            for (int x2 = 0; x2 < M.ROW; x2++) {
                if (mGR.mBall[x1][x2].color > 0) {
                    // Colours are stored as bytes, so this list holds colour numbers that fit in a
                    // byte.
                    mGR.mAColor[mGR.mColorCount] = (byte) mGR.mBall[x1][x2].color;
                    mGR.mColorCount++;
                }
                mGR.mBall[x1][x2].isChecked = false;
            }
        }
        // An empty board ends the level here, so any move that clears the last ball reaches
        // gameWin on its next reset.
        if (mGR.mColorCount == 0) {
            gameWin();
        }


    }

    /**
     * Ends the game when an occupied cell has sunk below y -0.55. A cell's screen y is SY - row *
     * BH, and GameLogic lowers SY every frame. lost is only ever 0 or 2, and both loops stop once
     * it becomes 2. On a loss the replay button is preselected (mSel 11), the screen switches to
     * GAMEOVER and coins are awarded from the score.
     */
    void gameLoose() {
        byte lost = 0;
        for (int col = 0; col < M.COLUMN && lost != 2; col++) {
            for (int row = 0; row < M.ROW && lost != 2; row++) {
                if (mGR.mBall[col][row].color > 0) {
                    // Example: with SY 0.2 and BH 0.1, a ball in row 8 sits at -0.6, which is
                    // below -0.55, so it can end the game.
                    if (-0.55f > mGR.SY - row * BH) {
                        // Cells whose animation value is 2 or more do not end the game yet.
                        if (mGR.mBall[col][row].animation < 2) {
                            lost = 2;
                            mGR.mSel = 11;
                        }
                    }
                }
            }
        }
        if (lost == 2) {
            M.GameScreen = M.GAMEOVER;
            addCoin();
        }

    }

    /**
     * Power 1: for each cell holding the shot's colour, this blasts that cell and every occupied
     * cell below it in the same column (higher row indexes lie lower on screen). Balls of the
     * shot's colour score 100 and balls of any other colour score 200.
     */
    void Deletesamecolor(int Color) {
        reset();
        for (int col = 0; col < M.COLUMN; col++) {
            for (int row = 0; row < M.ROW; row++) {
                if (mGR.mBall[col][row].color == Color) {
                    for (int y = row; y < M.ROW; y++) {
                        if (mGR.mBall[col][y].color > 0) {
                            // Each blast takes the next staggered delay; the popup colour recorded
                            // here is the matched colour, not the colour of the ball below it.
                            mGR.mBall[col][y].SetBlast(blastCount += inc);
                            mGR.mScore[col][y].color = mGR.mBall[col][row].color;
                            if (mGR.mBall[col][y].color != Color) {
                                mGR.mScoreSum += 200;
                            } else {
                                mGR.mScoreSum += 100;
                            }
                        }
                    }
                }
            }
        }
        resetNewBall();
    }

    /**
     * Power 2: blasts each occupied ball in the hit column at 100 points apiece. This is the only
     * power that sets colours to 0 at once instead of leaving that to the blast countdown.
     */
    void DeleteColumn(int col) {
        reset();
        for (int row = 0; row < M.ROW; row++) {
            if (mGR.mBall[col][row].color > 0) {
                mGR.mBall[col][row].SetBlast(blastCount += inc);
                mGR.mScore[col][row].color = mGR.mBall[col][row].color;
                mGR.mScoreSum += 100;
                // Zeroing here means the following resetNewBall picks the next colour without this
                // column's balls.
                mGR.mBall[col][row].color = 0;
            }
        }
        resetNewBall();
    }

    /**
     * Power 5: blasts a block 3 columns wide (col-1 to col+1) and 3 rows deep (row to row+2),
     * scoring 100 per occupied cell; the loop bounds stop at M.COLUMN and M.ROW.
     */
    void FireBomb(int col, int row) {
        reset();
        for (int x = col - 1; x < col + 2 && x < M.COLUMN; x++) {
            // A negative start is raised to 0 and the loop continues from there. Example: a hit at
            // column 0 scans columns 0 and 1 only; a top-strip hit passes row -1 and covers rows 0
            // and 1.
            x = x < 0 ? 0 : x;
            for (int y = row; y < row + 3 && y < M.ROW; y++) {
                y = y < 0 ? 0 : y;
                if (mGR.mBall[x][y].color > 0) {
                    mGR.mBall[x][y].SetBlast(blastCount += inc);
                    mGR.mScore[x][y].color = mGR.mBall[x][y].color;
                    mGR.mScoreSum += 100;
                }
            }
        }
        resetNewBall();
    }

    /**
     * Power 3: closes gaps in the top row by shifting whole columns left. For each column whose
     * row-0 cell is empty, it counts the distance to the next column with a row-0 ball (or to the
     * last column) and shifts that many times.
     */
    void DeleteFreeSpace() {
        reset();
        int count = 0;
        for (int col = 0; col < M.COLUMN; col++) {
            if (mGR.mBall[col][0].color == 0) {
                count = 0;
                // Example: columns 2 and 3 are empty at row 0 and column 4 is filled, so count
                // reaches 2 at col 2. Two shifts then pull column 4's contents into column 2.
                for (int k = col + 1; k < M.COLUMN; k++) {
                    count++;
                    if (mGR.mBall[k][0].color != 0) {
                        break;
                    }
                }
                for (int x = 0; x < count; x++) {
                    move(col);
                }
            }
        }
        resetNewBall();
    }

    /**
     * Moves colours one column left for every column from i rightward: column k takes column k+1.
     * Only the colour field moves; blast and animation fields stay with their cells.
     */
    void move(int i) {
        for (int k = i; k < M.COLUMN; k++) {
            // k + 1 is read only while k < 8, and columns 8 and beyond are emptied instead, so
            // column 8 is treated as the last one.
            if (k < 8) {
                for (int y = 0; y < M.ROW; y++) {
                    mGR.mBall[k][y].color = mGR.mBall[k + 1][y].color;
                }
            } else {
                for (int y = 0; y < M.ROW; y++) {
                    mGR.mBall[k][y].color = 0;
                }
            }
        }
    }

    /**
     * Power 4: repaints every ball of OldColor in NewColor. callPower passes -1 as OldColor when
     * the shot hit the top strip, where there is no board cell to read a colour from.
     */
    void ChangeColor(int NewColor, int OldColor) {
        reset();
        for (int i = 0; i < M.COLUMN; i++) {
            for (int j = 0; j < M.ROW; j++) {
                if (mGR.mBall[i][j].color == OldColor) {
                    mGR.mBall[i][j].color = NewColor;
                }
            }
        }
        resetNewBall();
    }


    /**
     * Places the shot in the cell below the one it hit (row r+1); a top-strip hit passes r = -1
     * and so fills row 0. The first search only counts the connected group. reset clears isChecked
     * so the second, deleting search can revisit the same cells. joined ends as the group size
     * minus one, so only groups of four or more, the shot included, are cleared. The next ball is
     * loaded and the loss check runs afterwards.
     */
    void AddNode(int c, int r) {
        mGR.mBall[c][r + 1].color = mGR.mNewBall.color;
        joined = 0;
        recursive_ballcheck(c, r + 1, mGR.mBall[c][r + 1].color, false);
        reset();
        // Example: the shot lands touching a chain of three balls of its colour, so joined reaches
        // 3 and the group is blasted; touching only two would give 2 and nothing is cleared.
        if (joined > 2) {
            recursive_ballcheck(c, r + 1, mGR.mBall[c][r + 1].color, true);
            reset();
        }
        resetNewBall();
        gameLoose();
    }

    /**
     * Depth-first flood fill through up, down, left and right neighbours of the same colour.
     * isChecked marks cells so each is entered once per search, which means the caller must clear
     * the flags with reset before starting. With shouldDel set, each entered cell blasts itself
     * and every occupied ball below it in its column, so balls hanging under a cleared group go
     * with it. Returns true on every path.
     */
    boolean recursive_ballcheck(int c, int r, int Color, boolean shouldDel) {
        if (mGR.mBall[c][r].isChecked) {
            return true;
        }
        mGR.mBall[c][r].isChecked = true;
        if (shouldDel) {
            for (int j = r; j < M.ROW; j++) {
                // Balls already counting down are skipped, so a ball below two members of the
                // group is blasted and scored only once.
                if (mGR.mBall[c][j].color > 0 && mGR.mBall[c][j].blastCounter == 0) {
                    mGR.mBall[c][j].SetBlast(blastCount += inc);
                    mGR.mScore[c][j].color = mGR.mBall[c][j].color;
                    if (mGR.mBall[c][j].color != Color) {
                        mGR.mScoreSum += 200;
                    } else {
                        mGR.mScoreSum += 100;
                    }
                }
            }
        }

        // Each branch rechecks isChecked just before recursing, because an earlier branch may
        // already have visited that neighbour.
        if (c > 0 && (mGR.mBall[c - 1][r].color == Color) && (!mGR.mBall[c - 1][r].isChecked)) {
            recursive_ballcheck(c - 1, r, Color, shouldDel);
            joined++;
        }

        if (c < 8 && (mGR.mBall[c + 1][r].color == Color) && !(mGR.mBall[c + 1][r].isChecked)) {
            recursive_ballcheck(c + 1, r, Color, shouldDel);
            joined++;
        }


        if (r > 0 && (mGR.mBall[c][r - 1].color == Color) && !(mGR.mBall[c][r - 1].isChecked)) {
            recursive_ballcheck(c, r - 1, Color, shouldDel);
            joined++;
        }

        // The hard-coded limits 8 and 10 act as the last column and the last row.
        if (r < 10 && (mGR.mBall[c][r + 1].color == Color) && !(mGR.mBall[c][r + 1].isChecked)) {
            recursive_ballcheck(c, r + 1, Color, shouldDel);
            joined++;
        }
        return true;
    }

    /**
     * Moves the preview ball (mNewBallOld) into the launcher at (0, -0.75), gives the preview a
     * new colour at (0.028, -0.925), and sets mSend to 0 so another shot may be fired. With no
     * colours left, the preview gets colour 1.
     */
    private void resetNewBall() {
        mGR.mSend = 0;
        if (mGR.mColorCount > 0) {
            // Raising the count to 2 keeps the nextInt bound positive. The pick uses indexes
            // 0..count-2 of mAColor, so colours covering more cells come up more often. Example:
            // [2, 2, 5] gives nextInt(2), which is index 0 or 1, so colour 2.
            mGR.mColorCount = (mGR.mColorCount < 2) ? 2 : mGR.mColorCount;
            int n = M.mRand.nextInt(mGR.mColorCount - 1);
            // The launcher must take the old preview colour before the preview is overwritten on
            // the next line.
            mGR.mNewBall.set(0.0f, -0.75f, 0.0f, mGR.mNewBallOld.color);
            mGR.mNewBallOld.set(0.028f, -0.925f, 0.0f, mGR.mAColor[n]);//random
            firekey = false;
        } else {
            mGR.mNewBall.set(0.0f, -0.75f, 0.0f, mGR.mNewBallOld.color);
            mGR.mNewBallOld.set(0.028f, -0.925f, 0.0f, 1);
        }
        reset();
    }

    /**
     * Converts score to coins at one coin per 587 points using integer division; for example, 1200
     * points adds 2 coins. The new total is also printed to standard output.
     */
    void addCoin() {
        mGR.mCoin += mGR.mScoreSum / 587;
        System.out.println("mGR.mCoin " + mGR.mCoin);
    }

    /**
     * Starts an idle animation on one occupied ball. rA is a random position in column-major
     * order, and the ball found at that position gets ani set and a ballAni start of 0, 3 or 6,
     * unless it is already animating.
     */
    void setAni() {
        int count = 0;
        int rA = 1;
        if (mGR.mColorCount > 1) {
            // nextInt can return 0, and count starts at 0, so the loops then never run and no ball
            // is chosen this time. With fewer than two colours rA stays 1, which picks the first
            // occupied ball.
            rA = M.mRand.nextInt(mGR.mColorCount);
        }

        for (int col = 0; col < M.COLUMN && count < rA; col++) {
            for (int row = 0; row < M.ROW && count < rA; row++) {
                if (mGR.mBall[col][row].color > 0) {
                    count++;
                    if (count == rA) {
                        if (!mGR.mBall[col][row].ani) {
                            mGR.mBall[col][row].ani = true;
                            mGR.mBall[col][row].ballAni = M.mRand.nextInt(3);
                            mGR.mBall[col][row].ballAni *= 3;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * One play step per drawn frame. It lowers the board, refreshes the colour list, starts an
     * idle animation every 15th frame and advances the animations of occupied balls. While a shot
     * is in flight it moves and is tested for hits, any hit going to callPower, and the loss check
     * runs at the end.
     */
    void GameLogic() {
        // At 0.0001 world units per frame, the board sinks 0.1 units every 1000 frames.
        mGR.SY -= 0.0001f;
        reset();
        // Counter is raised in draw before this runs, so setAni fires on frames 15, 30, 45 and so
        // on.
        if (Counter % 15 == 0) {
            setAni();
        }
        for (int i = 0; i < M.COLUMN; i++) {
            for (int j = 0; j < M.ROW; j++) {
                if (mGR.mBall[i][j].color > 0) {
                    mGR.mBall[i][j].UpdateAni();
                }
            }
        }
        // mSend is 1 from the moment BallThrought fires until resetNewBall clears it. A shot that
        // reaches y 1.0 without hitting anything is dropped and the next ball is loaded.
        if (mGR.mSend == 1) {
            if (mGR.mNewBall.y < 1.0f) {
                mGR.mNewBall.y += mGR.mNewBall.vy;
            } else {
                resetNewBall();
            }

            for (int i = 0; i < M.COLUMN; i++) {
                for (int j = 0; j < M.ROW; j++) {
                    if (mGR.mBall[i][j].color > 0) {
                        // The board ball's radius is 0.4 BW and the shot's is 0.5 BW, so a hit
                        // needs centres closer than 0.9 BW.
                        if (CirCir1(mGR.SX + i * BW, mGR.SY - j * BH, BW * 0.4f, mGR.mNewBall.x, mGR.mNewBall.y, BW / 2.0f)) {
                            callPower(i, j);
                            firekey = false;
                            break;
                        }
                    }
                }
            }
            // Above SY the shot is tested against row-0 positions of every column. A hit passes
            // row -1, which the powers and AddNode treat as the strip above the board.
            if (mGR.mNewBall.y > mGR.SY) {
                for (int i = 0; i < M.COLUMN; i++) {
                    if (CirCir1(mGR.SX + i * BW, mGR.SY - 0.0f * BH, BW / 2.0f, mGR.mNewBall.x, mGR.mNewBall.y, BW / 2.0f)) {
                        callPower(i, -1);
                        break;
                    }
                }
            }
        }
        gameLoose();
    }

    /**
     * Applies the move for a shot that hit cell (col, row). A Power of 1..5, set from the power
     * buttons, selects the special effect; Power 0 attaches the ball through AddNode.
     */
    void callPower(int col, int row) {
        rSound = M.mRand.nextInt(4);
        // Restarting at 1 makes each move's blasts begin with delay 4.
        blastCount = 1;
        switch (mGR.mNewBall.Power) {
            case 1:
                Deletesamecolor(mGR.mNewBall.color);
                break;
            case 2:
                DeleteColumn(col);
                break;
            case 3:
                DeleteFreeSpace();
                break;
            case 4:
                // With row -1 there is no board cell, so -1 is used as the colour to replace.
                ChangeColor(mGR.mNewBall.color, row < 0 ? -1 : mGR.mBall[col][row].color);
                break;
            case 5:
                FireBomb(col, row);
                break;
            default:
                AddNode(col, row);
                break;
        }
        // Clearing Power afterwards means each armed power applies to one shot only.
        mGR.mNewBall.Power = 0;
    }

//......................Topgames.........................................................................//

    void DrawTopgames(Graphics gl) {

        // Selection 1..5 highlights one of five listed games and 100 highlights the back button.
        DrawTexture(gl, mGR.mTex_Menubg, 0.0f, 0.0f);

        DrawTexture(gl, mGR.mImg_TopGamesScr, 0.0f, 0.0f);

        DrawTexture(gl, mGR.mImg_SmallJelly[ani], 0.8f, -0.9f);
        DrawTexture(gl, mGR.mTex_Back[0], 0.8f, -0.9f);
        switch (mGR.mSel) {
            case 1:
                DrawTexture(gl, mGR.mTex_boxsel, -0.5f, 0.4f);
                break;
            case 2:
                DrawTexture(gl, mGR.mTex_boxsel, -0.52f, 0.155f);
                break;
            case 3:
                DrawTexture(gl, mGR.mTex_boxsel, -0.52f, -0.09f);
                break;
            case 4:
                DrawTexture(gl, mGR.mTex_boxsel, -0.5f, -0.335f);
                break;
            case 5:
                DrawTexture(gl, mGR.mTex_boxsel, -0.5f, -0.58f);
                break;
        }
        if (mGR.mSel == 100) {
            DrawTexture(gl, mGR.mTex_Back[1], 0.8f, -0.9f);
        }
    }

    /**
     * Selects and opens listed games. The back button is tested on every event and returns to the
     * menu on release (event 2). A press (event 1) over a row band selects rows 1..5, and a
     * release with a row selected passes that row's fixed address to mGR.DownloadGames; any
     * exception from that call is caught and ignored.
     */
    public boolean HandleTopgames(int event, int x, int y) {

        // backwh is in pixels and CirCir sums radii in pixels, so the 0.05 term adds almost
        // nothing and the hit circle's radius is about the full button width.
        float backwh = mGR.mTex_Back[0].getWidth() / 2;

        if (CirCir(0.8f, -0.9f, backwh * 2, x, y, 0.05f)) {
            // Back
            mGR.mSel = 100;
        }

        // The back test runs before the row tests, so a touch that hits both the button and a row
        // ends with the row's number.
        if (event == 2) {
            if (mGR.mSel == 100) {
                M.GameScreen = M.GAMEMENU;
                mGR.mSel = 0;
            }
        }


        if (event == 1) {
            // The half-size 0.6 converts to 0.8 of the screen width and 0.9 to 0.05 of its height,
            // giving wide, thin row bands 0.245 world units apart.
            if (CircRectsOverlap(0.0f, 0.40f, 0.6f, 0.9f, x, y, 0.04f)) {
                mGR.mSel = 1;
            }
        }
        if (event == 1) {
            if (CircRectsOverlap(0.0f, 0.155f, 0.6f, 0.9f, x, y, 0.04f)) {
                mGR.mSel = 2;
            }
        }
        if (event == 1) {
            if (CircRectsOverlap(0.0f, -0.09f, 0.6f, 0.9f, x, y, 0.04f)) {
                mGR.mSel = 3;
            }
        }
        if (event == 1) {
            if (CircRectsOverlap(0.0f, -0.335f, 0.6f, 0.9f, x, y, 0.04f)) {
                mGR.mSel = 4;
            }
        }
        if (event == 1) {
            if (CircRectsOverlap(0.0f, -0.58f, 0.6f, 0.9f, x, y, 0.04f)) {
                mGR.mSel = 5;
            }
        }
        ////// go to url
        if (event == 2) {
            // mSel 100 from the back button matches no case here, so the release only changes
            // screen.
            switch (mGR.mSel) {
                case 1:
                    try {
                        mGR.DownloadGames("http://store.ovi.com/content/395839");
                    } catch (Exception ex) {
                    }
                    break;
                case 2:
                    try {
                        mGR.DownloadGames("http://store.ovi.com/content/425298");
                    } catch (Exception ex) {
                    }
                    break;
                case 3:
                    try {
                        mGR.DownloadGames("http://store.ovi.com/content/388057");
                    } catch (Exception ex) {
                    }
                    break;
                case 4:
                    try {
                        mGR.DownloadGames("http://store.ovi.com/content/405133");
                    } catch (Exception ex) {
                    }
                    break;
                case 5:
                    try {
                        mGR.DownloadGames("http://store.ovi.com/content/393883");
                    } catch (Exception ex) {
                    }
                    break;


            }
        }

        return true;
    }

    /**
     * UP and DOWN cycle mSel through 1..5 with wrap-around, FIRE opens the selected game, and raw
     * key -7 returns to the menu with mSel 2. KeyY is the game action and KeyX the raw key code.
     */
    public void HandleTopgamesKey(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            case Canvas.UP:
                if (mGR.mSel != 1) {
                    mGR.mSel--;
                } else {
                    mGR.mSel = 5;
                }
                break;
            case Canvas.DOWN:
                if (mGR.mSel != 5) {
                    mGR.mSel++;
                } else {
                    mGR.mSel = 1;
                }
                break;
            case Canvas.FIRE:
                try {
                    switch (mGR.mSel) {
                        case 1:
                            mGR.DownloadGames("http://store.ovi.com/content/395839");
                            break;
                        case 2:
                            mGR.DownloadGames("http://store.ovi.com/content/425298");
                            break;
                        case 3:
                            mGR.DownloadGames("http://store.ovi.com/content/388057");
                            break;
                        case 4:
                            mGR.DownloadGames("http://store.ovi.com/content/405133");
                            break;
                        case 5:
                            mGR.DownloadGames("http://store.ovi.com/content/393883");
                            break;


                    }
                } catch (Exception ex) {
                }
                break;

        }
        // This raw code is tested after the switch, so it acts whatever game action the key also
        // maps to.
        if (KeyX == -7) {
            M.GameScreen = M.GAMEMENU;
            mGR.mSel = 2;
        }
    }
//................................................................................................................//

    void DrawFish(Graphics gl) {


        // Both counters move one pixel right per frame. The first pair of fish is drawn mirrored
        // at the counter and so swims right; the second pair is drawn at the screen width minus
        // the counter and so swims left.
        fish2_x++;
        fish1_x++;

        // About 30 pixels past the right edge, a fish restarts at -10 with new random heights
        // between 0 and the screen height minus one.
        if (fish1_x > getWidth() + 30) {
            fish1_x = -10;
            fish1_y = M.mRand.nextInt(getHeight());
            fish1_y2 = M.mRand.nextInt(getHeight());
        }

        if (fish2_x > getWidth() + 30) {
            fish2_x = -10;
            fish2_y = M.mRand.nextInt(getHeight());
            fish2_y2 = M.mRand.nextInt(getHeight());
        }


        // A mirrored copy of the image is built on every frame through Image.createImage with
        // Sprite.TRANS_MIRROR.
        gl.drawImage(Image.createImage(mGR.mImg_Fish1[ani % 2], 0, 0, mGR.mImg_Fish1[ani % 2].getWidth(), mGR.mImg_Fish1[ani % 2].getHeight(), Sprite.TRANS_MIRROR), fish1_x, fish1_y, 0);
        gl.drawImage(Image.createImage(mGR.mImg_Fish2[ani % 2], 0, 0, mGR.mImg_Fish2[ani % 2].getWidth(), mGR.mImg_Fish2[ani % 2].getHeight(), Sprite.TRANS_MIRROR), fish2_x, fish2_y, 0);

        // The left-swimming fish are placed 20 and 30 pixels below their random heights.
        gl.drawImage(mGR.mImg_Fish1[ani % 2], getWidth() - fish1_x, fish1_y2 + 20, 0);
        gl.drawImage(mGR.mImg_Fish2[ani % 2], getWidth() - fish2_x, fish2_y2 + 30, 0);

    }

    /**
     * Draws each bubble at its world position and then updates it, so each move shows on the next
     * frame.
     */
    void Bubble(Graphics gl) {


        for (int i = 0; i < mGR.mBubble.length; i++) {
            drawImg(gl, mGR.mTex_Bubble[mGR.mBubble[i].imgNO], mGR.mBubble[i].x, mGR.mBubble[i].y);
            mGR.mBubble[i].update();
        }
    }

    /**
     * Draws the two blade images at frame spint_cout, then each snow particle, updating particles
     * after drawing and stepping the blade frame 0, 1, 2.
     */
    void Snow(Graphics gl) {
        drawImg(gl, mGR.mImg_Blade_big[spint_cout], -0.47f, -0.07f);
        drawImg(gl, mGR.mImg_Blade_small[spint_cout], -0.68f, -0.19f);

        for (int i = 0; i < mGR.mSnow.length; i++) {
            drawImg(gl, mGR.mTex_Snow[mGR.mSnow[i].imgNO], mGR.mSnow[i].x, mGR.mSnow[i].y);
            mGR.mSnow[i].update();
        }
        if (spint_cout < 2) {
            spint_cout++;
        } else {
            spint_cout = 0;
        }
    }

    void StarAndMoon(Graphics gl) {
        // Two copies of the star layer scroll left by 0.003 per frame. Bg1x and Bg2x are shared
        // with Stones, so switching backgrounds keeps the scroll position.
        DrawTexture(gl, mGR.mImg_Stars, mGR.Bg1x, 0);
        DrawTexture(gl, mGR.mImg_Stars, mGR.Bg2x, 0);
        DrawTexture(gl, mGR.mImg_Moon, -0.7f, 0.8f);

        mGR.Bg1x -= 0.003f;
        mGR.Bg2x -= 0.003f;

        // A copy passing -2 is placed 2 units to the right of the other, which keeps the two
        // copies adjacent. Example: Bg1x -2.001 with Bg2x -0.001 becomes 1.999.
        if (mGR.Bg1x < -2.0f) {
            mGR.Bg1x = mGR.Bg2x + 2.0f;
        }
        if (mGR.Bg2x < -2.0f) {
            mGR.Bg2x = mGR.Bg1x + 2.0f;
        }
    }

    void Stones(Graphics gl) {
        DrawTexture(gl, mGR.mImg_Stone, mGR.Bg1x, 0);
        DrawTexture(gl, mGR.mImg_Stone, mGR.Bg2x, 0);

        mGR.Bg1x -= 0.003f;
        mGR.Bg2x -= 0.003f;

        if (mGR.Bg1x < -2.0f) {
            mGR.Bg1x = mGR.Bg2x + 2.0f;
        }
        if (mGR.Bg2x < -2.0f) {
            mGR.Bg2x = mGR.Bg1x + 2.0f;
        }
    }

    /**
     * Draws the play screen after running GameLogic: the background picked in gameReset and its
     * decoration, the board, the power bar, the preview and launcher balls, the score, the level
     * number and the wood bar that follows SY. If the bg1 player is not in the STARTED state,
     * mGR.bg(0) is called every frame.
     */
    void DrawGamePlay(Graphics gl) {
        GameLogic();

        DrawTexture(gl, mGR.mTex_BG[mGR.mBG], 0, 0);
        switch (mGR.mBG) {
            case 0:
                Stones(gl);
                break;
            case 1:
                Bubble(gl);
                break;
            case 2:
                Bubble(gl);
                DrawFish(gl);
                break;
            case 3:
                Snow(gl);
                break;
            case 4:
                StarAndMoon(gl);
                break;


        }

        for (int i = 0; i < M.COLUMN; i++) {
            for (int j = 0; j < M.ROW; j++) {
                // ballAni above 100 wraps to 0; gameReset seeds it with 0..98.
                if (mGR.mBall[i][j].ballAni > 100) {
                    mGR.mBall[i][j].ballAni = 0;
                }
                if (mGR.mBall[i][j].color > 0) {
                    float x = 0, y = 0;
                    // While a ball is blasting it is shaken by random offsets of 0 to 0.004 in x
                    // and y.
                    if (mGR.mBall[i][j].blastCounter > 0) {
                        x = M.mRand.nextInt(5) * 0.001f;
                        y = M.mRand.nextInt(5) * 0.001f;
                        mGR.blast(bgCount);
                        // bgCount rises only on the first blasting ball after a tap; checkbgcount
                        // then holds it.
                        if (!checkbgcount) {
                            bgCount++;
                        }
                        checkbgcount = true;
                    }

                    // A ball of colour c uses bird row c-1 and frame ballAni mod 3. The overlay
                    // uses frames ballAni mod 9 and mod 9 + 9 while ani is set, and a frame picked
                    // by ballAni mod 3 plus frame 9 otherwise.
                    DrawTexture(gl, mGR.mTex_Bird[mGR.mBall[i][j].color - 1][mGR.mBall[i][j].ballAni % 3], mGR.SX + i * BW + x + 0.01f, mGR.SY - j * BH + y);
                    if (mGR.mBall[i][j].ani) {
                        DrawTexture(gl, mGR.mTex_BirdAni[mGR.mBall[i][j].ballAni % 9], mGR.SX + i * BW + x + 0.01f, mGR.SY - j * BH + y);
                        DrawTexture(gl, mGR.mTex_BirdAni[mGR.mBall[i][j].ballAni % 9 + 9], mGR.SX + i * BW + x + 0.01f, mGR.SY - j * BH + y);
                    } else {
                        DrawTexture(gl, mGR.mTex_BirdAni[mGR.mBall[i][j].ballAni % 3], mGR.SX + i * BW + x + 0.01f, mGR.SY - j * BH + y);
                        DrawTexture(gl, mGR.mTex_BirdAni[9], mGR.SX + i * BW + x + 0.01f, mGR.SY - j * BH + y);
                    }
                } else {
                    // Empty cells count their animation value down by one per frame, which later
                    // lets gameLoose consider them.
                    if (mGR.mBall[i][j].animation > 0)
                        mGR.mBall[i][j].animation--;
                }
                // Popups are drawn for any cell whose popup is still alive, even after the ball
                // itself has gone.
                if (mGR.mScore[i][j].life > 0) {
                    animation(gl, mGR.mScore[i][j]);
                }
                if (mGR.mBall[i][j].blastCounter > 0) {

                    mGR.mBall[i][j].blastCounter--;
                    // When the countdown reaches 0, the popup starts at the cell's world position
                    // with the colour kept in mScore, and the ball's blast state is reset.
                    if (mGR.mBall[i][j].blastCounter == 0) {
                        mGR.mScore[i][j].setScore(mGR.SX + i * BW, mGR.SY - j * BH, mGR.mScore[i][j].color);
                        mGR.mBall[i][j].resetblast();
                    }
                }
            }
        }

        DrawTexture(gl, mGR.mTex_Bottom, 0, -0.8f);

        // Each of the five power slots shows a locked icon while not owned and an animated frame
        // once owned.
        if (!mGR.mPower[0]) {
            DrawTexture(gl, mGR.mTex_Power[0][0], -0.85f, -0.77f);
            DrawTexture(gl, mGR.mTex_Powerlock, -0.85f, -0.77f);
        } else {
            // Here delay wraps above 11, so values 0..7 animate and 8..11 hold frame 7.
            DrawTexture(gl, mGR.mTex_Power[0][delay > 7 ? (delay > 15 ? 0 : 7) : delay], -0.85f, -0.77f);
        }
        // The highlight box for slots 1, 2, 3 and 5 needs key power mode (M.UsePower); slot 4's
        // box shows whenever mSel is 4.
        if (mGR.mSel == 1 && M.UsePower) {
            DrawTexture(gl, mGR.mTex_boxsel, -0.85f, -0.77f);
        }


        if (!mGR.mPower[1]) {
            DrawTexture(gl, mGR.mTex_Power[1][0], -0.574f, -0.77f);
            DrawTexture(gl, mGR.mTex_Powerlock, -0.574f, -0.77f);

        } else {
            DrawTexture(gl, mGR.mTex_Power[1][delay > 7 ? (delay > 15 ? 0 : 7) : delay], -0.574f, -0.77f);
        }
        if (mGR.mSel == 2 && M.UsePower) {
            DrawTexture(gl, mGR.mTex_boxsel, -0.574f, -0.77f);
        }


        if (!mGR.mPower[2]) {
            DrawTexture(gl, mGR.mTex_Power[2][0], -0.28f, -0.77f);
            DrawTexture(gl, mGR.mTex_Powerlock, -0.28f, -0.77f);

        } else {
            DrawTexture(gl, mGR.mTex_Power[2][delay > 7 ? (delay > 15 ? 0 : 7) : delay], -0.28f, -0.77f);
        }
        if (mGR.mSel == 3 && M.UsePower) {
            DrawTexture(gl, mGR.mTex_boxsel, -0.28f, -0.77f);
        }

        if (!mGR.mPower[3]) {
            DrawTexture(gl, mGR.mTex_Power[3][0], 0.3f, -0.77f);
            DrawTexture(gl, mGR.mTex_Powerlock, 0.3f, -0.77f);
        } else {
            DrawTexture(gl, mGR.mTex_Power[3][delay > 7 ? (delay > 15 ? 0 : 7) : delay], 0.3f, -0.77f);
        }
        if (mGR.mSel == 4) {
            DrawTexture(gl, mGR.mTex_boxsel, 0.30f, -0.77f);
        }

        if (!mGR.mPower[4]) {
            DrawTexture(gl, mGR.mTex_Power[4][0], 0.58f, -0.77f);
            DrawTexture(gl, mGR.mTex_Powerlock, 0.58f, -0.77f);
        } else {
            DrawTexture(gl, mGR.mTex_Power[4][delay > 7 ? (delay > 15 ? 0 : 7) : delay], 0.58f, -0.77f);
        }
        if (mGR.mSel == 5 && M.UsePower) {
            DrawTexture(gl, mGR.mTex_boxsel, 0.58f, -0.77f);
        }


        DrawTexture(gl, mGR.mImg_Power_Pause, 0.85f, -0.77f);


        DrawTexture(gl, mGR.mImg_BottomJar, 0.0f, -0.85f);
        // delay steps on every second frame, so the eight animated frames last about 16 frames.
        if (Counter % 2 == 0) {
            delay++;
        }
        if (delay > 11) {
            delay = 0;
        }


        // The preview takes its bird row from its own colour but its frame from the launcher
        // colour mod 3. The mod by mTex_Bird.length keeps the row index inside the array.
        DrawTexture(gl, mGR.mTex_Bird[(mGR.mNewBallOld.color - 1) % mGR.mTex_Bird.length][mGR.mNewBall.color % 3], mGR.mNewBallOld.x, mGR.mNewBallOld.y);
        DrawTexture(gl, mGR.mTex_BirdAni[0], mGR.mNewBallOld.x, mGR.mNewBallOld.y);
        DrawTexture(gl, mGR.mTex_BirdAni[9], mGR.mNewBallOld.x, mGR.mNewBallOld.y);
        if (mGR.mNewBall.color > 0) {

            DrawTexture(gl, mGR.mTex_Bird[(mGR.mNewBall.color - 1) % mGR.mTex_Bird.length][mGR.mNewBall.color % 3], mGR.mNewBall.x, mGR.mNewBall.y);
            DrawTexture(gl, mGR.mTex_BirdAni[0], mGR.mNewBall.x, mGR.mNewBall.y);
            DrawTexture(gl, mGR.mTex_BirdAni[9], mGR.mNewBall.x, mGR.mNewBall.y);
            if (mGR.mNewBall.Power != 0) {
                // An armed shot gets an 8-frame overlay that cycles with Counter.
                DrawTexture(gl, mGR.mTex_Power[5][Counter % 8], mGR.mNewBall.x, mGR.mNewBall.y);
            }

        }

        // Level numbers are shown within their world as 1..50.
        drawNumber(gl, mGR.mScoreSum, -0.55f, -0.94f, 0, 0);
        drawNumber(gl, mGR.LevelNo % 50 + 1, 0.84f, -0.94f, 0, 0);

        // The wood bar is drawn 0.08 above SY, so it sinks with the board.
        DrawTexture(gl, mGR.mTex_Wood, 0.0f, mGR.SY + 0.08f);

        // The player state is checked on every frame, so stopped music is restarted from this
        // screen.
        if (main.bg1.getState() != Player.STARTED) {
            mGR.bg(0);
        }

    }

    /**
     * Scales the star between about 0.2 and 1.2 in steps of 0.05. rescaleImage builds a new image
     * on every call. Starting from 0 with no step, the first frame sets svy to 0.05 and scaly to
     * 0.05.
     */
    void DrawStar(Graphics gl, float x, float y) {
        if (scaly > 1.2) {
            svy = -0.05f;
        }
        if (scaly < 0.2) {
            svy = 0.05f;
        }
        scaly += svy;
        drawImgScale(gl, mGR.mTex_Star, scaly, scaly, x, y);
    }

    /**
     * Tests a touch point in pixels against a box centred at world point (CRX, CRY). The
     * half-sizes pass through XPos and YPos as if they were positions, so half-width d becomes (1
     * + d) / 2 of mMaxX and half-height d becomes (1 - d) / 2 of mMaxY; radius is added in pixels.
     * Example: CRDX -0.77 gives 0.115 of the width and 0.6 gives 0.8 of it.
     */
    boolean CircRectsOverlap(float CRX, float CRY, float CRDX, float CRDY, float centerX, float centerY, float radius) {
        if (Math.abs(centerX - XPos(CRX)) > (XPos(CRDX) + radius)) {
            return false;
        }
        if (Math.abs(centerY - YPos(CRY)) > (YPos(CRDY) + radius)) {
            return false;
        }
        return true;
    }

    //Convert screen coords to world coords
    float screen2worldX(float a) {
        // Divides by M.ScreenWidth, while XPos multiplies by M.mMaxX. Example: half the screen
        // width maps to 0 and the full width to 1.
        return 2 * ((a / M.ScreenWidth) - 0.5f);
    }

    float screen2worldY(float a) {
        // The y axis flips, so pixel row 0 maps to +1 and the full height to -1.
        return 2 * (0.5f - (a / M.ScreenHieght));
    }

    /**
     * Boxes are given by a corner plus width and height. They overlap when each starts before the
     * other ends, so boxes that only touch edges do not count.
     */
    boolean Rect2RectIntersection(float ax, float ay, float adx, float ady,
                                  float bx, float by, float bdx, float bdy) {
        if ((ax + adx > bx) && (ay + ady > by) && (bx + bdx > ax) && (by + bdy > ay)) {
            return true;
        }
        return false;
    }

    /**
     * World-space circle test: true only when the centre distance is strictly below r1 + r2.
     * Example: centres 0.3 apart with radii 0.1 and 0.2 give false.
     */
    boolean CirCir1(double cx1, double cy1, double r1, double cx2, double cy2, double r2) {
        float bVectMag;
        bVectMag = (float) Math.sqrt((cx1 - cx2) * (cx1 - cx2) + (cy1 - cy2) * (cy1 - cy2));
        if (bVectMag < (r1 + r2)) {
            return true;
        }
        return false;
    }

    /**
     * Mixed-space test: the first centre is in world units and converted to pixels, the second is
     * a touch point already in pixels, and both radii are summed as pixels.
     */
    boolean CirCir(float cx1, float cy1, float r1, float cx2, float cy2, float r2) {
        float bVectMag;
        bVectMag = (float) Math.sqrt((XPos(cx1) - cx2) * (XPos(cx1) - cx2) + (YPos(cy1) - cy2) * (YPos(cy1) - cy2));
        if (bVectMag < (r1 + r2)) {
            return true;
        }
        return false;
    }

    /**
     * Draws an integer digit by digit from font set color, stepping one glyph width in world units
     * per digit.
     */
    void drawNumber(Graphics gl, int no, float x, float y, int align, int color) {
        float dx = mGR.getwidth(mGR.mTex_Font[color][0].getWidth());

        String strs = no + "";
        if (align == 1) {
            // align 1 shifts left by a quarter of the total width and align 2 by half. Example:
            // 305 with glyphs 0.1 wide and align 2 starts 0.15 further left.
            x -= strs.length() * dx / 4;
        }
        if (align == 2) {
            x -= strs.length() * dx / 2;
        }
        for (int i = 0; i < strs.length(); i++) {
            int k = strs.charAt(i) - '0';
            // A character outside the digit range, such as the minus sign of a negative number,
            // gives an out-of-range k and is skipped.
            if (k >= 0 && k < mGR.mTex_Font[color].length) {
                DrawTexture(gl, mGR.mTex_Font[color][k], x + i * dx, y);
            }
        }
    }

    /**
     * mSel is cleared on each touch and picked again from the position. Touches from 20 pixels
     * above the bar line down are tested against power slots 1..5 and pause (6), and act on
     * release. Touches higher up fire a shot on release via BallThrought, call mGR.tap, and let
     * bgCount rise again for the new shot.
     */
    public void HandleGame(int event, int x, int y) {
        mGR.mSel = 0;
        float birdwidth = mGR.getwidth(mGR.mTex_Bird[0][0].getWidth() / 2);
        float birdhight = mGR.getheight(mGR.mTex_Bird[0][0].getHeight() / 2);
        // YPos(-0.80) is the pixel row of the bar; y grows downward, so this selects touches near
        // or below the bar.
        if (y > YPos(-0.80f) - 20) {
            // A half-width of -0.77 converts to 0.115 of the screen width for each slot box.
            if (CircRectsOverlap(-0.860f, -0.77f, -0.77f, birdhight, x, y, 0.05f)) {
                mGR.mSel = 1;
            }
            if (CircRectsOverlap(-0.578f, -0.77f, -0.77f, birdhight, x, y, 0.05f)) {
                mGR.mSel = 2;
            }
            if (CircRectsOverlap(-0.296f, -0.77f, -0.77f, birdhight, x, y, 0.05f)) {
                mGR.mSel = 3;
            }
            if (CircRectsOverlap(0.3f, -0.77f, -0.77f, birdhight, x, y, 0.05f)) {
                mGR.mSel = 4;
            }
            if (CircRectsOverlap(0.58f, -0.77f, -0.77f, birdhight, x, y, 0.05f)) {
                mGR.mSel = 5;
            }
            if (CircRectsOverlap(0.85f, -0.77f, birdwidth - 0.95f, birdhight, x, y, 0.05f)) {
                mGR.mSel = 6;
            }

            if (event == 2) {
                switch (mGR.mSel) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // mSel 1..5 maps to mPower index 0..4 and to shot Power 1..5, the values
                        // callPower acts on. A power is spent only if it is owned and no other
                        // power is already armed.
                        if (mGR.mPower[mGR.mSel - 1] && mGR.mNewBall.Power == 0) {
                            mGR.mNewBall.Power = mGR.mSel;
                            mGR.mPower[mGR.mSel - 1] = false;
                        }
                        break;
                    case 6:
                        M.GameScreen = M.GAMEPOWERPLAY;
                        break;
                }
                // Clearing after a release leaves no highlight once the action is taken.
                mGR.mSel = 0;
            }
        } else {
            if (event == 2) {
                BallThrought(x, y);
                mGR.mSel = 0;
                mGR.tap();
                checkbgcount = false;
            }
        }

    }

    /**
     * Does nothing while a shot is in flight. Otherwise it snaps the launcher x to the first
     * column whose right boundary, the column centre plus half a column, lies right of the touch
     * x. The shot's vertical motion then begins in GameLogic.
     */
    void BallThrought(float x1, float y1) {
        if (mGR.mSend == 1) {
            return;
        }
        for (int i = 0; i < M.COLUMN; i++) {
            mGR.mSend = 1;
            // Example: with SX -0.8 and BW 0.2 the boundaries are at -0.7, -0.5 and so on, so a
            // touch at world x -0.6 picks column 1, centred at -0.6.
            if (x1 < XPos((i + 1) * BW + (mGR.SX - BW / 2))) {

                mGR.mNewBall.x = i * BW + mGR.SX;
                break;
            } else if (i == 8) {
                mGR.mNewBall.x = i * BW + mGR.SX;
            }

        }
    }


    /**
     * A release opens the menu and loads its background image from the name given here.
     */
    public boolean HandleSplash(int event, int x, int y) {
        if (event == 2) {
            M.GameScreen = M.GAMEMENU;
            mGR.mTex_Menubg = mGR.add("menu.jpg");
            mGR.mSel = 0;
        }
        return true;
    }

    //......MENU..................................................................//
    void DrawMenu(Graphics gl) {

        // Highlight numbers follow the images drawn below: 1 exit, 2 top games, 3 play, 4 help, 5
        // about, 6 more games and 7 sound. M.setValue picks the sound-on or sound-off icon.
        if (mGR.mTex_Menubg != null) {
            DrawTexture(gl, mGR.mTex_Menubg, 0, 0);

        }
        DrawTexture(gl, mGR.mImg_MainIcon, 0.7f, -0.8f);
        DrawTexture(gl, mGR.mImg_SmallJelly[ani], 0.7f, -0.8f);

        DrawTexture(gl, mGR.mImg_BigJelly[ani], -0.3f, 0.45f);
        DrawTexture(gl, mGR.mImg_BigJelly[ani], 0.3f, 0.22f);
        DrawTexture(gl, mGR.mImg_BigJelly[ani], -0.3f, -0.01f);
        DrawTexture(gl, mGR.mImg_BigJelly[ani], 0.3f, -0.24f);
        DrawTexture(gl, mGR.mImg_BigJelly[ani], -0.3f, -0.47f);
        DrawTexture(gl, mGR.mImg_MainIcon, -0.7f, -0.8f);
        DrawTexture(gl, mGR.mImg_SmallJelly[ani], -0.7f, -0.8f);
        DrawTexture(gl, mGR.mImg_TopGames[0], -0.3f, 0.45f);
        DrawTexture(gl, mGR.mTex_bPlay, 0.3f, 0.22f);
        DrawTexture(gl, mGR.mTex_bHelp, -0.3f, -0.01f);
        DrawTexture(gl, mGR.mTex_bAbout, 0.3f, -0.24f);
        DrawTexture(gl, mGR.mTex_bmoregame, -0.3f, -0.47f);
        DrawTexture(gl, mGR.mTex_bExit, 0.7f, -0.8f);
        if (M.setValue) {
            DrawTexture(gl, mGR.mTex_bSound, -0.7f, -0.8f);
        } else {
            DrawTexture(gl, mGR.mTex_DSound, -0.7f, -0.8f);
        }
        switch (mGR.mSel) {

            case 1:
                DrawTexture(gl, mGR.mTex_Exit, 0.7f, -0.8f);
                break;
            case 2:
                DrawTexture(gl, mGR.mImg_TopGames[1], -0.3f, 0.45f);
                break;
            case 3:
                DrawTexture(gl, mGR.mTex_Play, 0.3f, 0.22f);
                break;


            case 4:
                DrawTexture(gl, mGR.mTex_Help, -0.3f, -0.01f);
                break;

            case 5:
                DrawTexture(gl, mGR.mTex_About, 0.3f, -0.24f);
                break;
            case 6:
                DrawTexture(gl, mGR.mTex_More, -0.3f, -0.47f);
                break;
            case 7:
                if (M.setValue) {
                    DrawTexture(gl, mGR.mTex_Sound1, -0.7f, -0.8f);
                } else {
                    DrawTexture(gl, mGR.mTex_soundIco, -0.7f, -0.8f);
                }
                break;
        }

    }

    /**
     * Picks mSel from the touch position; later tests overwrite earlier ones when boxes overlap.
     * On release: 1 closes the app, 2 opens world selection, 3 toggles sound, 4 opens the about
     * screen and 5 opens help.
     */
    public boolean HandleMenu(int event, int x, int y) {

        mGR.mSel = 0;
        // These boxes use a half-width of -0.7, which converts to 0.15 of the screen width, and
        // 0.9, which converts to 0.05 of the height.
        if (CircRectsOverlap(0.95f, -0.9f, -0.7f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 1;   // Exit
        }

        if (CircRectsOverlap(-.11f, 0.5f, -0.7f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 2;  // Play
        }
        if (CircRectsOverlap(-0.2f, 0.2f, -0.7f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 3;  // Sound
        }
        if (CircRectsOverlap(0.27f, -0.1f, -0.7f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 4;  // About
        }
        if (CircRectsOverlap(-0.11f, -0.4f, -0.7f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 5;
        }


        if (event == 2) {

            switch (mGR.mSel) {
                case 1:
                    mGR.AppClose();
                    break;
                case 2:
                    M.GameScreen = M.GAMEWORLD;
                    break;
                case 3:
                    M.setValue = !M.setValue;
                    break;
                case 4:
                    M.GameScreen = M.GameAboutus;
                    break;
                case 5:
                    M.GameScreen = M.GAMEHELP;
                    break;
            }
            mGR.mSel = 0;
        }
        return true;
    }

    //.........TOP SCORE.....................................................................//
    public boolean HandleTop(int event, int x, int y) {
        // Five rows 0.35 apart, starting at y 0.57, select 1..5, and a box near the top right
        // selects 6. Only 6 acts on release, returning to the menu.
        int i = 0;
        mGR.mSel = 0;

        for (i = 0; i < 5; i++) {
            // break keeps the first matching row, which matters only if row boxes overlap.
            if (CircRectsOverlap(0.0f, 0.57f - i * 0.35f, 0.8f, 0.1f, x, y, 0.04f)) {
                mGR.mSel = i + 1;
                break;
            }
        }
        if (CircRectsOverlap(0.85f, 0.7f, 0.2f, 0.1f, x, y, 0.05f)) {
            mGR.mSel = 6;
        }

        if (event == 2) {
            switch (mGR.mSel) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    M.GameScreen = M.GAMEMENU;
                    break;
            }
            mGR.mSel = 0;
        }
        return true;
    }

    //  Power pack....................................... //
    void DrawPower(Graphics gl) {


        // Draws the power shop: background, coin total, five power icons with a tick on each owned
        // one, and the sound and menu buttons. The continue button appears when the screen is
        // GAMEPOWERPLAY. mSel 1..5 highlights a power row, 7 continue, 8 sound and 9 menu.
        DrawTexture(gl, mGR.mTex_BG[4], 0.0f, 0.0f);
        DrawTexture(gl, mGR.mTex_PowerScr, 0.0f, 0.0f);
        DrawTexture(gl, mGR.mImg_BigJelly[ani], 0.55f, -0.85f);
        DrawTexture(gl, mGR.mTex_Menu[0], 0.55f, -0.85f);

        DrawTexture(gl, mGR.mImg_SmallJelly[ani], 0.0f, -0.85f);
        if (mGR.mSel == 8) {
            if (M.setValue) {
                DrawTexture(gl, mGR.mTex_Sound1, 0.0f, -0.85f);
            } else {
                DrawTexture(gl, mGR.mTex_soundIco, 0.0f, -0.85f);
            }
        } else {
            if (M.setValue) {
                DrawTexture(gl, mGR.mTex_bSound, 0.0f, -0.85f);
            } else {
                DrawTexture(gl, mGR.mTex_DSound, 0.0f, -0.85f);
            }
        }
        drawNumber(gl, mGR.mCoin, 0.0f, 0.64f, 1, 0);
        if (M.GameScreen == M.GAMEPOWERPLAY) {
            DrawTexture(gl, mGR.mImg_BigJelly[ani], -0.55f, -0.85f);
            DrawTexture(gl, mGR.mTex_Cont[0], -0.55f, -0.85f);
        }
        switch (mGR.mSel) {
            case 7:
                DrawTexture(gl, mGR.mTex_Cont[1], -0.55f, -0.85f);
                break;
            case 9:
                DrawTexture(gl, mGR.mTex_Menu[1], 0.55f, -0.85f);
                break;

        }
        if (Counter % 2 == 0) {
            delay++;
        }
        // Here delay wraps above 25, so frame 0 holds for delay values 16..25, a longer pause than
        // on the play screen.
        if (delay > 25) {
            delay = 0;
        }
        for (int i = 0; i < 5; i++) {
            DrawTexture(gl, mGR.mTex_Power[i][delay > 7 ? (delay > 15 ? 0 : 7) : delay], -0.52f, 0.4f - i * .205f);
            switch (mGR.mSel) {
                case 1:
                    DrawTexture(gl, mGR.mTex_boxsel, -0.52f, 0.4f);
                    break;
                case 2:
                    DrawTexture(gl, mGR.mTex_boxsel, -0.52f, 0.195f);
                    break;
                case 3:
                    DrawTexture(gl, mGR.mTex_boxsel, -0.52f, -0.01f);
                    break;
                case 4:
                    DrawTexture(gl, mGR.mTex_boxsel, -0.52f, -0.215f);
                    break;
                case 5:
                    DrawTexture(gl, mGR.mTex_boxsel, -0.52f, -0.42f);
                    break;
            }

            if (mGR.mPower[i]) {
                DrawTexture(gl, mGR.mTex_Right, 0.54f, 0.35f - i * .198f);
            }
        }
        // While the dialog is open, mGR.GameBox draws it and a filled highlight marks Yes (15), No
        // (16), or Ok when countcoin is 2 or more.
        if (gamebox) {
            mGR.GameBox(gl);
            switch (mGR.mSel) {
                case 15:
                    if (countcoin < 2) {
                        // Dialog highlights use fixed pixel rectangles and text positions rather
                        // than world coordinates.
                        gl.setColor(51, 204, 255);
                        gl.fillRect(45, 190, 65, 48);
                        gl.setColor(0, 0, 0);
                        gl.drawString("Yes", 60, 210, 0);
                    } else {
                        gl.setColor(51, 204, 255);
                        gl.fillRect(125, 190, 65, 48);
                        gl.setColor(0, 0, 0);
                        gl.drawString("Ok", 150, 210, 0);

                    }
                    break;
                case 16:
                    if (countcoin < 2) {
                        gl.setColor(51, 204, 255);
                        gl.fillRect(180, 190, 65, 48);
                        gl.setColor(0, 0, 0);
                        gl.drawString("No", 200, 210, 0);
                    }

                    break;

            }
        }

    }

    /**
     * Shop input. Release on a power buys it when coins cover the price: 500, 250, 250, 550 and
     * 300 for powers 1..5. Coins are charged only if the power is not already owned, and too few
     * coins opens the dialog instead. Yes calls mGR.MoreGames and adds 50 coins. 7 resumes play
     * with music set by M.setValue, 8 toggles sound and 9 goes to the menu.
     */
    public boolean HandlePower(int event, int x, int y) {
        mGR.mSel = 0;
        // With the dialog open only its buttons can be selected, so the shop underneath ignores
        // touches.
        if (!gamebox) {
            for (int i = 0; i < 5; i++) {
                if (CircRectsOverlap(0.0f, 0.40f - i * .205f, 0.6f, 0.9f, x, y, 0.04f)) {
                    mGR.mSel = i + 1;
                    break;
                }
            }
            if (M.GameScreen == M.GAMEPOWERPLAY) {
                if (CircRectsOverlap(-0.55f, -0.85f, -0.76f, 0.9f, x, y, 0.05f)) {
                    mGR.mSel = 7;
                }
            }
            if (CircRectsOverlap(0.55f, -0.85f, -0.8f, 0.9f, x, y, 0.05f)) {
                mGR.mSel = 9;   // menu
            }
            if (CircRectsOverlap(0.0f, -0.85f, -0.9f, 0.9f, x, y, 0.05f)) {
                mGR.mSel = 8;   // sound
            }
        } else {

            if (countcoin < 2) {
                if (CircRectsOverlap(-0.45f, 0.090f, -0.75f, 0.88f, x, y, 0.05f)) {
                    mGR.mSel = 15;   // Yes
                }
            } else {
                if (CircRectsOverlap(-0.1f, 0.090f, -0.75f, 0.88f, x, y, 0.05f)) {
                    mGR.mSel = 15;   // Ok
                }
            }
            if (countcoin < 2) {
                if (CircRectsOverlap(0.39f, 0.090f, -0.75f, 0.88f, x, y, 0.05f)) {
                    mGR.mSel = 16;   // No
                }
            }
        }

        if (event == 2) {
            switch (mGR.mSel) {
                case 15:
                    if (countcoin < 2) {
                        mGR.MoreGames();
                        mGR.mCoin += 50;
                        gamebox = false;
                    } else {
                        gamebox = false;
                    }
                    break;
                case 16:
                    if (countcoin < 2) {
                        gamebox = false;
                    }
                    break;
                case 1:
                    // Example: with 400 coins, power 1 opens the dialog while power 2 leaves 150
                    // coins.
                    if (mGR.mCoin >= 500) {
                        if (!mGR.mPower[0]) {
                            mGR.mCoin -= 500;
                        }
                        mGR.mPower[0] = true;
                    } else {
                        gamebox = true;
                    }
                    break;
                case 2:
                    if (mGR.mCoin >= 250) {
                        if (!mGR.mPower[1]) {
                            mGR.mCoin -= 250;
                        }
                        mGR.mPower[1] = true;
                    } else {
                        gamebox = true;
                    }
                    break;
                case 3:
                    if (mGR.mCoin >= 250) {
                        if (!mGR.mPower[2]) {
                            mGR.mCoin -= 250;
                        }
                        mGR.mPower[2] = true;
                    } else {
                        gamebox = true;
                    }
                    break;
                case 4:
                    if (mGR.mCoin >= 550) {
                        if (!mGR.mPower[3]) {
                            mGR.mCoin -= 550;
                        }
                        mGR.mPower[3] = true;
                    } else {
                        gamebox = true;
                    }
                    break;
                case 5:
                    if (mGR.mCoin >= 300) {
                        if (!mGR.mPower[4]) {
                            mGR.mCoin -= 300;
                        }
                        mGR.mPower[4] = true;
                    } else {
                        gamebox = true;
                    }
                    break;
                case 8:
                    M.setValue = !M.setValue;

                    break;
                case 9:
                    M.GameScreen = M.GAMEMENU;
                    break;
                case 7:
                    M.GameScreen = M.GAMEPLAY;
                    // Music follows the sound setting on resume: on restarts it through mGR.bg(0),
                    // off stops bg1 and ignores any exception.
                    if (M.setValue) {
                        mGR.bg(0);
                    } else {
                        try {
                            main.bg1.stop();
                        } catch (Exception e) {
                        }
                    }
                    break;

            }
            mGR.mSel = 0;
        }


        return true;
    }

    //.........Help.......................................................................//
    void drawHelp(Graphics gl) {
        // The back button is highlighted when mSel is 1, which HandleHelp sets from touch.
        DrawTexture(gl, mGR.mTex_BG[4], 0.0f, 0.0f);

        DrawTexture(gl, mGR.mTex_HelpScr, 0.0f, 0.0f);
        DrawTexture(gl, mGR.mImg_SmallJelly[ani], 0.9f, -0.9f);
        DrawTexture(gl, mGR.mTex_Back[0], 0.9f, -0.9f);

        if (mGR.mSel == 1) {
            DrawTexture(gl, mGR.mTex_Back[1], 0.9f, -0.9f);
        }
    }

    /**
     * A release over the back button returns to the menu. The hit radius is the back texture's
     * half-width in pixels.
     */
    public boolean HandleHelp(int event, int x, int y) {
        mGR.mSel = 0;

        float backwh = mGR.mTex_Back[0].getWidth() / 2;

        if (CirCir(0.85f, -0.9f, backwh, x, y, 0.05f)) {
            mGR.mSel = 1;   // Back

        }

        if (event == 2) {
            if (mGR.mSel == 1) {
                M.GameScreen = M.GAMEMENU;
                mGR.mSel = 0;
            }
        }


        return true;
    }

    // game world...........................................//
    void drawWorld(Graphics gl) {

        // Draws five world nests, the coin button and back. Worlds 2..5 show a lock while
        // unlockLevel is at or below 50, 100, 150 and 200 respectively. mSel 1..5 highlights a
        // nest, 6 the coin button and 7 back.
        DrawTexture(gl, mGR.mTex_Menubg, 0.0f, 0.0f);

        DrawTexture(gl, mGR.mTex_Nest[0], -0.5f, 0.4f);
        DrawTexture(gl, mGR.mTex_Nest[1], 0.0f, 0.4f);
        DrawTexture(gl, mGR.mTex_Nest[2], 0.5f, 0.4f);

        DrawTexture(gl, mGR.mTex_Nest[3], -0.3f, -0.1f);
        DrawTexture(gl, mGR.mTex_Nest[4], 0.3f, -0.1f);

        DrawTexture(gl, mGR.mImg_BigJelly[ani], 0.0f, -0.5f);
        DrawTexture(gl, mGR.mImg_EarnCoin[0], 0.0f, -0.5f);

        switch (mGR.mSel) {
            case 1:
                DrawTexture(gl, mGR.mImg_SelectWorld, -0.5f, 0.4f);
                break;
            case 2:
                DrawTexture(gl, mGR.mImg_SelectWorld, 0.0f, 0.4f);
                break;
            case 3:
                DrawTexture(gl, mGR.mImg_SelectWorld, 0.5f, 0.4f);
                break;
            case 4:
                DrawTexture(gl, mGR.mImg_SelectWorld, -0.3f, -0.1f);
                break;
            case 5:
                DrawTexture(gl, mGR.mImg_SelectWorld, 0.3f, -0.1f);
                break;
            case 6:
                DrawTexture(gl, mGR.mImg_EarnCoin[1], 0.0f, -0.5f);
                break;

        }


//     Lock Images...

        if (mGR.unlockLevel <= 50) {
            DrawTexture(gl, mGR.mTex_Lock, 0.0f, 0.42f);

        }
        if (mGR.unlockLevel <= 100) {
            DrawTexture(gl, mGR.mTex_Lock, 0.5f, 0.42f);
        }
        if (mGR.unlockLevel <= 150) {
            DrawTexture(gl, mGR.mTex_Lock, -0.3f, -0.08f);
        }
        if (mGR.unlockLevel <= 200) {
            DrawTexture(gl, mGR.mTex_Lock, 0.3f, -0.08f);
        }


        DrawTexture(gl, mGR.mImg_SmallJelly[ani], 0.85f, -0.90f);
        DrawTexture(gl, mGR.mTex_Back[0], 0.85f, -0.9f);
        if (mGR.mSel == 7) {

            DrawTexture(gl, mGR.mTex_Back[1], 0.85f, -0.9f);
        }


    }

    /**
     * Picks a nest, the coin button or back from the touch and acts on release. An open world sets
     * LevelNo to its first level (0, 50, 100, 150 or 200) and shows the first page of 25 levels
     * (greater25 1).
     */
    public boolean HandleWorld(int event, int x, int y) {
        mGR.mSel = 0;
        float mTex_Backwidht = (mGR.mTex_Back[0].getWidth() / 2);

        // Nest hit circles use the back texture's half-width plus 10 pixels.
        if (CirCir(-0.50f, 0.40f, mTex_Backwidht + 10, x, y, 0.05f)) {
            mGR.mSel = 1;
        }
        if (CirCir(0.0f, 0.40f, mTex_Backwidht + 10, x, y, 0.05f)) {
            mGR.mSel = 2;
        }
        if (CirCir(0.5f, 0.40f, mTex_Backwidht + 10, x, y, 0.05f)) {
            mGR.mSel = 3;
        }
        if (CirCir(-0.3f, -0.10f, mTex_Backwidht + 10, x, y, 0.05f)) {
            mGR.mSel = 4;
        }
        if (CirCir(0.3f, -0.10f, mTex_Backwidht + 10, x, y, 0.05f)) {
            mGR.mSel = 5;
        }

        if (CirCir(0.0f, -0.5f, mTex_Backwidht, x, y, 0.05f)) {
            mGR.mSel = 6;
        }
        if (CirCir(0.85f, -0.9f, mTex_Backwidht, x, y, 0.05f)) {
            mGR.mSel = 7;   // Back
        }

        if (event == 2) {
            switch (mGR.mSel) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:

                    // World n opens when unlockLevel / 50 + 1 >= n. Example: unlockLevel 73 gives
                    // 2, so worlds 1 and 2 open.
                    if ((mGR.unlockLevel / 50) + 1 >= mGR.mSel) {
                        mGR.greater25 = 1;
                        M.GameScreen = M.GAMELEVEL;
                        mGR.LevelNo = (mGR.mSel - 1) * 50;
                    }

                    break;
                case 6:
                    mGR.MoreGames();
                    break;
                case 7:
                    M.GameScreen = M.GAMEMENU;
                    break;

            }
            mGR.mSel = 0;
        }

        return true;
    }

//..........level...........................................//


    void drawLevel(Graphics gl) {

        // Draws 25 level buttons, 5 per row, 0.4 apart in x and 0.3 in y. greater25 is 1 on the
        // first page and 26 on the second, and the number shown is i + greater25.
        DrawTexture(gl, mGR.mTex_BG[1], 0.0f, 0.0f);


        for (int i = 0; i < 25; i++) {
            DrawTexture(gl, mGR.mTex_Level[0], -0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f);
            // Highlights use 1..25 on page one and 26..50 on page two, the numbering key
            // navigation keeps.
            if (mGR.mSel <= 25) {
                if (i + 1 == mGR.mSel) {
                    DrawTexture(gl, mGR.mTex_Level[1], -0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f);
                }
            } else {
                if (i + 26 == mGR.mSel) {
                    DrawTexture(gl, mGR.mTex_Level[1], -0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f);
                }

            }

            // Example: LevelNo 50 on page one with unlockLevel 53 leaves buttons 1..3 open,
            // because 53 < 50 + i + 1 once i reaches 3.
            if (mGR.unlockLevel < mGR.LevelNo + i + mGR.greater25) {
                DrawTexture(gl, mGR.mTex_Lock, -0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f);
            } else {

                drawNumber(gl, i + mGR.greater25, -0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f, 1, 0);

            }


        }


        // go Right
        DrawTexture(gl, mGR.mImg_SmallJelly[ani], 0.0f, -0.9f);
        // mSel 100 highlights the page arrow, which is drawn rotated 180 degrees on the second
        // page.
        if (mGR.mSel == 100) {

            if (mGR.greater25 < 26) {

                DrawTexture(gl, mGR.mTex_Arrow[1], 0.0f, -0.9f);
            } else {

                drawImgRotate(gl, mGR.mTex_Arrow[1], 180, 0.0f, -0.9f);
            }
        } else {
            if (mGR.greater25 < 26) {
                DrawTexture(gl, mGR.mTex_Arrow[0], 0.0f, -0.9f);
            } else {
                drawImgRotate(gl, mGR.mTex_Arrow[0], 180, 0.0f, -0.9f);
            }
        }

        //BACK...
        DrawTexture(gl, mGR.mImg_SmallJelly[ani], 0.85f, -0.9f);
        DrawTexture(gl, mGR.mTex_Back[0], 0.85f, -0.9f);
        if (mGR.mSel == 101) {
            DrawTexture(gl, mGR.mTex_Back[1], 0.85f, -0.9f);

        }
    }

    /**
     * Touch input for the level grid. mSel 100 flips the page, 101 returns to world selection and
     * 1..25 picks a cell, which starts its level on release if it is unlocked.
     */
    public boolean HandleLevel(int event, int x, int y) {
        mGR.mSel = 0;
        // Back
        float backwh = mGR.mTex_Back[0].getWidth() / 2;
        // level........

        float levelw = mGR.mTex_Level[0].getWidth() / 3;


        // The page arrow and back button both use the back texture's half-width as their hit
        // radius; cells use a third of the level texture's width.
        if (CirCir(0.0f, -0.9f, backwh, x, y, 0.05f)) {

            mGR.mSel = 100;
        }
        if (CirCir(0.85f, -0.9f, backwh, x, y, 0.05f)) {

            mGR.mSel = 101;
        }


        for (int i = 0; i < 25; i++) {
            if (CirCir(-0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f, levelw, x, y, 0.05f)) {
                mGR.mSel = i + 1;
            }
        }


        if (event == 2) {
            // The page flip happens first, so the start test below sees the new greater25; mSel
            // 100 and 101 fail its range check.
            switch (mGR.mSel) {
                case 100:
                    if (mGR.greater25 == 26) {
                        mGR.greater25 = 1;
                    } else {
                        mGR.greater25 = 26;
                    }

                    break;
                case 101:
                    M.GameScreen = M.GAMEWORLD;
                    break;

            }


            // There is one case per world start, 0 to 250 in steps of 50, and each subtracts that
            // start from unlockLevel before the same test.
            switch (mGR.LevelNo) {
                case 0:

                    // The level index becomes the world start + mSel - 1 + greater25 - 1. Example:
                    // world 0, page two, cell 3 gives index 27, shown as level 28, and needs
                    // unlockLevel above 27.
                    if ((mGR.unlockLevel + 2 > mGR.mSel + mGR.greater25) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                        mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1) + mGR.greater25 - 1);
                        gameReset();

                    }

                    break;
                case 50:

                    if ((mGR.unlockLevel - 50 + 2 > mGR.mSel + mGR.greater25) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                        mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1) + mGR.greater25 - 1);
                        gameReset();

                    }
                    break;
                case 100:

                    if ((mGR.unlockLevel - 100 + 2 > mGR.mSel + mGR.greater25) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                        mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1) + mGR.greater25 - 1);
                        gameReset();

                    }
                    break;
                case 150:
                    if ((mGR.unlockLevel - 150 + 2 > mGR.mSel + mGR.greater25) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                        mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1) + mGR.greater25 - 1);
                        gameReset();

                    }
                    break;
                case 200:
                    if ((mGR.unlockLevel - 200 + 2 > mGR.mSel + mGR.greater25) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                        mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1) + mGR.greater25 - 1);
                        gameReset();

                    }
                    break;
                case 250:
                    if ((mGR.unlockLevel - 250 + 2 > mGR.mSel + mGR.greater25) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                        mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1) + mGR.greater25 - 1);
                        gameReset();

                    }
                    break;


            }

            mGR.mSel = 0;
        }


        return true;
    }

    /**
     * Starts level LevelNo: the board top goes to SY 0.73, the screen to GAMEPLAY, music follows
     * M.setValue and a random background is chosen. Popups are cleared, the score is zeroed and
     * reset rebuilds the colour list from the new board.
     */
    void gameReset() {
        mGR.SY = 0.73f;
        M.GameScreen = M.GAMEPLAY;
        if (M.setValue) {
            mGR.bg(0);
        } else {
            try {
                main.bg1.stop();
            } catch (Exception e) {
            }
        }
        // mBG ranges over the whole mTex_BG array, while DrawGamePlay adds decoration only for
        // indexes 0..4.
        mGR.mBG = M.mRand.nextInt(mGR.mTex_BG.length);
        mGR.mColorCount = 10;
        int row = 3;
        int color = 8;

        // The world number LevelNo / 50 sets how many colours appear, from 4 in world 0 up to 8 in
        // world 4; higher worlds keep the default of 8.
        switch (mGR.LevelNo / 50) {
            case 0:
                color = 4;
                break;
            case 1:
                color = 5;
                break;
            case 2:
                color = 6;
                break;
            case 3:
                color = 7;
                break;

            case 4:
                color = 8;
                break;

        }
        // The level within its world sets the last filled row: levels 0..9 give 3, 10..19 give 4,
        // and so on up to 40..49, which give 7.
        if (mGR.LevelNo % 50 < 10) {
            row = 3;
        } else if (mGR.LevelNo % 50 < 20) {
            row = 4;
        } else if (mGR.LevelNo % 50 < 30) {
            row = 5;
        } else if (mGR.LevelNo % 50 < 40) {
            row = 6;
        } else {
            row = 7;
        }


        mGR.mNewBall.set(0.0f, -0.75f, 0.0f, M.mRand.nextInt(color) + 1);
        mGR.mNewBallOld.set(0.028f, -0.925f, 0.0f, M.mRand.nextInt(color) + 1);
        // reset at the end overwrites this with the real count of occupied cells.
        mGR.mColorCount = row * M.COLUMN;
        for (int i = 0; i < M.COLUMN; i++) {
            for (int j = 0; j < M.ROW; j++) {
                mGR.mScore[i][j].life = 0;
                // Rows 0 through row are filled, so row + 1 rows hold balls. Example: LevelNo 123
                // is world 2, level 23, giving 6 colours and rows 0..5 filled.
                if (j > row) {
                    mGR.mBall[i][j].setBall(0);
                } else {
                    mGR.mBall[i][j].setBall(M.mRand.nextInt(color) + 1);
                }
                // Random starting frames 0..98 keep the idle animations of different balls out of
                // step.
                mGR.mBall[i][j].ballAni = M.mRand.nextInt(99);
            }
        }

        mGR.mScoreSum = 0;
        reset();
    }
    //............Game Win......

    void gameWin() {

        // Reached from reset once the board is empty: it preselects Next (mSel 12), shows the win
        // screen, clears the grid and converts the score to coins.
        mGR.mSel = 12;
        M.GameScreen = M.GAMEWIN;

        for (int i = 0; i < M.COLUMN; i++) {
            for (int j = 0; j < M.ROW; j++) {
                mGR.mBall[i][j].color = 0;
            }
        }
        addCoin();

        // From level index 249 on, the congratulations screen replaces the win dialog.
        if (mGR.LevelNo >= 249) {
            M.GameScreen = M.GAMECONG;    // last Win
        }


        // Only the furthest level reached moves the unlock mark, which is then saved through
        // mGR.db. Example: winning level index 9 with unlockLevel 10 sets it to 11.
        if (mGR.unlockLevel <= mGR.LevelNo + 1) {
            mGR.unlockLevel = mGR.LevelNo + 2;
            mGR.db.Updat_Level("" + mGR.unlockLevel);
        }
    }

    // DIALOG
    void DrawWinLoose(Graphics gl) {
        // Shared dialog for wins and losses: both show replay (11), menu (13), the score and the
        // coins; a win adds Next (12) at the centre.
        if (Counter % 5 == 0) {
            aniCounter++;
        }
        if (aniCounter > 5) {
            aniCounter = 0;
        }


        DrawTexture(gl, mGR.mTex_BG[4], 0.0f, 0.0f);

        DrawTexture(gl, mGR.mTex_Dailogbox, 0, 0);
        if (M.GameScreen == M.GAMEWIN) {
            DrawTexture(gl, mGR.mTex_Win[0], 0, 0.45f);
            DrawTexture(gl, mGR.mImg_SmallJelly[ani], 0, -0.4f);
            DrawTexture(gl, mGR.mTex_NextLevel[0], 0, -0.4f);

        } else if (M.GameScreen == M.GAMEOVER) {

            DrawTexture(gl, mGR.mTex_Loose[0], 0, 0.45f);
        }
        DrawTexture(gl, mGR.mImg_SmallJelly[ani], -0.45f, -0.4f);
        DrawTexture(gl, mGR.mImg_SmallJelly[ani], 0.43f, -0.4f);
        DrawTexture(gl, mGR.mTex_Replay[0], -0.45f, -0.4f);
        DrawTexture(gl, mGR.mImg_MenuIcon[0], 0.43f, -0.4f);
        drawNumber(gl, mGR.mScoreSum, 0.15f, 0.13f, 0, 1);
        drawNumber(gl, mGR.mCoin, 0.15f, -0.1f, 0, 1);

        switch (mGR.mSel) {
            case 11:
                DrawTexture(gl, mGR.mTex_Replay[1], -0.45f, -0.4f);

                break;

            case 12:
                DrawTexture(gl, mGR.mTex_NextLevel[1], 0, -0.4f);
                break;
            case 13:
                DrawTexture(gl, mGR.mImg_MenuIcon[1], 0.43f, -0.4f);
                break;
        }


    }

    /**
     * On release, 11 restarts the same level through gameReset, 12 advances LevelNo unless it has
     * reached 250, and 13 opens the menu.
     */
    public boolean HandleWinLoose(int event, int x, int y) {
        mGR.mSel = 0;
        // Back
        float mTex_Backwidht = (mGR.mTex_Back[0].getWidth() / 2);


        if (CirCir(-0.45f, -0.4f, mTex_Backwidht + 10, x, y, 0.05f)) {
            mGR.mSel = 11;
        }
        if (M.GameScreen == M.GAMEWIN) {
            // Next is only reachable on the win screen; its hit circle is 30 pixels larger than
            // the others.
            if (CirCir(0.0f, -0.4f, mTex_Backwidht + 40, x, y, 0.05f)) {
                mGR.mSel = 12;   // Next level
            }
        }

        if (CirCir(0.43f, -0.4f, mTex_Backwidht + 10, x, y, 0.05f)) {

            // Menu

            mGR.mSel = 13;
        }

        if (event == 2) {
            switch (mGR.mSel) {
                case 11:
                    gameReset();

                    break;
                case 12:

                    // From level index 250 on, Next leads to the congratulations screen instead of
                    // a new level.
                    if (mGR.LevelNo < 250) {
                        mGR.LevelNo++;
                        levelbg++;
                        gameReset();
                        check = true;
                    } else {
                        M.GameScreen = M.GAMECONG;
                    }
                    break;
                case 13:

                    M.GameScreen = M.GAMEMENU;
                    break;

            }
            mGR.mSel = 0;
        }


        return true;
    }
//---------------------------------------------------------------------------------------//

    protected void keyReleased(int key) {
    }


    //......KeyPressed..................................................................//
    protected void keyPressed(int key) {
        // getGameAction maps the raw key to a Canvas action such as UP or FIRE. Handlers receive
        // the raw code first and the action second, and use raw codes -6 and -7 for extra actions.
        int gamekey = getGameAction(key);
        switch (M.GameScreen) {
            case M.GAMELOGO:
                break;
            case 1:
                break;
            case M.GAMESPLASH:
                HandleSplashKey(key, gamekey, 1);
                break;
            case M.GAMEMENU:
                break;
            case M.GAMETOP:
                break;
            case M.GAMEPLAY:
                HandleGamePlay(key, gamekey, 1);
                break;
            case 6:

                break;
            case M.GAMEHELP:
            case M.GameAboutus:
                HandleHelpabout(key, gamekey, 1);
                break;
            case M.GAMEOVER:
            case M.GAMECONG:
                HandleGameOver(key, gamekey, 1);
                break;
            case M.GAMEWORLD:
                HandleGameworldKey(key, gamekey, 1);

                break;
            case M.GAMELEVEL:
                HandleLevelKey(key, gamekey, 1);

                break;
            case M.GAMEWIN:
                HandleGameWin(key, gamekey, 1);
                break;
            case M.GAMEPOWERPLAY:
                HandlePowerPlay(key, gamekey, 1);
                break;
            case M.GameTopgames:
                HandleTopgamesKey(key, gamekey, 1);
                break;
            default:
                break;

        }
    }

    /**
     * Only raw code -7 acts, returning to the menu with mSel 2.
     */
    public void HandleHelpabout(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            default:
                if (KeyX == -7) {
                    M.GameScreen = M.GAMEMENU;
                    mGR.mSel = 2;
                }
                break;
        }
    }

    /**
     * Any key first raises mSel to at least 11. LEFT and RIGHT switch between replay (11) and menu
     * (13); FIRE acts as HandleWinLoose does.
     */
    public void HandleGameOver(int KeyX, int KeyY, int Type) {
        if (mGR.mSel < 11) {
            mGR.mSel = 11;
        }
        switch (KeyY) {
            case Canvas.LEFT:
                if (mGR.mSel == 11) {
                    mGR.mSel = 13;
                } else {
                    mGR.mSel = 11;
                }
                break;

            case Canvas.RIGHT:
                if (mGR.mSel == 13) {
                    mGR.mSel = 11;
                } else {
                    mGR.mSel = 13;
                }
                break;
            case Canvas.FIRE:
                switch (mGR.mSel) {
                    case 11:
                        gameReset();
                        break;
                    case 12:
                        if (mGR.LevelNo < 250) {
                            mGR.LevelNo++;
                            gameReset();
                        } else {
                            M.GameScreen = M.GAMECONG;
                        }
                        break;
                    case 13:
                        M.GameScreen = M.GAMEMENU;
                        mGR.mSel = 2;
                        break;
                }
                break;
        }
    }

    /**
     * LEFT and RIGHT step through 11, 12 and 13 with wrap-around; FIRE acts as HandleWinLoose
     * does.
     */
    public void HandleGameWin(int KeyX, int KeyY, int Type) {
        if (mGR.mSel < 11) {
            mGR.mSel = 11;
        }
        switch (KeyY) {
            case Canvas.LEFT:
                if (mGR.mSel != 11) {
                    mGR.mSel--;
                } else {
                    mGR.mSel = 13;
                }
                break;
            case Canvas.RIGHT:
                if (mGR.mSel != 13) {
                    mGR.mSel++;
                } else {
                    mGR.mSel = 11;
                }
                break;
            case Canvas.FIRE:
                switch (mGR.mSel) {
                    case 11:
                        gameReset();
                        break;
                    case 12:

                        if (mGR.LevelNo < 250) {
                            mGR.LevelNo++;
                            gameReset();
                            check = true;
                        } else {
                            M.GameScreen = M.GAMECONG;
                        }
                        break;
                    case 13:
                        M.GameScreen = M.GAMEMENU;
                        mGR.mSel = 2;
                        break;
                }
                break;
        }
    }

    /**
     * Key input for the shop. With the dialog open, LEFT and RIGHT swap Yes and No when both
     * exist, and FIRE closes the dialog, Yes first adding 50 coins and calling mGR.MoreGames.
     * Focus then returns to continue (7). Without the dialog, FIRE buys or acts as in HandlePower,
     * and a failed purchase opens the dialog with Yes focused.
     */
    public void HandlePowerPlay(int KeyX, int KeyY, int Type) {
        if (gamebox) {
            switch (KeyY) {
                case Canvas.LEFT:

                    // With countcoin at 2 or more only Ok exists, so LEFT and RIGHT leave the
                    // focus where it is.
                    if (countcoin < 2) {
                        if (mGR.mSel == 15) {//yes
                            mGR.mSel++;//no
                        } else if (mGR.mSel == 16) {
                            mGR.mSel--;
                        }
                    }


                    break;
                case Canvas.RIGHT:

                    if (countcoin < 2) {
                        if (mGR.mSel == 15) {//yes
                            mGR.mSel++;//no
                        } else if (mGR.mSel == 16) {
                            mGR.mSel--;
                        }

                    }
                    break;
                case Canvas.FIRE:
                    switch (mGR.mSel) {
                        case 15:

                            if (countcoin < 2) {
                                mGR.mCoin += 50;
                                mGR.MoreGames();
                                gamebox = false;

                                mGR.mSel = 7;
                            } else {
                                gamebox = false;

                                mGR.mSel = 7;
                            }
                            break;
                        case 16:

                            gamebox = false;

                            mGR.mSel = 7;
                            break;
                    }
                    break;
            }

        } else {
            switch (KeyY) {
                case Canvas.UP:
                    // UP from the bottom row (7..9) jumps to power 5, and within the powers it
                    // wraps from 1 to 5; DOWN from power 5 drops to continue (7).
                    if (mGR.mSel > 5) {
                        mGR.mSel = 5;
                    } else {
                        if (mGR.mSel != 1) {
                            mGR.mSel--;
                        } else {
                            mGR.mSel = 5;
                        }
                    }
                    break;
                case Canvas.LEFT:
                    if (mGR.mSel <= 6) {
                        mGR.mSel = 7;
                    } else {
                        if (mGR.mSel != 7) {
                            mGR.mSel--;
                        } else {
                            mGR.mSel = 9;
                        }
                    }
                    break;
                case Canvas.RIGHT:
                    if (mGR.mSel <= 6) {
                        mGR.mSel = 9;
                    } else {
                        if (mGR.mSel != 9) {
                            mGR.mSel++;
                        } else {
                            mGR.mSel = 7;
                        }
                    }
                    break;
                case Canvas.DOWN:
                    // The bottom row has nothing below it, so DOWN leaves 7, 8 and 9 unchanged.
                    if (mGR.mSel == 7 || mGR.mSel == 8 || mGR.mSel == 9) {
                        if (mGR.mSel == 7) {
                            mGR.mSel = 7;
                        }
                        if (mGR.mSel == 8) {
                            mGR.mSel = 8;
                        }
                        if (mGR.mSel == 9) {
                            mGR.mSel = 9;
                        }
                    } else {
                        if (mGR.mSel == 5) {
                            mGR.mSel = 7;
                        } else {
                            if (mGR.mSel != 5) {
                                mGR.mSel++;
                            } else {
                                mGR.mSel = 1;
                            }
                        }
                    }
                    break;
                case Canvas.FIRE:
                    switch (mGR.mSel) {
                        case 7:
                            M.GameScreen = M.GAMEPLAY;
                            if (M.setValue) {
                                mGR.bg(0);
                            } else {
                                try {
                                    main.bg1.stop();
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case 8:
                            M.setValue = !M.setValue;
                            break;
                        case 9:
                            M.GameScreen = M.GAMEMENU;
                            mGR.mSel = 2;
                            break;
                        case 1:
                            if (mGR.mCoin >= 500) {
                                if (!mGR.mPower[0]) {
                                    mGR.mCoin -= 500;
                                }
                                mGR.mPower[0] = true;
                            } else {
                                gamebox = true;
                                mGR.mSel = 15;
                            }
                            break;
                        case 2:
                            if (mGR.mCoin >= 250) {
                                if (!mGR.mPower[1]) {
                                    mGR.mCoin -= 250;
                                }
                                mGR.mPower[1] = true;
                            } else {
                                gamebox = true;
                                mGR.mSel = 15;
                            }
                            break;
                        case 3:
                            if (mGR.mCoin >= 250) {
                                if (!mGR.mPower[2]) {
                                    mGR.mCoin -= 250;
                                }
                                mGR.mPower[2] = true;
                            } else {
                                gamebox = true;
                                mGR.mSel = 15;
                            }
                            break;
                        case 4:
                            if (mGR.mCoin >= 550) {
                                if (!mGR.mPower[3]) {
                                    mGR.mCoin -= 550;
                                }

                                mGR.mPower[3] = true;
                            } else {
                                gamebox = true;
                                mGR.mSel = 15;
                            }
                            break;
                        case 5:
                            if (mGR.mCoin >= 300) {
                                if (!mGR.mPower[4]) {
                                    mGR.mCoin -= 300;
                                }
                                mGR.mPower[4] = true;
                            } else {
                                gamebox = true;
                                mGR.mSel = 15;
                            }
                            break;


                    }
                    break;
            }


            // Raw code -7 resumes play with mSel 1, even while the dialog is open.
            if (KeyX == -7) {
                M.GameScreen = M.GAMEPLAY;
                mGR.mSel = 1;
            }

        }
    }

    /**
     * Raw -6 toggles power mode (M.UsePower) and focuses slot 1. In power mode, LEFT and RIGHT
     * cycle slots 1..5 and FIRE arms the shot with an owned power, then leaves power mode.
     * Otherwise LEFT and RIGHT slide the launcher until a shot is fired, and FIRE shoots from the
     * launcher's x. Raw -7 opens the power screen with continue focused.
     */
    public void HandleGamePlay(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            case Canvas.LEFT:
                if (M.UsePower) {
                    if (mGR.mSel != 1) {
                        mGR.mSel--;
                    } else {
                        mGR.mSel = 5;
                    }
                } else {
                    if (!firekey) {
                        if (mGR.mNewBall.x > -0.9f) {
                            // Each step is BW / 2 + 0.07 world units; with BW 0.2 that is 0.17.
                            // The -0.9 and 0.9 tests stop further steps past either side.
                            mGR.mNewBall.x -= BW - BW / 2 + 0.07f;
                        }
                    }
                }
                break;
            case Canvas.RIGHT:
                if (M.UsePower) {
                    if (mGR.mSel != 5) {
                        mGR.mSel++;
                    } else {
                        mGR.mSel = 1;
                    }
                } else {
                    if (!firekey) {
                        if (mGR.mNewBall.x < 0.9f) {


                            mGR.mNewBall.x += BW - BW / 2 + 0.07f;
                        }
                    }
                }
                break;
            case Canvas.FIRE:
                if (M.UsePower) {
                    switch (mGR.mSel) {
                        case 1:

                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            // The power is spent and power mode ends only when the slot is owned
                            // and no other power is armed.
                            if (mGR.mPower[mGR.mSel - 1] && mGR.mNewBall.Power == 0) {
                                mGR.mNewBall.Power = mGR.mSel;
                                mGR.mPower[mGR.mSel - 1] = false;
                                M.UsePower = false;
                                mGR.mSel = 0;
                            }
                            break;
                    }
                } else {
                    // The launcher's own x, converted to pixels, is passed so that BallThrought
                    // snaps it to a column before firing.
                    BallThrought(XPos(mGR.mNewBall.x), 0.0f);
                    mGR.mSel = 0;
                    firekey = true;
                }
                break;
            default:
                break;
        }
        // The raw codes are tested after the switch, so these toggles run whatever game action the
        // key also maps to.
        if (KeyX == -6) {
            if (!M.UsePower) {
                M.UsePower = true;
                mGR.mSel = 1;
            } else {
                M.UsePower = false;
            }
        }
        if (KeyX == -7) {
            M.GameScreen = M.GAMEPOWERPLAY;
            M.UsePower = false;
            mGR.mSel = 7;
        }
    }

    /**
     * Key navigation over 50 cells: 1..25 on page one and 26..50 on page two, 5 per row, with
     * greater25 updated to the page that holds mSel. FIRE starts the selected level if it is
     * unlocked; here LevelNo adds mSel - 1 directly, because mSel already spans both pages.
     */
    public void HandleLevelKey(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            case Canvas.UP:

                // Cells 1..5 are the top row, so UP leaves them where they are.
                if (mGR.mSel == 1 || mGR.mSel == 5 || mGR.mSel == 2 || mGR.mSel == 3 || mGR.mSel == 4) {
                    // top row: nothing above
                } else {
                    mGR.mSel = mGR.mSel - 5;
                    if (mGR.mSel <= 25) {
                        mGR.greater25 = 1;
                    }
                }
                break;
            case Canvas.LEFT:
                if (mGR.mSel != 1) {
                    mGR.mSel--;
                }
                if (mGR.mSel > 25) {
                    mGR.greater25 = 26;
                }
                if (mGR.mSel == 50) {
                    mGR.greater25 = 1;
                    mGR.mSel = 1;
                }
                break;
            case Canvas.RIGHT:
                if (mGR.mSel != 50) {
                    mGR.mSel++;
                }
                if (mGR.mSel > 25) {
                    mGR.greater25 = 26;
                }
                // RIGHT from 49 reaches 50, which is reset at once to cell 1 on page one, so in
                // effect it wraps around.
                if (mGR.mSel == 50) {
                    mGR.greater25 = 1;
                    mGR.mSel = 1;
                }
                break;
            case Canvas.DOWN:
                // Cells 46..50 are the bottom row of page two, so DOWN leaves them; 45 can still
                // move down to 50.
                if (mGR.mSel != 46 && mGR.mSel != 50 && mGR.mSel != 47 && mGR.mSel != 48 && mGR.mSel != 49) {
                    mGR.mSel += 5;
                    if (mGR.mSel > 25) {
                        mGR.greater25 = 26;
                    }
                }
                break;
            case Canvas.FIRE:
                if (mGR.mSel > 25) {
                    mGR.greater25 = 26;
                } else {
                    mGR.greater25 = 1;
                }
                switch (mGR.LevelNo) {
                    case 0:

                        // Example: world 0 with unlockLevel 3 accepts mSel 1..3, giving level
                        // indexes 0..2.
                        if ((mGR.unlockLevel + 2 > mGR.mSel + 1) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                            mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1));
                            gameReset();
                        }


                        break;
                    case 50:

                        if ((mGR.unlockLevel - 50 + 2 > mGR.mSel + 1) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                            mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1));
                            gameReset();
                        }
                        break;
                    case 100:

                        if ((mGR.unlockLevel - 100 + 2 > mGR.mSel + 1) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                            mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1));
                            gameReset();
                        }
                        break;
                    case 150:
                        if ((mGR.unlockLevel - 150 + 2 > mGR.mSel + 1) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                            mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1));
                            gameReset();
                        }
                        break;
                    case 200:
                        if ((mGR.unlockLevel - 200 + 2 > mGR.mSel + 1) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                            mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1));
                            gameReset();
                        }
                        break;
                    case 250:
                        if ((mGR.unlockLevel - 250 + 2 > mGR.mSel + 1) && (mGR.mSel > 0 && mGR.mSel < 100)) {
                            mGR.LevelNo = ((mGR.LevelNo / 50) * 50 + (mGR.mSel - 1));
                            gameReset();
                        }
                        break;


                }

                break;
            default:
                break;
        }
        if (KeyX == -7) {
            M.GameScreen = M.GAMEWORLD;
            mGR.mSel = 1;
        }
    }

    /**
     * FIRE opens the menu. Unlike HandleSplash it does not load mTex_Menubg, which DrawMenu skips
     * while it is null.
     */
    public void HandleSplashKey(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            case Canvas.FIRE:
                M.GameScreen = M.GAMEMENU;
                break;
        }
    }

    /**
     * Navigation over nests 1..5 and the coin button 6. LEFT and RIGHT cycle 1..6. UP moves from 4
     * or 5 to 1 and from 6 to 4, and DOWN moves from the top row to 4 and from 4 or 6 to 6. FIRE
     * opens an unlocked world as HandleWorld does, or calls mGR.MoreGames on 6; raw -7 returns to
     * the menu.
     */
    public void HandleGameworldKey(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            case Canvas.UP:

                if (mGR.mSel == 4 || mGR.mSel == 5) {
                    mGR.mSel = 1;
                }
                if (mGR.mSel == 6) {
                    mGR.mSel = 4;
                }
                break;
            case Canvas.LEFT:
                if (mGR.mSel != 1) {
                    mGR.mSel--;
                } else {
                    mGR.mSel = 6;
                }
                break;
            case Canvas.RIGHT:
                if (mGR.mSel != 6) {
                    mGR.mSel++;
                } else {
                    mGR.mSel = 1;
                }

                break;
            case Canvas.DOWN:
                if (mGR.mSel == 4 || mGR.mSel == 6) {
                    mGR.mSel = 6;
                }
                if (mGR.mSel == 1 || mGR.mSel == 2 || mGR.mSel == 3) {
                    mGR.mSel = 4;
                }
                break;


            case Canvas.FIRE:
                switch (mGR.mSel) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:

                        if ((mGR.unlockLevel / 50) + 1 >= mGR.mSel) {
                            mGR.greater25 = 1;

                            M.GameScreen = M.GAMELEVEL;
                            mGR.LevelNo = (mGR.mSel - 1) * 50;
                        }

                        break;
                    case 6:
                        mGR.MoreGames();

                        break;
                }
                break;
            default:
                break;
        }

        if (KeyX == -7) {
            M.GameScreen = M.GAMEMENU;
            mGR.mSel = 2;
        }
    }

    /**
     * Draws centred at world point (x, y); the angle argument does not change the drawing.
     */
    void DrawTextureR(Graphics gl, Image Tex, float x, float y, float angle) {
        drawImg(gl, Tex, x, y);
    }

    /**
     * Builds a rotated copy by inverse mapping: for each output pixel, its offset from the centre
     * is rotated with sine and cosine in fixed point to find the source pixel. The output keeps
     * the source width and height. Example: 180 degrees gives sine 0 and cosine -256, so the
     * source is (-mx, -my), mirrored on both axes.
     */
    public Image rotateImage(Image src, float angle) {
        int sw = src.getWidth();
        int sh = src.getHeight();

        int srcData[] = new int[sw * sh];
        // Reads the whole image into one ARGB int per pixel, row by row, with stride sw.
        src.getRGB(srcData, 0, sw, 0, 0, sw, sh);
        int dstData[] = new int[sw * sh];

        double rads = angle * Math.PI / 180;
        float sa = (float) Math.sin(rads);
        float ca = (float) Math.cos(rads);
        // use 24.8 fixed point
        int isa = (int) (sa * 256f);
        int ica = (int) (ca * 256f);

        int my = -(sh >> 1);
        for (int i = 0; i < sh; i++) {

            int mx = -(sw >> 1);
            for (int j = 0; j < sw; j++) {
                // rotate around the center
                int srcx = (mx * ica + my * isa) >> 8;
                // Shifting right by 8 drops the 8 fraction bits of the fixed-point product.
                int srcy = (-mx * isa + my * ica) >> 8;
                // moving origin    
                srcx += sw >> 1;
                // Out-of-range samples are clamped just below, so they repeat the nearest edge
                // pixel instead of reading outside the array.
                srcy += sh >> 1;
                // boundary check
                if (srcx < 0) {
                    srcx = 0;
                }
                if (srcy < 0) {
                    srcy = 0;
                }
                if (srcx > sw - 1) {
                    srcx = sw - 1;
                }
                if (srcy > sh - 1) {
                    srcy = sh - 1;
                }
                // convert 2D index to 1D and set the corresponding pixel
                dstData[j + i * sw] = srcData[srcx + (srcy) * sw];
                mx++;
            }
            my++;
        }


        // The true flag keeps each pixel's alpha channel.
        return Image.createRGBImage(dstData, sw, sh, true);
    }

    /**
     * Rescales the image on every call, then draws the copy centred at the world point.
     */
    void drawImgScale(Graphics gl, Image tex, float Scalx, float Scaly, float x, float y) {
        drawImg(gl, rescaleImage(tex, Scalx, Scaly), x, y);
    }

    /**
     * Nearest-neighbour resize using integer steps. Each output pixel copies rawInput[inOffset].
     * Along a row the offset advances by the whole ratio XD, while XE gathers the remainder XR and
     * carries one extra pixel when it reaches the new width. Example: 10 pixels wide down to 4
     * gives XD 2 and XR 2, so the sources are 0, 2, 5 and 7.
     */
    public static Image rescaleImage(Image original, double XRatio, double YRatio) {
        int originalgetWidth = original.getWidth(), originalgetHeight = original.getHeight();
        int newgetWidth = (int) (XRatio * originalgetWidth);
        int newgetHeight = (int) (YRatio * originalgetHeight);
        int[] rawInput = new int[originalgetHeight * originalgetWidth];
        original.getRGB(rawInput, 0, originalgetWidth, 0, 0, originalgetWidth, originalgetHeight);
        int[] rawOutput = new int[newgetWidth * newgetHeight];
        // A finished row has already moved the offset exactly one source row, so YD adds only the
        // remaining whole rows, one fewer than the ratio.
        int YD = (originalgetHeight / newgetHeight) * originalgetWidth - originalgetWidth;
        int YR = originalgetHeight % newgetHeight;
        int XD = originalgetWidth / newgetWidth;
        int XR = originalgetWidth % newgetWidth;
        int outOffset = 0;
        int inOffset = 0;
        int YE = 0;
        for (int y = newgetHeight, x; y > 0; y--) {
            int XE = 0;
            for (x = newgetWidth; x > 0; x--) {
                rawOutput[outOffset++] = rawInput[inOffset];
                inOffset += XD;
                XE += XR;
                // The carry spreads the leftover pixels evenly across the row, in the same way
                // Bresenham's line algorithm spreads its steps.
                if (XE >= newgetWidth) {
                    XE -= newgetWidth;
                    inOffset++;
                }
            }
            // Rows use the same carry rule, with YE against the new height adding one extra source
            // row when it reaches that height.
            inOffset += YD;
            YE += YR;
            if (YE >= newgetHeight) {
                YE -= newgetHeight;
                inOffset += originalgetWidth;
            }
        }
        return Image.createRGBImage(rawOutput, newgetWidth, newgetHeight, true);
    }

    /**
     * Anchored at the image centre, so (x, y) is the middle of the drawn image.
     */
    void drawImg(Graphics gl, Image img, float x, float y) {
        gl.drawImage(img, XPos(x), YPos(y), Graphics.HCENTER | Graphics.VCENTER);

    }

    /**
     * Draws the image centred at the world point, the same way drawImg does; the screens here use
     * it for most of their drawing.
     */
    void DrawTexture(Graphics gl, Image img, float x, float y) {
        gl.drawImage(img, XPos(x), YPos(y), Graphics.HCENTER | Graphics.VCENTER);

    }

    void drawImg1(Graphics gl, Image img, float x, float y) {
        gl.drawImage(img, XPos(x) - 700000, YPos(y) - 70000, Graphics.HCENTER | Graphics.VCENTER);

    }

    /**
     * Takes pixel coordinates directly, with the same centre anchor.
     */
    void drawImgInt(Graphics gl, Image img, int x, int y) {
        gl.drawImage(img, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    // world coordinates (-1..1) mapped onto a 320x480 screen
    int XPos(float x) {
        // Example: with mMaxX 320, x -1 gives pixel 0, 0 gives 160 and 1 gives 320.
        return (int) ((1.0f + x) * M.mMaxX / 2);
    }

    int YPos(float y) {
        // The y axis is flipped so +1 is the top edge; with mMaxY 480, y 0.73 gives pixel 64.
        return (int) ((1.0f - y) * M.mMaxY / 2);
    }

    /**
     * Creates a new Random on every call. nextInt() % 2 is -1, 0 or 1, and Math.abs folds -1 into
     * 1, so any odd value returns true.
     */
    public boolean randomBoolean() {
        Random rand = new Random();
        int r = Math.abs(rand.nextInt() % 2);
        if (r < 1) {
            return false;
        } else {
            return true;
        }
    }

    //......Method ROtate Image............................................................//

    void drawImgRotate(Graphics gl, Image tex, float ang, float x, float y) {

        // Builds a rotated copy with rotateImage on every call, then draws it centred at the world
        // point.
        DrawTexture(gl, rotateImage(tex, ang), x, y);
    }


}
