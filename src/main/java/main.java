/*
 * Runs the game's main canvas: it loads the saved progress and the images, sounds and ad art, then
 * draws and routes input by the screen value held in M.GameScreen. The constructor calls CheckDB,
 * LoadSound and init in that order, and init fills the ball grid and finishes with gameReset.
 * Touch and key events on the menu and ad screens are handled here, and on every other screen they
 * go to root. run fetches a remote ad before its repaint loop, so outgoing and mTexAdd2 are filled
 * before GameAD and adlink use them. The three end-ad paths share the static configHashTable and
 * isEndInstanceRunning.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class main extends Canvas implements Runnable {

    /**
     * MIDlet used for platformRequest calls and handed to VservManager when the end ad is shown.
     */
    MIDlet mid;
    /**
     * Copied from M.mMaxX and M.mMaxY; cast to int, they bound the ad screen's drawing and hit
     * boxes.
     */
    float TX = M.mMaxX, TY = M.mMaxY;
    final Group root;
    boolean morelink;
    boolean mPower[] = new boolean[5];
    byte mAColor[] = new byte[99];
    int resumeCounter = 0;
    int mSend = 0;
    /**
     * Menu selection: 0 means nothing is selected, and 1 to 7 are the menu items tested in
     * HandleMenu and HandleMenuKey.
     */
    int mSel = 2;
    int mColorCount = 0;
    int mScoreSum;
    int greater25 = 1;
    /**
     * Loaded from db by CheckDB and again by gameReset.
     */
    int unlockLevel = 1;
    int LevelNo = 0;
    /**
     * Coin count, read from db on start and written back by AppClose and by the two ad exit paths.
     */
    int mCoin = 0;
    int mBG = 0;
    float SX = -0.77f, SY = 0.73f;
    Ball mBall[][];
    Score mScore[][];
    PlayerBirds mNewBall, mNewBallOld;
    String packages = "";
    Image mTex_Logo, mTex_splash, mTex_Menubg, mTex_End, mTex_Back[], mTex_PowerScr, mTex_HelpScr, mTex_Lock, mTex_Arrow[], mTex_Bottom, mTex_Exit, mTex_Play,
            mTex_Sound1, mTex_DSound, mTex_About, mTex_More, mTex_Help, mTex_bgAbout, mTex_Dailogbox, mTex_Powerlock, mTex_Star, mTex_TopGame, mTex_Wood, mTex_Right, mTex_soundIco, mTex_BG[],
            mTex_Win[], mTex_Replay[], mTex_NextLevel[], mTex_Menu[], mTex_Loose[], mTex_Cont[], mTex_Bird[][],
            mTex_BirdAni[], mTex_Nest[],
            mTex_Level[],
            mTex_Pank[][], mTex_PankF[][],
            mTex_Font[][], mTex_Power[][],
            mTex_boxsel,
            mTex_bExit, mTex_bAbout, mTex_bSound, mTex_bHelp, mTex_bmoregame, mTex_bPlay,
            mTex_Score, mTex_Levelno;
    public static main mStart;

    ZuluxDb db;
    long startTime = System.currentTimeMillis();
//sound
    public Player soundplay[];
    /**
     * Static background-music player; bg() replaces it, and it stays null if LoadSound fails.
     */
    public static Player bg1;
    
    String ResMsg;
    String Redirect = null;
    String newCallbackId;
    /**
     * Sent as the zoneid query value in ADNetworkLoad's request.
     */
    String ZONEID = "100";
    /**
     * Second ad-server link found in the ad response; loaded as the remote ad image.
     */
    String incomming;
    /**
     * First ad-server link found in the ad response; opened by adlink once the remote image is
     * present.
     */
    String outgoing;

    /**
     * mTexAdd2 stays null until ADNetworkLoad loads it; while it is null, GameAD shows the bundled
     * mTexAdd1 and adlink opens the fixed page.
     */
    Image mTexAdd2, mTexAdd1;
    String URL;
    Image download;
    Image skip;
    Image exit;
    boolean Adlink;

    /**
     * CheckDB must run before init, because init ends with gameReset, which reads db. root is also
     * built before init fills in its values.
     */
    public main(Jelly_Belly_Blast midlet) {
        mid = midlet;
        this.setFullScreenMode(true);
        root = new Group(this);
        TX = M.mMaxX;
        TY = M.mMaxY;
        CheckDB();
        LoadSound();
        try {
            init();
        } catch (Exception e) {
            System.out.println("!!!!!!!!!1111" + e);
        }
    }

    /**
     * Each case gives M.GameScreen the value it already had, so the screen is kept. The visible
     * effect is stopping the music, and a failure such as bg1 being null is ignored.
     */
    protected void hideNotify() {

        try {
            switch (M.GameScreen) {
                case M.GAMEMENU:
                    M.GameScreen = M.GAMEMENU;
                    break;
                case M.GAMEPLAY:
                    M.GameScreen = M.GAMEPLAY;
                    break;
                case M.GAMEHELP:
                    M.GameScreen = M.GAMEHELP;
                    break;
                case M.GAMEWORLD:
                    M.GameScreen = M.GAMEWORLD;
                    break;
                case M.GAMELEVEL:
                    M.GameScreen = M.GAMELEVEL;
                    break;
                case M.GAMEWIN:
                    M.GameScreen = M.GAMEWIN;
                    break;
                case M.GAMEPOWERPLAY:
                    M.GameScreen = M.GAMEPOWERPLAY;
                    break;
                case M.GameAboutus:
                    M.GameScreen = M.GameAboutus;
                    break;
            }
            try {
                bg1.stop();
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Filled by init; any entry whose resource is missing is left null by add.
     */
    Image mImg_BigJelly[] = new Image[3], mImg_SmallJelly[] = new Image[3], mImg_MainIcon, mImg_TopGames[] = new Image[2],
            mTex_Sound2[] = new Image[2], mImg_EarnCoin[] = new Image[2], mImg_MenuIcon[] = new Image[2],
            mImg_Fish1[] = new Image[2], mImg_Fish2[] = new Image[2],
            mImg_Moon, mImg_Stars, mImg_Stone;
    Image mImg_SelectWorld, mImg_TopGamesScr, mImg_BottomJar, mImg_Power_Pause;
    /**
     * Set to 0 and 2 in init.
     */
    float Bg1x = 0, Bg2x = 0;

    /**
     * Images loaded through add become null when the file is missing, and loading carries on. The
     * four direct Image.createImage calls near the end throw instead, and the catch then skips
     * font() and gameReset().
     */
    void init() {
        try {

            mImg_SelectWorld = add("select.png");
            mImg_TopGamesScr = add("topgames.jpg");
            mImg_BottomJar = add("bottom_1.png");

            mImg_Power_Pause = add("power_pause.png");

            for (int i = 0; i < 3; i++) {
                // Files are named with a space and a parenthesised 1-based index, for example "big
                // (2).png" when i is 1.
                mImg_BigJelly[i] = add("big (" + (i + 1) + ").png");
                mImg_SmallJelly[i] = add("small (" + (i + 1) + ").png");
            }

            mImg_Fish1[0] = add("fish1.png");
            mImg_Fish1[1] = add("fish2.png");
            mImg_Fish2[0] = add("fish3.png");
            mImg_Fish2[1] = add("fish4.png");

            mImg_MainIcon = add("main_icon.png");
            mImg_TopGames[0] = add("store.png");
            mImg_TopGames[1] = add("store1.png");

            mImg_EarnCoin[0] = add("earncoin0.png");
            mImg_EarnCoin[1] = add("earncoin1.png");

            mImg_MenuIcon[0] = add("menu0.png");
            mImg_MenuIcon[1] = add("menu1.png");

            mTex_Bubble = new Image[3];
            for (int i = 0; i < mTex_Bubble.length; i++) {
                mTex_Bubble[i] = add("Bubble" + i + ".png");
            }
            // Fifty bubble and fifty snow particles are created once here and reused.
            mBubble = new Bubble[50];
            for (int i = 0; i < mBubble.length; i++) {
                mBubble[i] = new Bubble();
            }

            mTex_Snow = new Image[3];
            for (int i = 0; i < mTex_Snow.length; i++) {
                mTex_Snow[i] = add("snow" + i + ".png");
            }
            mSnow = new Snow[50];
            for (int i = 0; i < mSnow.length; i++) {
                mSnow[i] = new Snow();
            }
            mImg_Moon = add("moon.png");
            mImg_Stars = add("stars.png");
            Bg1x = 0;
            Bg2x = 2;
            mImg_Stone = add("stones.png");
            mImg_Blade_small = new Image[3];
            mImg_Blade_big = new Image[3];
            for (int i = 0; i < 3; i++) {
                mImg_Blade_small[i] = add("SmallPank (" + (i + 1) + ").png");
                mImg_Blade_big[i] = add("BigPank (" + (i + 1) + ").png");
            }
            mTex_bAbout = add("about-us0.png");
            mTex_bExit = add("exit0.png");
            mTex_bHelp = add("help0.png");
            mTex_bPlay = add("play0.png");
            mTex_bSound = add("sound1.png");
            mTex_bmoregame = add("more-games0.png");
            mTex_Score = add("Score.png");
            mTex_Levelno = add("Level_bar.png");
            mTex_Sound1 = add("sound-on_0.png");
            mTex_bgAbout = add("aboutus.png");
            mTex_Logo = add("logo.jpg");
            mTex_boxsel = add("box_sel.png");
            mTex_splash = add("splash.jpg");
            mTex_Menubg = add("menu.jpg");
            mTex_BG = new Image[5];
            for (int i = 0; i < mTex_BG.length; i++) {
                mTex_BG[i] = add("bg" + i + ".jpg");
            }

            // Eight bird colours with three frames each, named as in "bird3 (2).png" for i = 3 and
            // k = 1.
            mTex_Bird = new Image[8][3];
            mTex_Pank = new Image[8][3];
            mTex_PankF = new Image[8][3];
            for (int i = 0; i < mTex_Bird.length; i++) {
                for (int k = 0; k < 3; k++) {
                    mTex_Bird[i][k] = add("bird" + i + " (" + (k + 1) + ").png");
                    mTex_Pank[i][k] = add("pank" + i + " (" + (k + 1) + ").png");
                    mTex_PankF[i][k] = add("pank" + i + " (" + (k + 1) + ").png");
                }
            }

            mTex_BirdAni = new Image[18];
            for (int i = 0; i < mTex_BirdAni.length; i++) {
                mTex_BirdAni[i] = add("ani (" + (i + 1) + ").png");
            }

            mTex_Win = new Image[1];
            mTex_Win[0] = add("congrats3.png");
            mTex_Loose = new Image[1];
            mTex_Loose[0] = add("gameover3.png");

            // Six power sets of eight frames; the two indices are joined with no separator, so i =
            // 2 and j = 5 give "power25.png".
            mTex_Power = new Image[6][];
            for (int i = 0; i < mTex_Power.length; i++) {
                mTex_Power[i] = new Image[8];
                for (int j = 0; j < mTex_Power[i].length; j++) {
                    mTex_Power[i][j] = add("power" + i + "" + j + ".png");
                }
            }

            mTex_Exit = add("exit1.png");
            mTex_Play = add("play1.png");
            mTex_DSound = add("sound2.png");
            mTex_soundIco = add("sound-off_0.png");
            mTex_About = add("about-us1.png");
            mTex_More = add("more-games1.png");
            mTex_Help = add("help1.png");
            mTex_Back = new Image[2];
            mTex_Back[0] = add("back.png");
            mTex_Back[1] = add("back1.png");
            mTex_PowerScr = add("power.jpg");
            mTex_HelpScr = add("help.png");
            mTex_Lock = add("lock.png");
            mTex_Arrow = new Image[2];
            mTex_Arrow[0] = add("arrow.png");
            mTex_Arrow[1] = add("down1.png");
            mTex_Bottom = add("bottom.png");
            mTex_Nest = new Image[5];
            for (int k = 0; k < mTex_Nest.length; k++) {
                mTex_Nest[k] = add("nest_" + (k + 1) + ".png");
            }
            mTex_Level = new Image[2];
            mTex_Level[0] = add("level0.png");
            mTex_Level[1] = add("level1.png");
            mTex_Replay = new Image[2];
            mTex_Replay[0] = add("replay0.png");
            mTex_Replay[1] = add("replay1.png");
            mTex_NextLevel = new Image[2];
            mTex_NextLevel[0] = add("nextlevel0.png");
            mTex_NextLevel[1] = add("nextlevel1.png");
            mTex_Menu = new Image[2];
            mTex_Menu[0] = add("menu_text.png");
            mTex_Menu[1] = add("menu_text1.png");
            mTex_Cont = new Image[2];
            mTex_Cont[0] = add("continue0.png");
            mTex_Cont[1] = add("continue1.png");
            mTex_Dailogbox = add("dilogbox.png");
            mTex_Powerlock = add("lock.png");
            mTex_Star = add("Star.png");
            mTex_Wood = add("gameplaylock.png");
            mTex_Right = add("right.png");
// balls

            mNewBall = new PlayerBirds(0, -0.75f);
            mNewBallOld = new PlayerBirds(0, -0.9f);

            mNewBall.color = mNewBallOld.color = 1;

            // Gets the first bird frame's size through getwidth and getheight. For example, if
            // M.mMaxX were 240 and the frame 24 pixels wide, root.BW would be 0.2 + 0.02 = 0.22.
            root.BW = getwidth(mTex_Bird[0][0].getWidth()) + .02f;
            root.BH = getheight(mTex_Bird[0][0].getHeight());

            // Moves SX to half of root.BW inside the left edge at -1. With the 0.22 above, that is
            // -0.89.
            SX = -1 + root.BW / 2;



            int row = 3;

            int color = 8;

            mColorCount = row * M.COLUMN;

            // Both grids are indexed [column][row], with M.COLUMN columns of M.ROW cells.
            mScore = new Score[M.COLUMN][];
            mBall = new Ball[M.COLUMN][];
            for (int i = 0; i < M.COLUMN; i++) {
                mBall[i] = new Ball[M.ROW];
                mScore[i] = new Score[M.ROW];
                for (int j = 0; j < M.ROW; j++) {
                    mScore[i][j] = new Score(0, 0);
                    // Rows 0 to 3 get a random argument from 1 to 8, and every higher row gets 0.
                    if (j > row) {
                    mBall[i][j] = new Ball(0);
                    } else {
                    mBall[i][j] = new Ball(M.mRand.nextInt(color) + 1);
                    }
                    // Random start value from 0 to 98 for each ball's ballAni.
                    mBall[i][j].ballAni = M.mRand.nextInt(99);
                }
            }
            // These calls throw if the resource is missing, unlike add, so font() and gameReset()
            // below would be skipped.
            download = Image.createImage("/download.png");
            skip = Image.createImage("/skip.png");
            exit = Image.createImage("/exit.png");
            mTexAdd1 = Image.createImage("/add.jpg");
            font();

            gameReset();

        } catch (Exception e) {
            System.out.println("err - " + e);
        }
    }

    /**
     * If creating the player fails, bg1 keeps its previous value, which is null at startup. Later
     * uses of bg1 sit inside try blocks.
     */
    public void LoadSound() {
        try {
            bg1 = Manager.createPlayer(getClass().getResourceAsStream("/bg.mid"), "audio/midi");
        } catch (Exception e) {
            System.out.println("Exception e" + e);
        }
    }

    public void tap() {
        try {
            if (M.setValue == true) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * BG % 1 is 0 for every int, so case 0 is always taken: the old player is released and a fresh
     * one is created from the bundled MIDI and started. With sound off, the current player is only
     * stopped. Every failure is swallowed.
     */
    public void bg(int BG) {
        try {
            if (M.setValue == true) {
                switch (BG % 1) {
                    case 0:
                        bg1.deallocate();
                        bg1 = Manager.createPlayer(getClass().getResourceAsStream("/bg.mid"), "audio/midi");
                        bg1.start();
                        bg1.setLoopCount(-1);
                        break;
                }

            } else {
                bg1.stop();
            }
        } catch (Exception e) {
        }
    }

    public void blast(int blastcnt) {
        try {
            if (M.setValue == true) {
                switch (blastcnt % 2) {
                }
            }
        } catch (Exception e) {
        }
    }

    public void bg3() {
        try {
            if (M.setValue == true) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the game back to the logo screen and reloads the unlocked level and coins from db.
     */
    void gameReset() {
        M.GameScreen = M.GAMELOGO;

        unlockLevel = db.READ_LEVEL();
        mCoin = db.READ_Score();
    }

    /**
     * Cuts each of the two font strips into ten glyphs of equal width. For a 200-pixel strip,
     * glyph i is the 20-pixel slice starting at x = 20 * i. The integer division drops any
     * remainder pixels at the right edge.
     */
    void font() {
        mTex_Font = new Image[2][10];
        for (int j = 0; j < mTex_Font.length; j++) {
            Image strip = add("fontstrip" + j + ".png");
            for (int i = 0; i < mTex_Font[j].length; i++) {
                mTex_Font[j][i] = Image.createImage(strip, i * strip.getWidth() / mTex_Font[j].length, 0, strip.getWidth() / mTex_Font[j].length, strip.getHeight(), 0);
            }
        }
    }

    float getRandm(float start, float end) {
        end -= start;
        return end + start;
    }

    /**
     * On first run, when READ_db returns 0, the store is seeded with "1", level "1" and coins "0"
     * before both values are read.
     */
    public void CheckDB() {
        db = new ZuluxDb();
        if (db.READ_db() == 0) {
            db.INSERT_db("1");
            db.INSERT_LEVEL("1");
            db.INSERT_Score("0");
        }
        unlockLevel = db.READ_LEVEL();
        mCoin = db.READ_Score();
    }

    /**
     * Prefixes "/" to make a resource path. On any failure it prints the ID and returns null
     * instead of throwing.
     */
    Image add(String ID) {
        try {
            return Image.createImage("/" + ID);
        } catch (Exception e) {
            System.out.println(" images   " + ID);
            return null;
        }
    }

    protected void pointerDragged(int x, int y) {
    }

    /**
     * A release is passed on as event 2, and a press as event 1 below. Menu and ad screens are
     * handled in this class, and all other screens go to root.TouchEvent.
     */
    public void pointerReleased(int x, int y) {
        if (M.GameScreen != M.GameADD1 && M.GameScreen != M.GameADD2 && M.GameScreen != M.GAMEMENU) {
            root.TouchEvent(2, x, y);
        } else {
            if (M.GameScreen == M.GAMEMENU) {
                HandleMenu(2, x, y);
            } else {
                backHandleAd(2, x, y);
            }
        }
    }

    public void pointerPressed(int x, int y) {

        if (M.GameScreen != M.GameADD1 && M.GameScreen != M.GameADD2 && M.GameScreen != M.GAMEMENU) {
            root.TouchEvent(1, x, y);
        } else {
            if (M.GameScreen == M.GAMEMENU) {
                HandleMenu(1, x, y);
            } else {
                backHandleAd(1, x, y);
            }
        }
    }

    /**
     * The fixed 320 x 480 clear does not use TX and TY. Music is stopped on every frame drawn
     * outside gameplay.
     */
    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 320, 480);

        root.paint(g);


        if (M.GameScreen != M.GAMEPLAY) {
            try {
                bg1.stop();
            } catch (Exception e) {
            }
        }

    }

    /**
     * The ad request blocks this thread, so repainting only starts once it returns or fails. After
     * that, the 40 ms sleep gives at most 25 repaints a second, and interrupts are ignored.
     */
    public void run() {
        ADNetworkLoad();
        while (true) {
            try {
                Thread.sleep(40);
                repaint();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Uses strict comparisons, so edges don't count: for x = 10 and dx = 20, touchX values 11 to
     * 29 hit, while 10 and 30 miss.
     */
    public boolean check_touch(int touchX, int touchY, int x, int y, int dx, int dy) {
        if (touchX > x) {
            if (touchX < x + dx) {
                if (touchY > y) {
                    if (touchY < y + dy) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    void Draw_number(Graphics g, int number, int x, int y) {
        String strs = number + "";
        for (int i = 0; i < strs.length(); i++) {
            strs.charAt(i);
        }
    }

    /**
     * Turns a pixel length into a span where the full screen measures 2 (from -1 to 1). For
     * example, 60 pixels on a 240-wide screen gives 0.5. The F variants below divide without the
     * factor 2.
     */
    float getwidth(int width) {
        return (width * 2) / M.mMaxX;
    }

    float getheight(int height) {
        return (height * 2) / M.mMaxY;
    }

    float getwidthF(float width) {
        return width / M.mMaxX;
    }

    float getheightF(float height) {
        return height / M.mMaxY;
    }

    /**
     * The menu handler gets the game action as its second argument, and the ad handler looks at
     * the raw key code.
     */
    protected void keyPressed(int key) {
        int gamekey = this.getGameAction(key);

        if (M.GameScreen != M.GameADD1 && M.GameScreen != M.GameADD2 && M.GameScreen != M.GAMEMENU) {
            root.keyPressed(key);
        } else {
            if (M.GameScreen == M.GAMEMENU) {
                HandleMenuKey(key, gamekey, 1);

            } else {
                HandleAD(key, gamekey, 1);

            }


        }
    }

    /**
     * Releases always go to root, whatever the current screen.
     */
    protected void keyReleased(int key) {
        root.keyReleased(key);


    }

    /**
     * Draws a fixed-position dialog. Below 2 coins it asks whether to buy more, with Yes and No
     * boxes; otherwise it shows a single Ok box.
     */
    public void GameBox(Graphics g) {
        g.setColor(0);
        g.fillRect(30, 140, 245, 130);
        g.setColor(0xcc3300);
        g.fillRect(35, 145, 235, 120);
        if (root.countcoin < 2) {
            g.setColor(0xcc6600);
            g.fillRect(45, 190, 65, 48);
            g.fillRect(180, 190, 65, 48);
            g.setColor(0);
            g.drawString("Not Enough Coins.", 76, 170, 0);
            g.drawString("Buy More Coins ?", 76, 150, 0);
            g.drawString("Yes", 60, 210, 0);
            g.drawString("No", 200, 210, 0);
        } else {
            g.setColor(0xcc6600);
            g.fillRect(125, 190, 65, 48);
            g.setColor(0);
            g.drawString("Not Enough Coins.", 66, 170, 0);
            g.drawString("Ok", 150, 210, 0);
        }
    }
    /**
     * Settings map for VservManager, rebuilt by AppClose, backHandleAd and HandleAD.
     */
    static Hashtable configHashTable;
    static MIDlet vservMidlet;
    /**
     * Once set, later requests for the end ad return early, so VservManager is created at most
     * once per run.
     */
    static boolean isEndInstanceRunning;

    /**
     * Coins are saved before the guard, so the save happens on every call, even when the end ad
     * has already started.
     */
    public void AppClose() {
        db.Updat_Score(mCoin + "");

        vservMidlet = mid;

        if (isEndInstanceRunning) {
            return;
        }
        isEndInstanceRunning = true;
        configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdTemplate", "staticAd_end.txt");
        configHashTable.put("showAds", "true");
        VservManager vservManager = new VservManager(vservMidlet, configHashTable);
        vservManager.showAtEnd();


    }

    /**
     * The exit button is placed using skip's size, which matches the hit box that backHandleAd
     * tests for both buttons.
     */
    public void GameAD(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, (int) TX, (int) TY);
        if (mTexAdd2 != null) {
            drawImgInt(g, mTexAdd2, (int) TX / 2, (int) TY / 2);
        } else {
            drawImgInt(g, mTexAdd1, (int) TX / 2, (int) TY / 2);
        }

        DrawImg(g, download, 0, (int) TY - download.getHeight());

        if (M.GameScreen == M.GameADD1) {
            DrawImg(g, skip, (int) TX - skip.getWidth(), (int) TY - skip.getHeight());
        } else {
            DrawImg(g, exit, (int) TX - skip.getWidth(), (int) TY - skip.getHeight());
        }
    }

    /**
     * Anchors the image at its centre; DrawImg below anchors at the top-left corner.
     */
    void drawImgInt(Graphics gl, Image img, int x, int y) {
        gl.drawImage(img, x, y, Graphics.VCENTER | Graphics.HCENTER);
    }

    void DrawImg(Graphics gl, Image img, int x, int y) {
        gl.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Opens outgoing only when the remote image loaded; otherwise it opens a fixed page. Adlink
     * keeps platformRequest's result, which under MIDP is true when the MIDlet must exit before
     * the request is handled.
     */
    public void adlink() {
        try {
            if (mTexAdd2 != null) {
                Adlink = mid.platformRequest(outgoing);
            } else {
                Adlink = mid.platformRequest("http://store.ovi.com/content/425298");
            }
        } catch (Exception e) {
        }
    }

    /**
     * The callback id is the current time in milliseconds written in hex, cut to its last six
     * characters. For example, "a1b2c3d4e5f" becomes "3d4e5f".
     */
    public void ADNetworkLoad() {

        newCallbackId = Long.toString(System.currentTimeMillis(), 16);
        if (newCallbackId.length() > 6) {
            newCallbackId = newCallbackId.substring(newCallbackId.length() - 6);
        }

        URL = "http://adserver.example/openx-server/www/delivery/afr.php?zoneid=" + ZONEID + "&n=" + newCallbackId;

        try {
            String string = getDataFromUrl(URL);
            // Any failure while fetching, parsing or loading is caught and leaves mTexAdd2 null,
            // so the bundled image stays in use.
            String parts[] = split(string, "'");
            int k = 0;
            // Only pieces starting with the ad-server prefix are counted. The first becomes
            // outgoing, the second incomming, and any later ones are ignored.
            for (int i = 0; i < parts.length; i++) {

                if (parts[i].startsWith("http://www.adserver.example/openx-server/www/")) {
                    if (k == 0) {
                        outgoing = parts[i];
                    }
                    if (k == 1) {
                        incomming = parts[i];
                    }
                    k++;

                }
            }
            mTexAdd2 = loadImage(incomming);

        } catch (Exception e) {
            System.out.println("image fully load    errro     --- " + e);
        }
    }

    /**
     * Returns the text after each delimiter, one entry per delimiter, and drops any text before
     * the first. For example, "a'b'c" gives ["b", "c"], and a string with no delimiter gives an
     * empty array.
     */
    public String[] split(String str, String delimiter) {
        int delimiterCount = 0;
        String tmpStr = str;

        // carry out a pre-count of delimiter ocurrences in str
        while (true) {
            // The first pass only counts delimiters, so that the result array can be sized.
            int index = tmpStr.indexOf(delimiter);
            if (index == -1) {
                break;
            }

            tmpStr = tmpStr.substring(index + delimiter.length());
            delimiterCount++;
        }

        String[] splittedList = new String[delimiterCount];
        int counter = 0;
        int index = 0;
        tmpStr = str;

        // do another cut for extracting the delimited parts
        while (true) {
            index = tmpStr.indexOf(delimiter);
            if (index == -1) {
                break;
            }

            // The next delimiter is searched for from just past the current one. The remainder
            // keeps that delimiter, so the next loop finds it at index 0.
            int nextIndex = tmpStr.indexOf(delimiter, index + 1);
            if (nextIndex != -1) {
                splittedList[counter++] = tmpStr.substring(index + delimiter.length(), nextIndex);
                tmpStr = tmpStr.substring(nextIndex);
            } // the last part to be appended - without another delimiter
            else {
                splittedList[counter++] = tmpStr.substring(index + delimiter.length());
                tmpStr = tmpStr.substring(index + 1);
            }
        }

        return splittedList;
    }

    /**
     * Reads the whole response into memory in 1024-byte chunks and then decodes it as an image.
     * The finally block closes the connection and the stream on success and on failure.
     */
    public Image loadImage(String url) throws IOException {

        HttpConnection hpc = null;
        DataInputStream dis = null;

        try {
            hpc = (HttpConnection) Connector.open(url);
            dis = new DataInputStream(hpc.openInputStream());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = dis.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, n);
            }
            byte[] data = bos.toByteArray();
            return Image.createImage(data, 0, data.length);
        } finally {
            if (hpc != null) {
                hpc.close();
            }

            if (dis != null) {
                dis.close();
            }
        }
    }

    /**
     * Throws IOException for any status other than 200. With a known Content-Length it reads that
     * many bytes, stopping early if the stream ends. Without one it reads until the stream ends.
     * Each byte becomes the char with the same value from 0 to 255, with no charset decoding.
     */
    public String getDataFromUrl(String url) throws IOException {
        StringBuffer b = new StringBuffer();
        InputStream is = null;
        HttpConnection c = null;
        long len = 0;
        int ch = 0;
        c = (HttpConnection) Connector.open(url);
        is = c.openInputStream();
        len = c.getLength();
        int rc = c.getResponseCode();

        if (rc != HttpConnection.HTTP_OK) {
            throw new IOException("HTTP response code: " + rc);
        }

        if (len != -1) {
            // Read exactly Content-Length bytes
            for (long i = 0; i < len; i++) {
                if ((ch = is.read()) == -1) {
                    break;
                }
                b.append((char) ch);
            }
        } else {
            // Read until the connection is closed.
            while ((ch = is.read()) != -1) {
                len = is.available();
                b.append((char) ch);
            }
        }

        is.close();
        c.close();

        return b.toString();
    }

    /**
     * Acts only on releases. A hit on the download box opens the ad link. A hit on the skip or
     * exit box leaves the first ad for the splash screen, or saves coins and shows the end ad from
     * the second ad screen. A touch anywhere else on screen opens the ad link.
     */
    public void backHandleAd(int event, int x, int y) {
        if (event == 2) {
            if (check_touch(x, y, 0, (int) TY - download.getHeight(), download.getWidth(), download.getHeight())) {
                adlink();
            }
            if (check_touch(x, y, (int) TX - skip.getWidth(), (int) TY - skip.getHeight(), skip.getWidth(), skip.getHeight())) {

                if (M.GameScreen == M.GameADD1) {
                    M.GameScreen = M.GAMESPLASH;
                }
                if (M.GameScreen == M.GameADD2) {
                    db.Updat_Score(mCoin + "");
                    vservMidlet = mid;

                    if (isEndInstanceRunning) {
                        return;
                    }
                    isEndInstanceRunning = true;
                    configHashTable = new Hashtable();
                    configHashTable.put("staticAdOnlyOnFailure", "false");
                    configHashTable.put("zoneId", "YOUR_ZONE_ID");
                    configHashTable.put("viewMandatory", "true");
                    configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
                    configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
                    configHashTable.put("staticAdPosition", "0");
                    configHashTable.put("staticAdTemplate", "staticAd_end.txt");
                    configHashTable.put("showAds", "true");
                    VservManager vservManager = new VservManager(vservMidlet, configHashTable);
                    vservManager.showAtEnd();

                }
            } else if (check_touch(x, y, 0, 0, (int) TX, (int) TY)) {
                adlink();
            }
        }
    }

    /**
     * Only the raw key code matters here: -6 opens the ad link, and -7 acts like the skip or exit
     * button in backHandleAd.
     */
    public void HandleAD(int KeyX, int KeyY, int Type) {

        switch (KeyY) {
            default:
                if (KeyX == -6) {
                    adlink();
                }
                if (KeyX == -7) {

                    if (M.GameScreen == M.GameADD1) {
                        M.GameScreen = M.GAMESPLASH;
                    }
                    if (M.GameScreen == M.GameADD2) {
                        db.Updat_Score(mCoin + "");
                        vservMidlet = mid;

                        if (isEndInstanceRunning) {
                            return;
                        }
                        isEndInstanceRunning = true;
                        configHashTable = new Hashtable();
                        configHashTable.put("staticAdOnlyOnFailure", "false");
                        configHashTable.put("zoneId", "YOUR_ZONE_ID");
                        configHashTable.put("viewMandatory", "true");
                        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
                        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
                        configHashTable.put("staticAdPosition", "0");
                        configHashTable.put("staticAdTemplate", "staticAd_end.txt");
                        configHashTable.put("showAds", "true");
                        VservManager vservManager = new VservManager(vservMidlet, configHashTable);
                        vservManager.showAtEnd();
                    }
                }
                break;
        }
    }

    /**
     * The seven boxes are tested in order, and each match overwrites mSel, so where boxes overlap
     * the higher item wins. A press only sets the highlight. A release runs the action and clears
     * mSel to 0. The method always returns true.
     */
    public boolean HandleMenu(int event, int x, int y) {
        mSel = 0;


        if (CircRectsOverlap(.72f, -.8f, -.8f, .9f, x, y, .05f)) {
            mSel = 1;
        }
        if (CircRectsOverlap(-.3f, .45f, -.8f, .9f, x, y, .05f)) {
            mSel = 2;
        }
        if (CircRectsOverlap(.3f, .22f, -.8f, .9f, x, y, .05f)) {
            mSel = 3;
        }
        if (CircRectsOverlap(-.3f, -.01f, -.7f, .9f, x, y, .05f)) {
            mSel = 4;
        }
        if (CircRectsOverlap(.3f, -.24f, -.5f, .9f, x, y, .05f)) {
            mSel = 5;
        }
        if (CircRectsOverlap(-.3f, -.47f, -.7f, .9f, x, y, .05f)) {
            mSel = 6;
        }
        if (CircRectsOverlap(-.72f, -.8f, -.8f, .9f, x, y, .05f)) {
            mSel = 7;
        }

        if (event == 2) {


            switch (mSel) {

                // Item 1 opens the second ad screen, and from there backHandleAd or HandleAD show
                // the end ad.
                case 1:
                    M.GameScreen = M.GameADD2;
                    break;
                case 2:
                    M.GameScreen = M.GameTopgames;

                    break;
                case 3:
                    M.GameScreen = M.GAMEWORLD;

                    break;
                case 4:
                    M.GameScreen = M.GAMEHELP;
                    break;
                case 5:
                    M.GameScreen = M.GameAboutus;

                    break;
                case 6:
                    MoreGames();
                    break;
                case 7:
                    // Flips the sound flag that bg() and the other sound methods check.
                    M.setValue = !M.setValue;

                    break;
            }

            mSel = 0;
        }
        return true;
    }

    /**
     * Passes the box centre and half-size through root.XPos and root.YPos, then tests whether the
     * point lies within that half-size plus radius on each axis.
     */
    boolean CircRectsOverlap(float CRX,
            float CRY,
            float CRDX,
            float CRDY,
            float centerX,
            float centerY, float radius) {
        if ((Math.abs(centerX - root.XPos(CRX)) <= (root.XPos(CRDX) + radius)) && (Math.abs(centerY - root.YPos(CRY)) <= (root.YPos(CRDY) + radius))) {
            return (true);
        }
        return (false);
    }

    /**
     * UP from item 2 wraps to 7, and DOWN from 7 wraps to 2. FIRE on 1 or 2 opens the top-games
     * screen. After the game-action switch, raw key -7 opens the second ad screen.
     */
    public void HandleMenuKey(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            default:
                break;
            case Canvas.UP:
                if (mSel != 2) {
                    mSel--;
                } else {
                    mSel = 7;
                }
                break;
            case Canvas.DOWN:
                if (mSel != 7) {
                    mSel++;
                } else {
                    mSel = 2;
                }
                break;
            case Canvas.FIRE:
                switch (mSel) {

                    default:
                        break;
                    case 1:
                    case 2:
                        M.GameScreen = M.GameTopgames;

                        break;
                    case 3:
                        M.GameScreen = M.GAMEWORLD;
                        // Leaves item 1 selected after going to the world screen.
                        mSel = 1;

                        break;
                    case 4:
                        M.GameScreen = M.GAMEHELP;
                        break;
                    case 5:
                        M.GameScreen = M.GameAboutus;

                        break;
                    case 6:
                        MoreGames();
                        break;
                    case 7:
                        M.setValue = !M.setValue;
                        break;

                }
                break;
        }
        switch (KeyX) {
            default:
                break;
            case -7:
                M.GameScreen = M.GameADD2;
                break;
        }
    }

    /**
     * Opens a fixed page, and DownloadGames below opens any given URL. morelink keeps
     * platformRequest's result, and failures are ignored.
     */
    public void MoreGames() {
        try {
            morelink = mid.platformRequest("http://store.ovi.com/publisher/samplepublisher");
        } catch (Exception e) {
        }
    }

    public void DownloadGames(String url) {
        try {
            morelink = mid.platformRequest(url);
        } catch (Exception e) {
        }
    }
    /**
     * Filled in init with 50 particles each, drawn with the matching texture arrays below.
     */
    Snow mSnow[];
    Bubble mBubble[];
    Image mTex_Bubble[], mTex_Snow[],
            mImg_Blade_big[], mImg_Blade_small[];
}
