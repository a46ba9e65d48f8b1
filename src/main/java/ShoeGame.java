/*
 * Runs a stacked-shoe hammering game for a MIDP phone as one static state machine. run() loops at
 * a fixed frame period and dispatches on GameCanvas.stateHistory[0] to per-screen update methods;
 * each draws into GameCanvas.bufferGraphics, reads held keys and changes screen with pushState or
 * popState. Every screen shares the static fields below, so each load* helper is paired with its
 * unload* before the next screen's assets load. Play runs from startGame and setupLevel through
 * updateGame, which moves the hammer figure, resolves blows in checkShoeHits and meters points
 * into the total. The clear and failure paths lead to retry, purchase, level-clear and results
 * screens.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The constructor stores the display, sets the small font on the back buffer, initializes
 * Resources and then loads the title assets through it, so initialization has to come first.
 * Everything else is static and shared, so one instance drives the whole game.
 */
public final class ShoeGame implements Runnable {
    public static GameCanvas gameDisplay = null;
    /**
     * Target frame period in milliseconds. run() sleeps off the rest of each frame, the countdown
     * adds it to tickAccum every frame, and spriteStep is derived from it, so changing it rescales
     * all three.
     */
    public static long frameDelay = 80L;
    public static Player music = null;
    public static Image backImage = null;//主菜单背景
    /**
     * Vertical strip of menu captions, one frameHeight-pixel row per item. updateMainMenu shifts
     * the strip up so that the wanted row shows through a clip the size of one caption.
     */
    public static Image fontImage = null;
    public static int frameHeight = 14;//单个文字的高
    /**
     * Vertical distance between menu items: item i sits at menuY + itemSpacing * i, so with menuY
     * 20 item 2 is at y 70.
     */
    public static int itemSpacing = 25;
    public static int itemWidth = 49;
    public static int menuCount = 6;
    public static int menuIndex = 0;//菜单项索引
    /**
     * Right-aligns the captions, e.g. 176 - 49 - 11 = 116 on a 176-pixel-wide screen. Like the
     * other layout fields, it reads GameCanvas sizes once, when this class initializes.
     */
    public static int menuX = GameCanvas.width - itemWidth - 11;
    public static int cursorOffset = 15;
    public static int menuY = 20;//第一个菜单项y坐标
    public static Sprite2 menuBar = null;//光标 箭头
    public static Sprite2 menuSelect = null;//光标
    /**
     * Shared by the main menu and level select: 0 waits for keys, 1 plays the arrow animation, 2
     * plays the flash animation, 3 is a one-frame pause, and 4 acts on the chosen item.
     */
    public static int menuState = 0;//菜单状态
    public static Sprite2 gameSprite = null;//游戏中的小人精灵
    public static int trackWidth = 90;//轨道宽度
    public static int panelHeight = 118;//游戏区高度
    public static int trackX = GameCanvas.halfWidth - trackWidth / 2;//轨道 x 坐标
    /**
     * The footer strip is 45 pixels high, with the 118-pixel play panel above it; on a
     * 208-pixel-high screen the panel top is 208 - 45 - 118 = 45.
     */
    public static int panelTop = GameCanvas.height - 45 - panelHeight;//游戏区顶部 y坐标
    /**
     * Base line of the shoe stack. The bottom shoe occupies stackBottomY - shoeSlotHeight up to
     * stackBottomY, and each further shoe sits one slot height higher.
     */
    public static int stackBottomY = GameCanvas.height - 45 - 2;//鞋叠底部 y坐标
    public static int leftLabelX = 6;//左侧标签 x 坐标
    public static int hudY = panelTop - 16 - 12;//顶部数值 y 坐标
    public static int rightLabelX = GameCanvas.halfWidth - 20;//右侧标签 x 坐标
    /**
     * Image 3 holds two labels of this width side by side. The left one shows through a clip at
     * leftLabelX, and the right one is drawn hudWidth further left so that its second half lands
     * in the clip at rightLabelX.
     */
    public static int hudWidth = 29;//标签图像宽
    public static int hudHeight = 12;//标签图像高
    public static int scoreX = leftLabelX + hudWidth;//左侧数值(分数) x 坐标
    public static int timerX = rightLabelX + hudWidth;//右侧数值(时间) x 坐标
    public static int lifeLabelX = timerX + 30;//生命字符 x 坐标
    public static String lifeLabel = "\u751f\u547d";//生命
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Measured with the same small font the label is drawn in, so the life count always starts 10
     * pixels after the label, whatever the font.
     */
    public static int lifeX = lifeLabelX + font.stringWidth(lifeLabel) + 10;//生命数字 x 坐标
    public static int hintLeftX = 0;//左软键提示 x坐标
    public static int hintY = GameCanvas.height - 13;//底栏 y坐标
    public static int hintRightX = GameCanvas.width - 25;//右软键提示 x坐标
    public static int score = 0;//分数
    public static int timer = 0;//计时数字 数值
    /**
     * The stack's base image is drawn this many pixels above stackBottomY, so it shows behind the
     * bottom of the stack.
     */
    public static int bobOffset = 10;//底座图像的偏移
    public static int spriteX = trackX - 13;//小人 x 坐标

    /**
     * The hammer point that checkShoeHits tests is spriteY + 18, so this lowest sprite position
     * puts that point 2 pixels below the stack base.
     */
    public static int maxY = stackBottomY - 20;//小人 上下运动的最低点 y坐标
    public static int minY = maxY - 75;//小人 上下运动的最高点 y坐标
    public static int spriteY = maxY;//小人 y坐标
    public static int trackState = 0;// 小人的动作 0上移 1下移 3开始敲击 4敲击动画中 5敲击结束
    public static int prevTrackState = 0;//小人上次的动作

    /**
     * Pixels moved per frame so that a sweep takes about a second: (maxY - minY) is 75 and 1000 /
     * 80 gives 12 frames, so the step is 75 / 12 = 6 by integer division, and a full sweep from
     * maxY to minY takes 13 frames.
     */
    public static int spriteStep = (int) ((maxY - minY) / (1000L / frameDelay));//小人每帧移动的像素

    /**
     * Set by setupLevel: 0 on most levels and trackWidth / 2 - 9 = 36 on levels 2 and 6. The
     * stack, the hammer figure, a flying shoe and the sparkle all shift right by it.
     */
    public static int shoeXOffset = 0;//鞋叠水平偏移

    /**
     * Set when the player declines to continue or leaves the purchase screen. The game state is
     * re-entered with failStep still at its final value, so the next updateGame frame takes the
     * end-of-tally branch again and, seeing this flag, goes to score settlement (state 18).
     */
    public static boolean pendingRetry = false;//游戏结束时显示分数结算
    /**
     * True while the menu was opened from a paused level. Item 0 then shows caption row 6 instead
     * of row 0, and choosing it rebuilds the level and copies the saved snapshot back.
     */
    public static boolean retryMode = false;//从游戏中返回菜单 可继续
    /**
     * The index of each entry is the option number that updatePurchaseScreen passes to
     * tryPurchaseOption.
     */
    public static String[] purchaseTexts = new String[]{
            "只需1元重新挑战本关", "2.5元重新挑战并保存本关", "开启关卡保存功能4.5元", "购买此游戏全部功能6元",};
    public static int selectedOption = 3; //选择的付费项目
    public static int optionCount = purchaseTexts.length;
    /**
     * Indexed by purchase option and filled in by tryPurchaseOption. Entry 3 above zero is what
     * the title screen, the failure path and the level-clear unlock test for, and it is also the
     * number of rows offered on level select.
     */
    public static byte[] unlockLevels = new byte[4];//对应购买档次 解锁的关卡 数量

    /**
     * Flags 1, 3, 4, 6, 7 and 8 mark payment steps already completed inside a multi-step option. A
     * repeated attempt resumes after them instead of repeating them, and they are zeroed once the
     * option's final step succeeds.
     */
    public static byte[] purchaseFlags = new byte[10];//购买状态保存 0未购买
    /**
     * Kept in descending order by insertHighScore, and parallel to highNames by index.
     */
    public static int[] highScores = new int[5];//最高得分
    public static String[] highNames = new String[5];//最高得分者名字
    public static String defaultName = "user";//最高纪录者默认名
    /**
     * Row that insertHighScore last filled with a new entry; it is only updated when isNewRecord
     * becomes true.
     */
    public static int newEntryIndex = 0;
    public static boolean isNewRecord = false;//分数是否破记录

    public static String[] tipTexts;
    public static String[] instructionTexts;
    public static int[] tipWidths;
    public static int[] instructionWidths;

    static {
        String[] storyTexts = {"我穿的可是厚底鞋！",
                "在工作中鞋真的很不合适！",
                "很难走，让我很难受",
                "鞋店老板 这个要求不难吧",
                "太好了 你答应了？",
                "太感谢了 以后就轻松了",
                "老公也会替我高兴的",
                "舞会就可以跟白马王子轻松跳舞了"};
        tipTexts = new String[]{
                "看准时机再敲！", "小心点，千万别敲住我的脚", "好了么？真让我担心"
        };
        instructionTexts = new String[]{
                "按5键 用槌头敲下",
                "要敲掉所有鞋跟才能解除危险",
                "要是敲掉鞋跟边缘的话，反而更加危险。",
                "即使敲歪一个也很危险的",
                "打乱鞋跟的平衡，人就会倒下",
                "已经敲歪的鞋跟 敲相反方向就会恢复正常",
                "就像帮堕落少女一样也请小心的敲吧"
        };
        // Widths are measured once so that each scroller knows when its line has moved fully past
        // the left edge.
        tipWidths = new int[tipTexts.length];
        instructionWidths = new int[instructionTexts.length];
        for (int i = 0; i < tipWidths.length; i++) {
            tipWidths[i] = font.stringWidth(tipTexts[i]);
        }
        for (int i = 0; i < instructionWidths.length; i++) {
            instructionWidths[i] = font.stringWidth(instructionTexts[i]);
        }
    }

    /**
     * Scrolling lines enter from the right edge and move 2 pixels left each frame in updateGame.
     */
    public static int scrollStartX = GameCanvas.width;//滚动文本的初始x坐标
    public static int scrollY = stackBottomY + 15;//滚动的y坐标
    public static int tipX = scrollStartX;//滚动提示文本的x坐标
    public static int tipIndex = 0;//滚动提示文本索引
    public static int instrX = 0;//滚动教学文本的x坐标
    /**
     * Stays on one line until the tutorial script sets it, unlike tipIndex, which advances each
     * time a tip finishes scrolling.
     */
    public static int instrIndex = 0;//滚动教学文本索引
    public static boolean instructionMode = false;//教学模式
    public static int tutorialStep = 0;//教学关卡 状态
    public static Font bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);//标题字体
    public static String[] titleLabels = new String[]{
            "按任意键确定",
            "开启精彩游戏",
            "资费6元"
    };
    /**
     * Each title label is centred: x = halfWidth - width / 2.
     */
    public static int[] titleLabelWidths = new int[titleLabels.length];
    public static int[] titleLabelX = new int[titleLabels.length];
    static {
        for (int i = 0; i < titleLabelWidths.length; i++) {
            titleLabelWidths[i] = bigFont.stringWidth(titleLabels[i]);
            titleLabelX[i] = GameCanvas.halfWidth - titleLabelWidths[i] / 2;
        }
    }
    /**
     * blinkTick runs from 0 to 20, 21 frames in all. The labels show while it is below
     * blinkPeriod, so they are visible for 10 frames and hidden for 11, a cycle of about 1.7 s at
     * 80 ms per frame.
     */
    public static int blinkTick = 0;//标题闪烁计数
    public static int blinkPeriod = 10;//标题闪烁间隔


    /**
     * Read by menu item 1: while it is true, that item resumes the saved game instead of opening
     * level select.
     */
    public static boolean replayAvailable = false;//可继续重玩
    public static boolean musicEnabled = true;//声音开启 状态
    /**
     * Pending value edited on the settings screen. It is copied into musicEnabled only when the
     * player confirms, and reset from it when the player backs out.
     */
    public static boolean musicToggle = musicEnabled;//声音切换 状态
    /**
     * Set from unlockLevels[3] just before level select opens; it is the number of rows drawn
     * there and the modulus for cursor wrapping.
     */
    public static byte levelCount = 8;//可选关卡数量
    public static byte levelCursor = 0;//光标所在的关卡
    /**
     * setupLevel sets it to true, and any blow that tilts a heel clears it. On a clear it adds
     * 1000 to levelScore.
     */
    public static boolean bonusArmed = false;//通关奖励
    public static boolean gameOver = false;//游戏结束
    public static int lives = 3;
    public static int currentLevel = 0;//选择的关卡

    public static byte shoeType = 0;//本关鞋子
    public static int shoeCount = 0;//本关鞋子数量
    public static int slotCount = 8;//鞋子的最大数量
    public static int shoeWidth = 0;//鞋子的宽度
    public static int shoeSlotHeight = 0;//鞋子的高度/每个条格的高度
    /**
     * updateGame and checkShoeHits also use 99 for a slot whose shoe is gone and whose fall has
     * finished. Only the first shoeCount entries are used, bottom shoe first.
     */
    public static byte[] shoeSlots = new byte[slotCount];//鞋子 状态 0正常 1左 2右 3敲中
    /**
     * Loaded by setupLevel as 5, 10 or 12 frames, depending on the level's art. drawFoot indexes
     * them by the same level groups, so the group and the array length have to match.
     */
    public static Image[] shoeImages = null;//脚和鞋的帧图形 根据关卡不同数量不一

    /**
     * Set to shoeSlotHeight by a knock-out and reduced by a third of it each frame. With a
     * 24-pixel slot it goes 24, 16, 8, 0, so the shoes above settle over three frames.
     */
    public static int strikeProgress = 0;//敲掉鞋后 上方鞋下落的剩余距离
    /**
     * 0 means no foot hit. checkShoeHits sets it to 1, and drawFoot advances it once per frame up
     * to 14, after which the foot is no longer drawn.
     */
    public static int footHitFrame = 0;//敲中脚 动画帧
    /**
     * Set to 1 when the stack topples. drawFoot advances it up to 16, and it also holds the hammer
     * figure hidden outside the tutorial.
     */
    public static int fallFrame = 0; //摔倒 动画帧
    public static boolean showSparkle = false;//击中 特效
    public static int sparkleX = 0;//击中 特效 x坐标
    public static int sparkleY = 0;//击中 特效 y坐标
    public static boolean flyingShoe = false;//敲出 鞋子 飞走
    public static int flyX = 0;//敲出 鞋子 飞走 x坐标
    public static int flyY = 0;//敲出 鞋子 飞走 y坐标
    /**
     * Adds frameDelay each frame; reaching 1000 takes 13 frames, which is 1040 ms. The surplus 40
     * ms is discarded, so one countdown second lasts 13 frames.
     */
    public static int tickAccum = 0;//计时累计毫秒
    /**
     * 0 means idle. Steps 1 to 3 wait, steps 4 to 13 move one tenth of levelScore into score per
     * frame, 14 to 17 wait, and 18 leaves for the level-clear page.
     */
    public static int clearStep = 0;//通关结算 流程控制
    /**
     * Same scheme as clearStep, but step 1 also computes targetScore and the wait after the
     * transfer runs until 19, where the game decides between retry, continue and purchase.
     */
    public static int failStep = 0;//失败结算 流程控制
    public static int levelScore = 0;//本关累加分
    /**
     * Points moved per transfer step, levelScore / scoreDivisor. With the divisor at 10 and ten
     * steps, all of levelScore moves. Every increment or penalty is a multiple of 100, so the
     * division is exact.
     */
    public static int targetScore = 0;//结算时每步转入总分的分数
    public static int scoreDivisor = 10;//步进系数

    /**
     * Snapshot taken by saveGameState when the player leaves a running level for the menu.
     * restoreGameState copies it back after startGame has rebuilt the level.
     */
    public static byte[] savedShoeSlots = new byte[slotCount];//中场休息 保存鞋数组 重玩 照此恢复
    public static int savedLevel = 0;//休息 保存当前关 重玩 照此恢复
    public static int savedLives = 0;//休息 保存生命 重玩 照此恢复
    public static int savedSpriteY = 0;//休息 保存小人Y坐标 重玩 照此恢复
    public static int savedTimer = 0;//休息 保存计时 重玩 照此恢复
    public static int savedScore = 0;//休息 保存总分 重玩 照此恢复
    public static int savedLevelScore = 0;//休息 保存本关得分 重玩 照此恢复
    public static boolean savedBonusArmed = false;//休息 保存通关奖励 重玩 照此恢复


    public ShoeGame(GameCanvas display) {
        ShoeGame.gameDisplay = display;
        GameCanvas.bufferGraphics.setFont(font);
        Resources.initialize();
        loadTitleAssets();
    }

    /**
     * Each pass updates the current screen once and then sleeps the rest of frameDelay: a 30 ms
     * update sleeps 50 ms, and an update longer than 80 ms goes straight on. The loop ends when
     * the state becomes 3 and then destroys the MIDlet.
     */
    public final void run() {
        while (GameCanvas.stateHistory[0] != 3) {
            long startTime = System.currentTimeMillis();

            switch (GameCanvas.stateHistory[0]) {
                case 1: // 玩游戏
                    updateGame();
                    break;
                // Waits for key 32, then returns to the previous state with popState.
                case 2:
                    if (GameCanvas.isKeyHeld(32)) {
                        GameCanvas.popState();
                        GameCanvas.clearKeys();
                    }
                    break;
                case 5: // 标题页
                    updateTitleScreen();
                    break;
                case 6: // 主菜单
                    updateMainMenu();
                    break;
                case 7: // 过关页
                    updateLevelClearScreen();
                    break;
                case 8: // 付费列表
                    updatePurchaseScreen();
                    break;
                case 9: // 选关
                    updateLevelSelect();
                    break;
                case 10: // 帮助
                    updateHelpScreen();
                    break;
                case 11: // 设置
                    updateSettingsScreen();
                    break;
                case 12: // 高分
                    updateHighScoreScreen();
                    break;
                case 13: // 付费提示页
                    // Key 8 on the payment-prompt page releases every resource and destroys the
                    // MIDlet directly, returning without reaching the loop's normal exit.
                    if (GameCanvas.isKeyHeld(8)) {
                        Resources.release();
                        appMIDlet.instance.notifyDestroyed();
                        return;
                    }
                    break;
                case 14: // 是否继续 继续 即重新挑战
                    // "是" (key 32) restarts the current level with three lives and keeps the total
                    // score. "否" (key 64) marks pendingRetry and re-enters play, where the
                    // finished failure tally (failStep still 19) sends the game to score
                    // settlement.
                    if (GameCanvas.isKeyHeld(32)) {
                        GameCanvas.clearKeys();
                        gameOver = false;
                        lives = 3;
                        clearStep = 0;
                        failStep = 0;
                        setupLevel(currentLevel);
                        GameCanvas.popState();
                    }
                    if (GameCanvas.isKeyHeld(64)) {
                        pendingRetry = true;
                        GameCanvas.pushState((byte) 1);
                    }
                    break;
                case 17: // 开始关卡提示
                    updateStartPrompt();
                    break;
                case 18: // 分数结算
                    // Key 32 records the score, frees the game assets and paints the verdict page
                    // once. State 19 does no drawing, so that page stays on the buffer until its
                    // key is pressed.
                    if (GameCanvas.isKeyHeld(32)) {
                        GameCanvas.clearKeys();
                        insertHighScore(score);
                        unloadGameAssets();
                        Resources.load(22);//底栏提示

                        //清屏
                        GameCanvas.fillScreen(GameCanvas.bufferGraphics, 0);
                        GameCanvas.bufferGraphics.setColor(65280);
                        String richInfo = null;
                        if (isNewRecord) {
                            GameCanvas.bufferGraphics.drawString("恭喜!恭喜!", 15, 20, 0);
                            richInfo = "您的分数进入富豪榜!";
                        } else {
                            richInfo = "您的分数没能进入富豪榜!";
                            GameCanvas.bufferGraphics.drawString("可惜!", 15, 20, 0);
                        }
                        //逐字显示信息 超出宽度折行
                        char[] tmp = richInfo.toCharArray();
                        int stringX = 15;
                        int stringY = 50;
                        // X advances before each character is drawn, so the first one sits a
                        // character width right of 15. Once X reaches width - 22, the text wraps
                        // to column 0 on the next font line.
                        for (int i = 0; i < tmp.length; i++) {
                            stringX += font.charWidth(tmp[i]);
                            if (stringX >= GameCanvas.width - 22) {
                                stringX = 0;
                                stringY += font.getHeight();
                            }
                            GameCanvas.bufferGraphics.drawChar(tmp[i], stringX, stringY, 0);
                        }
                        tmp = null;
                        drawContinueHints(true, false);
                        Resources.unload(22);

                        ((Canvas) gameDisplay).repaint();
                        ((Canvas) gameDisplay).serviceRepaints();
                        GameCanvas.pushState((byte) 19);
                    }
                    break;
                case 19:
                    if (GameCanvas.isKeyHeld(32)) {
                        GameCanvas.clearKeys();
                        // A new record pushes the menu and then state 15 on top of it, and calls
                        // showRecordScreen on the MIDlet. Otherwise only the menu is pushed.
                        if (!isNewRecord) {
                            loadMenuAssets();
                            GameCanvas.pushState((byte) 6);
                        } else {
                            GameCanvas.pushState((byte) 6);
                            GameCanvas.pushState((byte) 15);
                            loadMenuAssets();
                            appMIDlet.instance.showRecordScreen();
                        }
                    }
                    break;
                default:
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed < frameDelay) {
                try {
                    synchronized (this) {
                        Thread.sleep(frameDelay - elapsed);
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }
        appMIDlet.instance.notifyDestroyed();
    }

    /**
     * Loads footer 32 when the full game is owned and 31 otherwise. unloadTitleAssets frees both,
     * because which footer was loaded is not recorded.
     */
    private static void loadTitleAssets() {
        Resources.load(30);// 标题图像
        Resources.load(unlockLevels[3] > 0 ? 32 : 31);// 底栏提示
    }

    private static void unloadTitleAssets() {
        Resources.unload(30);
        Resources.unload(32);
        Resources.unload(31);
    }

    /**
     * Redraws the whole title frame every pass. Key 64 exits, and any other key either enters the
     * menu, when unlockLevels[3] shows the full game is owned, or opens the payment prompt.
     */
    private static void updateTitleScreen() {
        // 清屏
        GameCanvas.fillScreen(GameCanvas.bufferGraphics, 0);

        // 标题图像
        GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 30), 0, 0, 0);

        // “按任意键确定”和“开启精彩游戏”
        int startY = GameCanvas.halfHeight - 30;
        if (blinkTick < blinkPeriod) {
            GameCanvas.bufferGraphics.setFont(bigFont);
            //  “按任意键确定”
            GameCanvas.bufferGraphics.setColor(16777215);
            // The label is drawn in white one pixel up-left and one pixel down-right, then in
            // black in its place, which gives black text with a white outline on any background.
            // 16777215 is 0xFFFFFF.
            GameCanvas.bufferGraphics.drawString(titleLabels[0], titleLabelX[0] - 1, startY - 1, 0);
            GameCanvas.bufferGraphics.drawString(titleLabels[0], titleLabelX[0] + 1, startY + 1, 0);
            GameCanvas.bufferGraphics.setColor(0);
            GameCanvas.bufferGraphics.drawString(titleLabels[0], titleLabelX[0], startY, 0);
            // “开启精彩游戏”
            startY += bigFont.getHeight();
            GameCanvas.bufferGraphics.setColor(16777215);
            GameCanvas.bufferGraphics.drawString(titleLabels[1], titleLabelX[1] - 1, startY - 1, 0);
            GameCanvas.bufferGraphics.drawString(titleLabels[1], titleLabelX[1] + 1, startY + 1, 0);
            GameCanvas.bufferGraphics.setColor(0);
            GameCanvas.bufferGraphics.drawString(titleLabels[1], titleLabelX[1], startY, 0);
        }
        // Counts 0 to 20 and then wraps to 0, producing the 10-on, 11-off blink described at
        // blinkPeriod.
        blinkTick = (blinkTick >= blinkPeriod * 2) ? 0 : blinkTick + 1;

        GameCanvas.bufferGraphics.setFont(font);
        GameCanvas.bufferGraphics.drawImage(
                Resources.image((byte) (unlockLevels[3] > 0 ? 32 : 31)),// 底栏提示
                0, hintY, 0);

        if (GameCanvas.isKeyHeld(64)) {
            GameCanvas.clearKeys();
            GameCanvas.pushState((byte) 3);// 退出
        } else if (Runtime.getRuntime().totalMemory() < 6L * 1024 * 1024 && GameCanvas.keyState != 0) {
            GameCanvas.clearKeys();
            if (unlockLevels[3] > 0) {// 进入游戏
                unloadTitleAssets();
                loadMenuAssets();
                GameCanvas.pushState((byte) 6); // 主菜单
                return;
            }
            // 付费提示页
            unloadTitleAssets();
            // The prompt is painted and state 13 pushed before handlePurchaseResult, which forces
            // the repaint to complete, so the page is on screen while tryPurchaseOption(3) runs.
            drawSmsPrompt();
            GameCanvas.pushState((byte) 13); // 付费提示
            handlePurchaseResult();
            return;
        }
        ((Canvas) gameDisplay).repaint();// 重绘
    }

    // 绘制“请连续确定”提示页
    private static void drawSmsPrompt() {
        GameCanvas.fillScreen(GameCanvas.bufferGraphics, 0);

        // 剩余次数
        int remainTimes = 4;
        // Counts the unpaid steps of option 3: four, minus the completed flags 6, 7 and 8, checked
        // in that order. For example, flags 6 and 7 set gives 2.
        if (purchaseFlags[6] > 0) {
            remainTimes--;
            if (purchaseFlags[7] > 0) {
                remainTimes--;
                if (purchaseFlags[8] > 0) {
                    remainTimes--;
                }
            }
        }

        String promptText = new StringBuffer("系统将").append(remainTimes).append("次发送文字短信，请连续确定后即可开始精彩游戏！要有耐心哦！").toString();
        int textLen = promptText.length();

        int col = 20;
        int row = 10;

        // One pitch is taken from the first character plus 2 and used for every character, so the
        // text is laid out on a fixed grid.
        int charWidth = font.charWidth(promptText.charAt(0)) + 2;
        GameCanvas.bufferGraphics.setColor(16777215);
        int idx = 0;
        do {
            if (idx >= textLen) {
                break;
            }
            // X advances before drawing. When it reaches width - 22, the character is drawn at
            // column 5 on the next font line instead.
            col += charWidth;
            if (col < GameCanvas.width - 22) {
                GameCanvas.bufferGraphics.drawChar(promptText.charAt(idx), col, row, 0);
            } else {
                col = 5;
                row += font.getHeight();

                GameCanvas.bufferGraphics.drawChar(promptText.charAt(idx), col, row, 0);
            }
            ++idx;
        } while (true);

        promptText = null;
        System.gc();
    }

    // 付费结果处理
    private static void handlePurchaseResult() {
        ((Canvas) gameDisplay).repaint();
        ((Canvas) gameDisplay).serviceRepaints();
        // On success the full game is marked owned, which the title screen and the level-clear
        // unlock test read. Either way every loaded resource is released before the next screen's
        // assets load, so the game ends up on the menu or back on the title.
        if (tryPurchaseOption(3)) {
            GameCanvas.clearKeys();

            unlockLevels[3] = 1;
            Resources.release();
            loadMenuAssets();
            GameCanvas.pushState((byte) 6); // 主菜单
        } else {
            Resources.release();
            loadTitleAssets();
            GameCanvas.pushState((byte) 5); // 标题
        }
    }

    // 主菜单资源
    private static void loadMenuAssets() {
        // menuState is reset so that the menu opens waiting for keys. Any exception is caught and
        // dropped, so a failed load leaves the later fields with their previous values.
        try {
            menuState = 0; // 无选择
            backImage = Image.createImage("/menuback.png"); // 底图
            menuBar = new Sprite2("/menubar.dat"); // 箭头光标
            menuSelect = new Sprite2("/menuselect.dat"); // 选中光标
            fontImage = Image.createImage("/font.png"); // 文字点阵
        } catch (Exception e) {
        }
    }

    //卸载主菜单资源
    private static void unloadMenuAssets() {
        backImage = null;
        menuBar = null;
        menuSelect = null;
        Resources.unload(0);
        Resources.unload(1);
        fontImage = null;
        System.gc();
    }

    //绘制 主菜单
    private static void updateMainMenu() // 主菜单
    {
        // Draws the background, the cursor and every caption, then advances menuState. Input is
        // read only in state 0, so keys pressed during the animations are ignored until they
        // finish.
        GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height); //设置裁剪
        GameCanvas.bufferGraphics.drawImage(backImage, GameCanvas.halfWidth, GameCanvas.halfHeight, 3); //底图

        for (int i = 0; i < menuCount; i++) //菜单项
        {

            if (menuIndex == i) {
                menuBar.paint(GameCanvas.bufferGraphics, menuX - cursorOffset, menuY + itemSpacing * i); //箭头光标
            }
            // The chosen item's caption is hidden from state 2 onward, so only the flash sprite
            // shows there.
            if (!(menuIndex == i && menuState >= 2)) //选中闪光时不画该项文字
            {
                GameCanvas.bufferGraphics.setClip(menuX - 3, menuY + itemSpacing * i - 2, itemWidth + 9, frameHeight + 6);
                GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 1), menuX - 4, menuY + itemSpacing * i - 2, 0);
                //绘制菜单项文字点阵
                GameCanvas.bufferGraphics.setClip(menuX, menuY + itemSpacing * i, itemWidth, frameHeight);
                if (retryMode && i == 0) {
                    // The caption strip is shifted up so the wanted row falls into the clip. For
                    // item 2, the clip starts at y 70 and the strip is drawn at 70 - 28 = 42, so
                    // its row 2 shows; in retry mode, item 0 shows row 6, offset by frameHeight *
                    // 6.
                    GameCanvas.bufferGraphics.drawImage(fontImage, menuX, menuY + itemSpacing * i - frameHeight * 6, 0); //重试时第一项用第6行文字
                } else {
                    GameCanvas.bufferGraphics.drawImage(fontImage, menuX, menuY + itemSpacing * i - frameHeight * i, 0);
                }
            }
            if (menuIndex == i && menuState == 2) {
                menuSelect.paint(GameCanvas.bufferGraphics, menuX - 5, menuY + itemSpacing * i + 2); //绘制 选中的闪光效果
            }
        }
        if (menuState == 0) //状态0 未操作 等待方向键
        {

            if (GameCanvas.isKeyHeld(2)) //下方向键
            {
                menuIndex++;
                // Wraps downward: with 6 items, moving down from 5 gives 6 % 6 = 0.
                menuIndex %= menuCount;
                GameCanvas.clearKeys();
            }
            if (GameCanvas.isKeyHeld(1)) //上方向键
            {
                menuIndex--;
                // Wraps upward: moving up from 0 gives -1, which is replaced with menuCount - 1 =
                // 5.
                menuIndex = menuIndex < 0 ? menuCount - 1 : menuIndex;
                GameCanvas.clearKeys();
            }

            if (GameCanvas.isKeyHeld(16) || GameCanvas.isKeyHeld(32)) //RIGHT 或 OK 进入
            {
                menuState = 1;
                menuBar.startAnimation(1, false);
                GameCanvas.clearKeys();
            }
        } else if (menuState == 1) //状态1 箭头方向光标动画
        {
            if (menuBar.finished) {
                menuState++; //状态1 动画结束 则状态递进到2
                menuSelect.setAnimation(0, false); // 选中的闪光效果
            }
        } else if (menuState == 2) //状态2 选中闪光动画
        {
            if (menuSelect.finished) {
                // The confirmation sound plays once the flash animation ends, loading the player
                // first if settings turned it on after startup.
                if (musicEnabled) {
                    if (music == null) {
                        loadMusic();
                    }
                    playMusic();
                }
                menuState++;
            }
        } else if (menuState == 3) //状态3 过渡
        {
            menuState++;
        } else if (menuState == 4) //状态4 选项跳转
        {
            switch (menuIndex) {
                case 0://开始游戏 或 继续
                    unloadMenuAssets();
                    if (retryMode) //继续 恢复保存的游戏现场
                    {
                        // startGame runs setupLevel, which resets timer, slots, scores and lives,
                        // so restoreGameState has to come after it or the snapshot would be
                        // overwritten.
                        retryMode = false;
                        replayAvailable = false;
                        currentLevel = savedLevel;
                        startGame();
                        restoreGameState();
                        GameCanvas.pushState((byte) 1);
                    } else //新游戏 进入教学模式
                    {
                        // A new game always begins with the scripted tutorial on level 0, starting
                        // from zero score and three lives.
                        currentLevel = 0;
                        score = 0;
                        lives = 3;
                        instructionMode = true;
                        tutorialStep = 0;
                        startGame();
                        GameCanvas.pushState((byte) 1);
                    }
                    break;
                case 1://关卡选择
                    // Level select offers unlockLevels[3] rows; when that is 0, the list is empty.
                    if (!replayAvailable) {
                        levelCount = unlockLevels[3];//可选关卡数量
                        unloadMenuAssets();
                        loadLevelSelectAssets();
                        GameCanvas.pushState((byte) 9); // 选关
                    } else //继续 恢复保存的游戏现场
                    {
                        retryMode = false;
                        replayAvailable = false;
                        currentLevel = savedLevel;
                        startGame();
                        restoreGameState();
                        GameCanvas.pushState((byte) 1);
                    }
                    break;
                case 2://设置
                    unloadMenuAssets();
                    loadSettingsAssets();
                    GameCanvas.pushState((byte) 11); // 设置
                    break;
                case 3://高分
                    unloadMenuAssets();
                    loadHighScoreAssets();
                    GameCanvas.pushState((byte) 12); // 高分
                    break;
                case 4://帮助
                    unloadMenuAssets();
                    loadHelpAssets();
                    GameCanvas.pushState((byte) 10); // 帮助
                    break;
                case 5://退出
                    // Resources are released only when a paused game was left behind; pushing
                    // state 3 ends run()'s loop.
                    if (retryMode) {
                        Resources.release();
                    }
                    GameCanvas.pushState((byte) 3); // 退出
                    break;
                default:
            }
        }
        ((Canvas) gameDisplay).repaint();
    }

    // 游戏场景初始化
    private static void startGame() {
        // Builds a level from currentLevel. The sound player is loaded when sound is on, the
        // hammer figure and HUD images are created, and setupLevel chooses the stack art. The
        // scrollers are restarted and the level card is painted last.
        if (musicEnabled && music == null) {
            loadMusic();
        }//加载音乐
        retryMode = false;
        gameSprite = new Sprite2("/gameselect.dat"); //小人 精灵
        Resources.load(3);
        Resources.load(4);
        Resources.load(5);//标签 数字 精灵资源
        setupLevel(currentLevel); //关卡控制
        // Resumes the direction the figure was moving before the last strike or pause, instead of
        // always starting upward.
        trackState = prevTrackState;

        // shoeType is chosen by setupLevel, so the stack image can only be loaded after it. The
        // image stacks three frames (upright and two tilts), hence one slot is a third of its
        // height.
        Resources.load(shoeType);
        shoeWidth = Resources.image(shoeType).getWidth();
        shoeSlotHeight = Resources.image(shoeType).getHeight() / 3;
        Resources.load(11);
        Resources.load(12);
        Resources.load(13);
        Resources.load(22);
        Resources.load(29);
        gameOver = false;
        clearStep = 0;
        // updateGame never clears the area above panelTop - 45, so the card painted here stays
        // visible above the play panel.
        showNextLevel(currentLevel);

        tipX = scrollStartX; //滚动提示文本的x坐标
        tipIndex = 0;
        if (instructionMode) {
            instrX = scrollStartX;  //滚动教学文本的x坐标
            instrIndex = 0;  //滚动教学文本索引
        }
    }

    //游戏场景 结束后 卸载资源
    private static void unloadGameAssets() {
        // Frees everything startGame loaded, including the shoe type of the current level, so it
        // has to run before setupLevel changes shoeType for another level.
        gameSprite = null;
        Resources.unload(2);
        Resources.unload(3);
        Resources.unload(4);
        Resources.unload(5);
        Resources.unload(shoeType);
        Resources.unload(11);
        Resources.unload(12);
        Resources.unload(13);
        Resources.unload(22);
        Resources.unload(29);
        shoeImages = null;
        System.gc();
    }

    // 重玩 临时 保存关卡、小人现场等游戏参数
    private static void saveGameState() {
        // Slots are copied element by element into a separate array, so later setupLevel calls on
        // shoeSlots leave the snapshot untouched.
        savedLevel = currentLevel;
        savedSpriteY = spriteY;
        savedTimer = timer;
        savedScore = score;
        savedLevelScore = levelScore;
        savedBonusArmed = bonusArmed;
        savedLives = lives;
        for (int i = 0; i < savedShoeSlots.length; i++) {
            savedShoeSlots[i] = shoeSlots[i];
        }
    }

    // 重玩 恢复游戏现场
    private static void restoreGameState() {
        currentLevel = savedLevel;
        spriteY = savedSpriteY;
        timer = savedTimer;
        score = savedScore;
        levelScore = savedLevelScore;
        for (byte i = 0; i < savedShoeSlots.length; i++) {
            shoeSlots[i] = savedShoeSlots[i];
        }
        trackState = prevTrackState;
        bonusArmed = savedBonusArmed;
        lives = savedLives;
    }

    /**
     * One frame of play. It draws the stack, the foot, the effects and the HUD, handles skip and
     * pause, moves or strikes with the figure, and ticks the timer and scroller. The tutorial
     * script runs and returns early; otherwise the clear and failure tallies advance and may
     * switch screens.
     */
    private static void updateGame() {
        int shoesLeft = 0;

        GameCanvas.bufferGraphics.setColor(16777215);
        // Only the band from panelTop - 45 down is cleared to white; pixels above it keep whatever
        // was painted there before.
        GameCanvas.bufferGraphics.setClip(0, panelTop - 45, GameCanvas.width, GameCanvas.height);
        GameCanvas.bufferGraphics.fillRect(0, panelTop - 45, GameCanvas.width, GameCanvas.height);
        GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 11), trackX - 5, stackBottomY - bobOffset, 0);
        // shoeY is the top of the next shoe to draw; it moves up one slot for each shoe still
        // standing, starting with the bottom one.
        int shoeY = stackBottomY - shoeSlotHeight;
        //绘制鞋子
        for (int i = 0; i < shoeCount; i++) {
            if (shoeSlots[i] < 3) {
                GameCanvas.bufferGraphics.setClip(trackX, shoeY, shoeWidth + shoeXOffset, shoeSlotHeight);
                // The stack image is drawn shoeSlots[i] slots higher, so value 0, 1 or 2 brings
                // the upright, first tilted or second tilted frame into the one-slot clip.
                GameCanvas.bufferGraphics.drawImage(Resources.image(shoeType), trackX + shoeXOffset, shoeY - shoeSlots[i] * shoeSlotHeight, 0);//绘制未敲掉的鞋子
                shoeY -= shoeSlotHeight;
                shoesLeft++;
                // Drawing stops once a shoe would start above the panel, so shoesLeft counts only
                // the shoes that were drawn.
                if (shoeY <= panelTop - shoeSlotHeight) {
                    break; //超出顶部高度 不再画
                }
            } else if (shoeSlots[i] != 99) //刚敲掉的鞋 上方鞋下落
            {
                // A knocked-out shoe still counts down its fall: with a 24-pixel slot,
                // strikeProgress goes 16, 8, then 0, and at 0 the slot becomes 99, the sparkle is
                // placed and 100 points are added unless a failure tally is running.
                strikeProgress -= shoeSlotHeight / 3;
                if (strikeProgress <= 0) {
                    shoeY += strikeProgress;
                    strikeProgress = 0;
                    shoeSlots[i] = 99;
                    showSparkle = true;
                    sparkleX = trackX + shoeWidth / 2 - 33 + shoeXOffset;
                    sparkleY = shoeY + shoeSlotHeight / 2 + 5;
                    if (failStep == 0) {
                        levelScore += 100;
                    }
                } else {
                    // Shoes above the knocked-out one are drawn raised by the remaining fall
                    // distance, so they drop into place over the next frames.
                    shoeY -= strikeProgress;
                }
            }
        }
        //脚和鞋
        drawFoot(shoeY + shoeSlotHeight, shoesLeft);
        //鞋飞走效果
        if (flyingShoe) {
            GameCanvas.bufferGraphics.setClip(flyX, flyY, shoeWidth, shoeSlotHeight);
            GameCanvas.bufferGraphics.drawImage(Resources.image(shoeType), flyX, flyY, 0);//绘制飞出去的鞋
            // The flying shoe moves right by one shoe width per frame and disappears once it
            // passes trackX + trackWidth + shoeWidth.
            flyX += shoeWidth;
            if (flyX > trackWidth + trackX + shoeWidth) {
                flyingShoe = false;
            }
        }
        // 击中效果
        if (showSparkle) {
            // No sparkle is drawn on levels 2, 5, 6 and 7, but the flag is cleared either way, so
            // it shows for at most one frame.
            if (currentLevel != 2 && currentLevel != 5 && currentLevel != 6 && currentLevel != 7) {
                GameCanvas.bufferGraphics.setClip(sparkleX, sparkleY, shoeWidth, shoeSlotHeight);
                GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 12), sparkleX, sparkleY, 0);//绘制星星效果
            }
            showSparkle = false;
        }
        // 绘制底面
        GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        // Image 29 is drawn twice: once as the band above the panel and once as the footer.
        GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 29), 0, panelTop - 45, 0);
        GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 29), 0, GameCanvas.height - 45, 0);
        // 绘制顶部栏
        GameCanvas.bufferGraphics.setClip(leftLabelX, hudY, hudWidth, hudHeight);
        GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 3), leftLabelX, hudY, 0);//左侧标签图像
        GameCanvas.bufferGraphics.setClip(rightLabelX, hudY, hudWidth, hudHeight);
        GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 3), rightLabelX - hudWidth, hudY, 0);//右侧标签图像
        Resources.drawNumber(Resources.image((byte) 4), GameCanvas.bufferGraphics, "" + score, scoreX, hudY + 2, 7, 10);//分数
        Resources.drawNumberAligned(Resources.image((byte) 5), GameCanvas.bufferGraphics, "" + timer, timerX, hudY, 10, 13, 2, true);//时间
        GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        GameCanvas.bufferGraphics.setColor(16777215);
        // White label; 16777215 is 0xFFFFFF.
        GameCanvas.bufferGraphics.drawString(lifeLabel, lifeLabelX, hudY, 0);
        Resources.drawNumber(Resources.image((byte) 4), GameCanvas.bufferGraphics, lives + "", lifeX, hudY + 3, 7, 10);

        //教学模式 跳过 提示
        if (instructionMode) {
            GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
            GameCanvas.bufferGraphics.setColor(65280);
            GameCanvas.bufferGraphics.drawString("跳过", GameCanvas.width - font.stringWidth("跳过"), GameCanvas.height - font.getHeight(), 0);
        }
        // Key 64 skips the tutorial into a fresh level 0. In normal play it pauses to the menu,
        // but only while no tally, foot-hit or fall animation is running and the game is not over;
        // otherwise the key is simply cleared.
        if (GameCanvas.isKeyHeld(64)) {
            if (instructionMode) //跳过教学 正式开始
            {
                GameCanvas.clearKeys();
                trackState = prevTrackState;
                instructionMode = false;
                currentLevel = 0;
                score = 0;
                levelScore = 0;
                lives = 3;
                setupLevel(currentLevel);
                return;
            }
            GameCanvas.clearKeys();
            if (failStep == 0 && clearStep == 0 && footHitFrame == 0 && fallFrame == 0 && !gameOver) {
                saveGameState(); //临时保存 重玩数据
                unloadGameAssets(); //释放资源
                loadMenuAssets();
                retryMode = true;
                GameCanvas.pushState((byte) 6); // 主菜单
                return;
            }
        }
        // Player strikes are ignored in the tutorial and while a strike is already in progress
        // (trackState 3 to 5).
        if (!instructionMode && trackState < 2) //状态＜2 上下移动中
        {
            if (!gameOver && GameCanvas.isKeyHeld(16)) {
                prevTrackState = trackState;
                trackState = 3;
                GameCanvas.clearKeys();
            }
        }

        // The figure freezes and is hidden during tallies, a foot hit and game over. It also
        // disappears during a fall, except in the tutorial, where a fall carries no penalty.
        if (clearStep == 0 && failStep == 0 && !gameOver && footHitFrame == 0 && (instructionMode || fallFrame == 0)) {
            gameSprite.paint(GameCanvas.bufferGraphics, spriteX + shoeXOffset, spriteY);//绘制小人
            switch (trackState) {
                case 0:
                    spriteY -= spriteStep;
                    if (spriteY <= minY) {
                        trackState = 1;
                    }
                    break;
                case 1:
                    spriteY += spriteStep;
                    if (spriteY >= maxY) {
                        trackState = 0;
                    }
                    break;
                case 3:
                    gameSprite.setAnimation(1, false);
                    trackState = 4;
                    break;
                case 4:
                    // The blow is resolved only when the strike animation ends. spriteY does not
                    // change during states 3 to 5, so checkShoeHits tests the position held when
                    // the strike began.
                    if (gameSprite.finished) {
                        if (musicEnabled) {
                            if (music == null) {
                                loadMusic();
                            }
                            playMusic();
                        }
                        gameSprite.setAnimation(0, false);
                        checkShoeHits(spriteX, spriteY);
                        trackState = 5;
                    }
                    break;
                case 5:
                    // Restores the stored direction, so the figure resumes moving the way it was
                    // going before the strike.
                    trackState = prevTrackState;
                    break;
                default:
                    break;
            }
        }

        // The countdown and the scroller run only during active play.
        if (!gameOver && failStep == 0 && clearStep == 0) {

            tickAccum += frameDelay;
            if (tickAccum >= 1000) {
                tickAccum = 0;
                timer--;
                // Running out of time costs a life and starts the failure tally; timer is held at
                // 0 rather than going negative.
                if (timer < 0) {
                    timer = 0;
                    loseLife();
                    failStep = 1;
                }
            }
            if (instructionMode) {
                // 滚动 教学文本
                GameCanvas.bufferGraphics.setClip(4, scrollY, GameCanvas.width - 8, font.getHeight());
                GameCanvas.bufferGraphics.setColor(16777215);
                GameCanvas.bufferGraphics.drawString(instructionTexts[instrIndex], instrX, scrollY, 0);
                instrX -= 2;
                // The instruction line repeats from the right edge until the tutorial script picks
                // another one.
                if (instrX < -instructionWidths[instrIndex]) {
                    instrX = scrollStartX;
                } //滚动到结尾 从头显示
            } else {
                // 滚动 提示
                GameCanvas.bufferGraphics.setClip(4, scrollY, GameCanvas.width - 8, font.getHeight());
                GameCanvas.bufferGraphics.setColor(16777215);
                GameCanvas.bufferGraphics.drawString(tipTexts[tipIndex], tipX, scrollY, 0);
                tipX -= 2;
                // Once a tip has fully left the screen, the next tip starts from the right edge,
                // cycling through all three.
                if (tipX < -tipWidths[tipIndex]) {
                    tipX = scrollStartX;
                    tipIndex++;
                    tipIndex %= tipTexts.length;
                }
            }
        }

        // 教学关卡 处理 小人到达指定区域时自动敲击
        if (instructionMode) {
            // Each scripted strike fires when the hammer point spriteY + 18, the y that
            // checkShoeHits tests, is inside a window and timer has fallen below a threshold.
            // setupLevel(0) in steps 3 and 7 resets timer to 30, which is why the thresholds rise
            // again after them.
            switch (tutorialStep) {
                case 0:
                {
                    if (timer >= 27) {
                        GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                        GameCanvas.bufferGraphics.setColor(65280);
                        GameCanvas.bufferGraphics.drawString("教学模式", GameCanvas.halfWidth - 20,
                                panelTop + 104 - 10, 0);
                    }
                    // The window from stackBottomY - 5/3 slot to - 4/3 slot is the middle third of
                    // the second shoe from the base, so this strike knocks that shoe out.
                    int tutorialArea1 = stackBottomY - shoeSlotHeight - shoeSlotHeight / 3;
                    int tutorialArea2 = tutorialArea1 - shoeSlotHeight / 3;
                    if (timer < 27 && spriteY + 18 > tutorialArea2 && spriteY + 18 < tutorialArea1) {
                        prevTrackState = trackState;
                        trackState = 3;
                        tutorialStep = 1;
                        instrIndex = 1;
                        instrX = scrollStartX; //显示下一行教学
                    }
                }
                break;
                case 1:
                {
                    int tutorialArea1 = stackBottomY - shoeSlotHeight - shoeSlotHeight / 3;
                    int tutorialArea2 = tutorialArea1 - shoeSlotHeight / 3;
                    // The same window again: after the first knock-out the stack has settled, so
                    // it is now the new second shoe's middle third.
                    if (timer < 24 && spriteY + 18 > tutorialArea2 && spriteY + 18 < tutorialArea1) {
                        prevTrackState = trackState;
                        trackState = 3;
                        tutorialStep = 2;
                    }
                }
                break;
                case 2:
                {
                    // The middle third of the bottom shoe, which leaves the stack empty.
                    int tutorialArea1 = stackBottomY - shoeSlotHeight / 3;
                    int tutorialArea2 = tutorialArea1 - shoeSlotHeight / 3;
                    if (timer < 20 && spriteY + 18 > tutorialArea2 && spriteY + 18 < tutorialArea1) {
                        prevTrackState = trackState;
                        trackState = 3;
                        tutorialStep = 3;
                    }
                }
                break;
                case 3:
                    if (timer < 17) {
                        // Rebuilds level 0 with three upright shoes and a 30-second timer for the
                        // next demonstration.
                        setupLevel(0); // 准备本关
                        tutorialStep = 4;
                        instrIndex = 2;
                        instrX = scrollStartX; //显示下一行教学
                    }
                    break;
                case 4:
                {
                    // A 6-pixel window just above the line two slots over the base, so the blow
                    // lands near a shoe edge rather than a middle third.
                    int tutorialArea1 = stackBottomY - shoeSlotHeight * 2;
                    tutorialArea1 -= 4;
                    int tutorialArea2 = tutorialArea1 + 6;
                    if (timer < 23 && spriteY + 18 > tutorialArea1 && spriteY + 18 < tutorialArea2) {
                        prevTrackState = trackState;
                        trackState = 3;
                        tutorialStep = 5;
                        instrIndex = 3;
                        instrX = scrollStartX; //显示下一行教学
                    }
                }
                break;
                case 5:
                    if (timer < 17) {
                        tutorialStep = 6;
                        instrIndex = 4;
                        instrX = scrollStartX; //显示下一行教学
                    }
                    break;
                case 6:
                {
                    int tutorialArea1 = stackBottomY - shoeSlotHeight - shoeSlotHeight / 3;
                    int tutorialArea2 = tutorialArea1 - shoeSlotHeight / 3;
                    // A middle-third strike while a heel is still tilted, so checkShoeHits starts
                    // a fall; in the tutorial this costs no life or points.
                    if (timer < 12 && spriteY + 18 > tutorialArea2 && spriteY + 18 < tutorialArea1) {
                        prevTrackState = trackState;
                        trackState = 3;
                        tutorialStep = 7;
                    }
                }
                break;
                case 7:
                    // Clears the fall and rebuilds the level before the last set of
                    // demonstrations.
                    if (timer < 7) {
                        fallFrame = 0;
                        gameOver = false;
                        setupLevel(0); // 准备本关
                        tutorialStep = 8;
                        instrIndex = 5;
                        instrX = scrollStartX; //显示下一行教学
                    }
                    break;
                case 8:
                {
                    int tutorialArea1 = stackBottomY - shoeSlotHeight - 4;
                    int tutorialArea2 = tutorialArea1 + 6;
                    if (timer < 26 && spriteY + 18 > tutorialArea1 && spriteY + 18 < tutorialArea2) {
                        prevTrackState = trackState;
                        trackState = 3;
                        tutorialStep = 9;
                    }
                }
                break;
                case 9:
                {
                    int tutorialArea1 = stackBottomY - shoeSlotHeight * 2;
                    int tutorialArea2 = tutorialArea1 + 6;
                    if (timer < 22 && spriteY + 18 > tutorialArea1 && spriteY + 18 < tutorialArea2) {
                        prevTrackState = trackState;
                        trackState = 3;
                        tutorialStep = 10;
                        instrIndex = 6;
                        instrX = scrollStartX; //显示下一行教学
                    }
                }
                break;
                case 10:
                {
                    int tutorialArea1 = stackBottomY - 6;
                    int tutorialArea2 = stackBottomY;
                    if (timer < 18 && spriteY + 18 > tutorialArea1 && spriteY + 18 < tutorialArea2) {
                        prevTrackState = trackState;
                        trackState = 3;
                        tutorialStep = 11;
                    }
                }
                break;
                case 11:
                    // Ends the tutorial, shows the level 0 card and waits on the start-level
                    // prompt (state 17) with a fresh score and three lives.
                    if (timer < 13) {
                        GameCanvas.clearKeys();
                        instructionMode = false;
                        unloadGameAssets(); //释放资源
                        currentLevel = 0;
                        score = 0;
                        levelScore = 0;
                        lives = 3;
                        drawLevelCard(currentLevel);
                        GameCanvas.pushState((byte) 17); // 开始关卡
                        return;
                    }
                    break;
                default:
                    break;
            }
            ((Canvas) gameDisplay).repaint();
            // Tutorial frames return here, so the clear and failure tallies below never run during
            // the tutorial.
            return;
        }

        // 过关判断
        if (shoesLeft == 0 && strikeProgress <= 0 && clearStep == 0 && failStep == 0) {
            clearStep = 1;

            if (bonusArmed) {
                levelScore += 1000;
            }//未敲歪鞋跟额外奖励1000分
            // Remaining seconds are worth 100 each. For example, 3 knock-outs (300) plus the 1000
            // bonus plus 20 seconds (2000) gives 3300, which is transferred at 330 per step.
            levelScore += timer * 100;
            targetScore = levelScore / scoreDivisor;//每步转入总分的分数
        }

        if (failStep == 1) //失败结算开始
        {
            targetScore = levelScore / scoreDivisor;
            failStep = 2;
        }

        // 过关结算 显示本关得分
        if (clearStep > 0 && (Math.abs(levelScore) > Math.abs(targetScore))) {
            GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
            GameCanvas.bufferGraphics.setColor(65280);
            GameCanvas.bufferGraphics.drawString("所得分数:",
                    trackX,
                    panelTop + 104 - font.getHeight(),
                    0);
            Resources.drawNumber(Resources.image((byte) 4), GameCanvas.bufferGraphics, "" + levelScore, trackX, panelTop + 104, 7, 10);
        }

        // Steps 1 to 3 wait one frame each before the transfer begins at step 4.
        if (clearStep > 0 && clearStep < 4) {
            clearStep++;
        } else if (clearStep >= 4) {
            if (clearStep < 14) //分数逐步转入总分
            {
                clearStep++;
                score += targetScore;
                levelScore -= targetScore;
            } else if (clearStep < 18) {
                clearStep++;
            } else {
                // After the transfer and the pause, the game assets are freed and the card for
                // currentLevel is painted; the level number is advanced later, by
                // updateLevelClearScreen.
                unloadGameAssets();
                showNextLevel(currentLevel); //下一关标题画面
                // 开启下一关
                if (unlockLevels[3] > 0) {
                    // Raises the unlock count to include the next level, capped at 8. Clearing
                    // level index 2 with a count of 2 gives 4, so rows up to level 4 appear on
                    // level select.
                    if (unlockLevels[3] < currentLevel + 2) {
                        unlockLevels[3] = (byte) (currentLevel + 2);
                        // 不能大于8关
                        if (unlockLevels[3] > 8) {
                            unlockLevels[3] = 8;
                        }
                    }
                } else if (unlockLevels[2] > 0) {
                    if (unlockLevels[2] < currentLevel + 2) {
                        unlockLevels[2] = (byte) (currentLevel + 2);

                        if (unlockLevels[2] > 8) //最多8关
                        {
                            unlockLevels[2] = 8;
                        }
                    }
                }
                Resources.release();
                GameCanvas.pushState((byte) 7); //过关页
            }
        }

        // The failure tally may carry a negative levelScore, so magnitudes are compared. Its
        // digits are drawn from levelScore as it stands.
        if (failStep > 0 && (Math.abs(levelScore) > Math.abs(targetScore))) {
            GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
            GameCanvas.bufferGraphics.setColor(65280);
            GameCanvas.bufferGraphics.drawString("所得分数:", trackX, panelTop + 104 - font.getHeight(), 0);
            Resources.drawNumber(Resources.image((byte) 4), GameCanvas.bufferGraphics, "" + levelScore, trackX, panelTop + 104, 7, 10);
        }

        if (failStep > 0 && failStep < 4) {
            failStep++;
        } else if (failStep >= 4) {
            // Penalties make targetScore negative, so the total goes down. For example, 100 earned
            // minus a 500 penalty gives -400, transferred as -40 ten times.
            if (failStep < 14) {
                failStep++;
                score += targetScore;
                levelScore -= targetScore;
            } else if (failStep < 19) {
                failStep++;
            } else {
                // At step 19, a game with lives left restarts the same level. With no lives left,
                // the game either asks whether to continue (full game owned) or opens the purchase
                // list; with pendingRetry set, it goes to score settlement instead.
                if (gameOver || lives <= 0) {
                    if (unlockLevels[3] > 0) {
                        if (pendingRetry) {
                            GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                            GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 13), GameCanvas.halfWidth, GameCanvas.halfHeight, 3);
                            drawContinueHints(true, false);
                            ((Canvas) gameDisplay).repaint();
                            ((Canvas) gameDisplay).serviceRepaints();
                            GameCanvas.pushState((byte) 18);
                            pendingRetry = false;
                            return;
                        }
                        // 提示是否继续
                        GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                        GameCanvas.bufferGraphics.setColor(65280);
                        GameCanvas.bufferGraphics.drawString("是否继续", GameCanvas.halfWidth - 20,
                                panelTop + 104, 0);
                        GameCanvas.bufferGraphics.drawString("是", 0,
                                GameCanvas.height - font.getHeight(), 0);
                        GameCanvas.bufferGraphics.drawString("否", GameCanvas.width - font.charWidth('否'), GameCanvas.height - font.getHeight(), 0);
                        ((Canvas) gameDisplay).repaint();
                        ((Canvas) gameDisplay).serviceRepaints(); //提示绘制完成
                        // The prompt stays on the buffer while state 14 waits for "是" or "否";
                        // failStep stays at 19.
                        GameCanvas.pushState((byte) 14);
                        return;
                    } else {
                        if (pendingRetry) {
                            GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                            GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 13), GameCanvas.halfWidth, GameCanvas.halfHeight, 3);
                            drawContinueHints(true, false);

                            ((Canvas) gameDisplay).repaint();
                            ((Canvas) gameDisplay).serviceRepaints();
                            GameCanvas.pushState((byte) 18);
                            pendingRetry = false;
                            return;
                        }
                        // Without the full game, the purchase list opens instead of the continue
                        // prompt.
                        GameCanvas.pushState((byte) 8);
                        loadPurchaseAssets();
                        return;
                    }
                } else {
                    // 本局失败，继续挑战
                    setupLevel(currentLevel);
                }
            }
        }

        ((Canvas) gameDisplay).repaint();
    }

    // 绘制底栏按键提示
    private static void drawContinueHints(boolean showLeft, boolean showRight) {
        // Image 22 holds two 25x13 hints stacked; the left hint shows its top row, and the right
        // hint is drawn 13 pixels higher so its second row falls into the clip.
        if (showLeft) {
            GameCanvas.bufferGraphics.setClip(hintLeftX, hintY, 25, 13);
            GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 22), hintLeftX, hintY, 0);
        }
        if (showRight) {
            GameCanvas.bufferGraphics.setClip(hintRightX, hintY, 25, 13);
            GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 22), hintRightX, hintY - 13, 0);
        }
    }

    // 生命减一 到0 游戏结束
    private static void loseLife() {
        // Lives never go below 0; reaching 0 sets gameOver, which stops the timer and the figure.
        lives--;
        if (lives <= 0) {
            lives = 0;
            gameOver = true;
        }
    }

    // 绘制脚和鞋  参数 鞋叠顶部下沿y坐标 剩余鞋子数量
    private static void drawFoot(int stackTopY, int shoesLeft) {
        // Draws the foot and its animations by level group. Levels 0, 2, 3 and 6 use 5 frames,
        // levels 1 and 5 use 10, and levels 4 and 7 use 12. footHitFrame and fallFrame advance
        // only here, one step per drawn frame.
        GameCanvas.bufferGraphics.setClip(0, panelHeight, GameCanvas.width, GameCanvas.height);
        switch (currentLevel) {
            case 0:
            case 2:
            case 3:
            case 6:
                // Idle foot on frame 0. A hit shows frame 1 for 5 frames, frame 3 for 4 frames and
                // frame 4, shifted right, for 4 more. A fall shows frame 2 left of the track for
                // 15 frames.
                if (footHitFrame == 0 && fallFrame == 0) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[0], trackX - 2, stackTopY - shoeImages[0].getHeight(), 0);
                    break;
                }
                if (footHitFrame > 0 && footHitFrame < 6) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[1], trackX - 2, stackTopY - shoeImages[1].getHeight(), 0);
                    footHitFrame++;
                    break;
                }
                if (footHitFrame > 0 && footHitFrame < 10) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[3], trackX - 2, stackTopY - shoeImages[3].getHeight(), 0);
                    footHitFrame++;
                    break;
                }
                if (footHitFrame > 0 && footHitFrame < 14) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[4], trackX - 2 + shoeImages[3].getWidth() - 12, stackTopY - shoeImages[4].getHeight(), 0);
                    footHitFrame++;
                    break;
                }
                // Once the hit animation reaches 14, nothing is drawn, even if a fall is also in
                // progress.
                if (footHitFrame > 0 && footHitFrame >= 14) { //动画结束后不再绘制
                    break;
                }
                if (fallFrame > 0 && fallFrame < 16) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[2], trackX - shoeImages[2].getWidth(), stackBottomY - shoeImages[2].getHeight(), 0);
                    fallFrame++;
                }
                break;
            case 1:
            case 5:
                // The foot is frame 1. The lower part is frame 5 with three or more shoes left,
                // otherwise frame 2 + shoesLeft, raised by strikeProgress so it drops with the
                // falling shoe. With 1 shoe left, frame 3 is used.
                if (footHitFrame == 0 && fallFrame == 0) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[1], trackX - 3, stackTopY - shoeImages[1].getHeight(), 0);
                    if (shoesLeft >= 3) {
                        GameCanvas.bufferGraphics.drawImage(shoeImages[5], trackX - 3 + shoeImages[1].getWidth() - 6, stackBottomY - shoeImages[5].getHeight(), 0);
                    } else {
                        GameCanvas.bufferGraphics.drawImage(shoeImages[2 + shoesLeft], trackX - 3 + shoeImages[1].getWidth() - 6, stackBottomY - shoeImages[2 + shoesLeft].getHeight() - strikeProgress, 0);
                    }
                    break;
                }
                if (footHitFrame > 0 && footHitFrame < 6) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[6], trackX - 2, stackTopY - shoeImages[6].getHeight(), 0);
                    footHitFrame++;
                    break;
                }
                if (footHitFrame > 0 && footHitFrame < 10) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[7], trackX - 2, stackTopY - shoeImages[7].getHeight(), 0);
                    footHitFrame++;
                    break;
                }
                if (footHitFrame > 0 && footHitFrame < 14) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[8], trackX - 2 + shoeImages[6].getWidth() - 12, stackTopY - shoeImages[8].getHeight(), 0);
                    footHitFrame++;
                    break;
                }
                if (footHitFrame > 0 && footHitFrame >= 14) { //动画结束后不再绘制
                    break;
                }
                if (fallFrame > 0 && fallFrame < 16) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[9], trackX - shoeImages[9].getWidth(), stackBottomY - shoeImages[9].getHeight(), 0);
                    fallFrame++;
                }
                break;
            case 4:
            case 7:
                // The lower part is always frame 2 + shoesLeft; with up to 5 shoes on these
                // levels, that is frames 2 to 7. Frames 8 to 10 are the hit animation and frame 11
                // is the fall.
                if (footHitFrame == 0 && fallFrame == 0) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[1], trackX - 4, stackTopY - shoeImages[1].getHeight(), 0);
                    GameCanvas.bufferGraphics.drawImage(shoeImages[2 + shoesLeft], trackX - 4 + shoeImages[1].getWidth() - 7, stackBottomY - shoeImages[2 + shoesLeft].getHeight() - strikeProgress, 0);
                    break;
                }
                if (footHitFrame > 0 && footHitFrame < 6) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[8], trackX - 2, stackTopY - shoeImages[8].getHeight(), 0);
                    footHitFrame++;
                    break;
                }
                if (footHitFrame > 0 && footHitFrame < 10) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[9], trackX - 2, stackTopY - shoeImages[9].getHeight(), 0);
                    footHitFrame++;
                    break;
                }
                if (footHitFrame > 0 && footHitFrame < 14) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[10], trackX - 2 + shoeImages[9].getWidth() - 12, stackTopY - shoeImages[10].getHeight(), 0);
                    footHitFrame++;
                    break;
                }
                if (footHitFrame > 0 && footHitFrame >= 14) { //动画结束后不再绘制
                    break;
                }
                if (fallFrame > 0 && fallFrame < 16) {
                    GameCanvas.bufferGraphics.drawImage(shoeImages[11], trackX - shoeImages[11].getWidth(), stackBottomY - shoeImages[11].getHeight(), 0);
                    fallFrame++;
                }
                break;
            default:
                break;
        }
    }

    // 鞋跟击中判断 参数 小人x坐标 小人y坐标
    private static void checkShoeHits(int areaLeftX, int areaTopY) {
        // Tests a 5x2 box at the hammer point against each standing shoe, from the base up. A hit
        // on the middle third knocks the shoe out, and hits on the top or bottom third tilt it or
        // straighten it. A knock-out while any heel is tilted topples the stack; a blow above the
        // stack hits the foot.
        boolean hasTiltedHeel = false; //有歪斜的鞋跟
        boolean reachedTop = false; //鞋叠到达顶部
        boolean struck = false; //敲掉了鞋
        int shoeY = stackBottomY - shoeSlotHeight;
        // The hammer point sits 30 pixels right of and 18 pixels below the figure's position.
        int hammerTestX = areaLeftX + 30;
        int hammerTestY = areaTopY + 18; //击打点 x,y坐标
        int heelThird = shoeSlotHeight / 3; //鞋格高度的1/3

        for (int i = 0; i < shoeCount; i++) {
            if (shoeSlots[i] < 3) //小于3 未敲掉
            {
                // The middle band is one pixel shorter than a third, so it never overlaps the
                // bottom third.
                if (Resources.hitTest(hammerTestX, hammerTestY, 5, 2, trackX, shoeY + heelThird, shoeWidth, heelThird - 1)) { //击中中部
                    shoeSlots[i] = 3; //3 表示敲掉
                    struck = true;
                    strikeProgress = shoeSlotHeight;
                    flyingShoe = true;
                    flyX = trackX + shoeXOffset;
                    flyY = shoeY;
                } else {
                    if (Resources.hitTest(hammerTestX, hammerTestY, 5, 2, trackX, shoeY, shoeWidth, heelThird)) { //击中上部

                        // A top-third hit straightens a shoe tilted with 2, and tilts an upright
                        // shoe to 1. A second top-third hit leaves 1 unchanged. Any new tilt
                        // forfeits the clear bonus.
                        if (shoeSlots[i] == 2) {
                            shoeSlots[i] = 0;
                        } else if (shoeSlots[i] != 1) {
                            shoeSlots[i] = 1;
                            bonusArmed = false; //敲歪 奖励失效
                        }
                    } else if (Resources.hitTest(hammerTestX, hammerTestY, 5, 2, trackX, shoeY + heelThird * 2, shoeWidth, heelThird)) { //击中下部

                        // The mirror case: a bottom-third hit undoes a 1 tilt and tilts an upright
                        // shoe to 2.
                        if (shoeSlots[i] == 1) {
                            shoeSlots[i] = 0;
                        } else if (shoeSlots[i] != 2) {
                            shoeSlots[i] = 2;
                            bonusArmed = false; //敲歪 奖励失效
                        }
                    }
                }

                // Checked after the update, so a shoe straightened by this blow does not count,
                // and the shoe just knocked out (now 3) never counts.
                if (!hasTiltedHeel && shoeSlots[i] < 3 && shoeSlots[i] != 0) {
                    hasTiltedHeel = true;
                }

                shoeY -= shoeSlotHeight; //下一个鞋的y坐标
                // The scan stops at the panel top; reachedTop then rules out the foot test, since
                // the foot is above the visible area.
                if (shoeY > panelTop - shoeSlotHeight) {
                    continue;
                }
                reachedTop = true;
                break;
            }
        }
        // Knocking out a shoe while any heel is tilted topples the stack: the player loses a life
        // and (currentLevel + 1) * 500 points, e.g. 1500 on level 2. The tutorial shows the fall
        // without the penalty.
        if (struck && hasTiltedHeel) {
            if (instructionMode) //教学模式 没有惩罚
            {
                fallFrame = 1;
                return;
            }
            fallFrame = 1;
            levelScore -= (currentLevel + 1) * 500;
            loseLife();
            failStep = 1; //失败 结算 状态
            return;
        }
        // The foot area is the foot image's height above the top of the stack, with its bottom 12
        // pixels left out. A hit there costs the same penalty and a life, and starts the foot-hit
        // animation.
        if (!reachedTop && Resources.hitTest(hammerTestX, hammerTestY, 5, 2, trackX, shoeY + shoeSlotHeight - shoeImages[0].getHeight(), shoeWidth, shoeImages[0].getHeight() - 12)) { //敲到脚
            levelScore -= (currentLevel + 1) * 500;
            footHitFrame = 1;
            loseLife();
            failStep = 1;
        }
    }

    // 展示下一关的标题画面
    private static void showNextLevel(int i) {
        // The card image is freed right after being drawn, because the back buffer keeps its
        // pixels; "下一关" marks the left key.
        Resources.load(14 + i);
        GameCanvas.fillScreen(GameCanvas.bufferGraphics, 0);
        GameCanvas.bufferGraphics.drawImage(Resources.image((byte) (14 + i)), GameCanvas.halfWidth, GameCanvas.halfHeight, 3);
        Resources.unload(14 + i);
        GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        GameCanvas.bufferGraphics.setColor(65280);
        GameCanvas.bufferGraphics.drawString("下一关", 0, GameCanvas.height - font.getHeight(), 0);
    }

    // 展示关卡标题画面
    private static void drawLevelCard(int i) {
        // Same card as showNextLevel, without the "下一关" label.
        Resources.load(14 + i);
        GameCanvas.fillScreen(GameCanvas.bufferGraphics, 0);
        GameCanvas.bufferGraphics.drawImage(Resources.image((byte) (14 + i)), GameCanvas.halfWidth, GameCanvas.halfHeight, 3);
        Resources.unload(14 + i);
    }

    // 过关页 按键进入下一关 全部通关后显示结算
    private static void updateLevelClearScreen() {
        ((Canvas) gameDisplay).repaint();
        // Waits on the level-clear page for RIGHT or OK, then advances to the next level. After
        // the eighth level, it paints the results page instead and goes to state 19.
        if (GameCanvas.isKeyHeld(16) || GameCanvas.isKeyHeld(32)) // RIGHT 或 OK 键 继续
        {
            GameCanvas.clearKeys();
            currentLevel++;
            if (currentLevel >= 8) // 最后一关过关
            {
                insertHighScore(score);
                unloadGameAssets();
                Resources.load(22);
                GameCanvas.fillScreen(GameCanvas.bufferGraphics, 0);
                GameCanvas.bufferGraphics.setColor(65280);
                String richInfo = null;
                if (isNewRecord) {
                    GameCanvas.bufferGraphics.drawString("恭喜!恭喜!", 15, 20, 0);
                    richInfo = "您的分数进入富豪榜!";
                } else {
                    GameCanvas.bufferGraphics.drawString("可惜!", 15, 20, 0);
                    richInfo = "您的分数没能进入富豪榜!";
                }
                GameCanvas.bufferGraphics.drawString(richInfo, 15, 50, 0);
                drawContinueHints(true, false);
                Resources.unload(22);
                ((Canvas) gameDisplay).repaint();
                ((Canvas) gameDisplay).serviceRepaints();
                GameCanvas.pushState((byte) 19);
                return;
            }
            // startGame builds the new currentLevel. The score and lives carry over from the
            // cleared level.
            startGame(); // 准备新关
            GameCanvas.pushState((byte) 1); //开始
        }
    }

    // 开始关卡提示
    private static void updateStartPrompt() {
        ((Canvas) gameDisplay).repaint();
        // Waits on the card painted by drawLevelCard and builds level currentLevel on confirm.
        if (GameCanvas.isKeyHeld(16) || GameCanvas.isKeyHeld(32)) //RIGHT 或 OK 确定 开始关卡
        {
            GameCanvas.clearKeys();
            startGame();
            GameCanvas.pushState((byte) 1); //游戏开始
        }
    }

    //选关资源
    private static void loadLevelSelectAssets() {
        // Resets menuState so that the shared cursor animation states start from 0 here as well.
        menuState = 0;
        Resources.load(23);
        Resources.load(24);
        menuBar = new Sprite2("/menubar.dat");
        menuSelect = new Sprite2("/menuselect.dat");
        Resources.load(22);
    }

    //选关卸载资源
    private static void unloadLevelSelectAssets() {
        Resources.unload(23);
        Resources.unload(24);
        menuBar = null;
        menuSelect = null;
        Resources.unload(0);
        Resources.unload(1);
        Resources.unload(22);
        System.gc();
    }

    // 关卡选择页
    private static void updateLevelSelect() {
        // One row per unlocked level, 20 pixels apart starting at y 30, each numbered i + 1.
        GameCanvas.fillScreen(GameCanvas.bufferGraphics, 0);
        int levelX = GameCanvas.halfWidth - 20;
        for (int i = 0; i < levelCount; i++) {
            GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
            GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 23), levelX, 30 + i * 20, 0);

            if (levelCursor == i) {
                menuBar.paint(GameCanvas.bufferGraphics, levelX - cursorOffset, 30 + 20 * i);
            }
            //绘制关卡数字
            Resources.drawNumber(Resources.image((byte) 24), GameCanvas.bufferGraphics, "" + (i + 1), levelX + 38, 30 + i * 20 - 1, 10, 12);
        }
        drawContinueHints(true, true);

        // Key 64 returns to the menu but does not return early, so the selection logic below still
        // runs in the same frame.
        if (GameCanvas.isKeyHeld(64)) {
            GameCanvas.clearKeys();
            unloadLevelSelectAssets();
            loadMenuAssets();
            GameCanvas.pushState((byte) 6); // 主菜单
        }

        if (menuState == 0) {
            int levelMax = levelCount;
            if (GameCanvas.isKeyHeld(2)) //下方向键
            {
                levelCursor++;
                // The cursor wraps within the unlocked rows; with 4 rows, moving down from row 3
                // returns to 0.
                levelCursor %= levelMax;
                GameCanvas.clearKeys();
            }
            if (GameCanvas.isKeyHeld(1)) //上方向键
            {
                levelCursor--;
                levelCursor = (byte) (levelCursor < 0 ? levelMax - 1 : levelCursor);
                GameCanvas.clearKeys();
            }

            if (GameCanvas.isKeyHeld(16) || GameCanvas.isKeyHeld(32)) //RIGHT 或 OK 确定
            {
                menuState = 1;
                menuBar.startAnimation(1, false);
                GameCanvas.clearKeys();
            }
        } else if (menuState == 1) {
            if (menuBar.finished) {
                menuState++;
                // Starting from level select always resets the score and lives, then builds the
                // chosen level.
                currentLevel = levelCursor; //关卡指针赋值
                score = 0;
                lives = 3;
                unloadLevelSelectAssets();
                startGame(); // 游戏开始
                GameCanvas.pushState((byte) 1); // 游戏开始
            }
        }
        ((Canvas) gameDisplay).repaint();
    }

    private static void loadHelpAssets() {
        Resources.load(25);//帮助 主图
        Resources.load(22);//底栏提示
    }

    private static void unloadHelpAssets() {
        Resources.unload(25);
        Resources.unload(22);
        System.gc();
    }

    // 帮助
    private static void updateHelpScreen() {
        GameCanvas.fillScreen(GameCanvas.bufferGraphics, 0);
        GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 25), 0, 0, 0);
        drawContinueHints(false, true);

        if (GameCanvas.isKeyHeld(64)) {
            GameCanvas.clearKeys();
            unloadHelpAssets();
            loadMenuAssets();
            GameCanvas.pushState((byte) 6);
        }
        ((Canvas) gameDisplay).repaint();
    }

    private static void loadHighScoreAssets() {
        Resources.load(26);//富豪榜主图
        Resources.load(22);//底栏提示
        Resources.load(4);// 数字点阵
    }

    private static void unloadHighScoreAssets() {
        Resources.unload(26);
        Resources.unload(22);
        Resources.unload(4);
        System.gc();
    }

    private static void updateHighScoreScreen() {
        GameCanvas.fillScreen(GameCanvas.bufferGraphics, 0);
        GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        GameCanvas.bufferGraphics.setColor(0x3300ff); //文字颜色
        GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 26), GameCanvas.halfWidth, GameCanvas.halfHeight, 3);
        //高分
        for (int i = 0; i < highScores.length; i++) {
            GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
            // Empty name slots are filled with the default name when drawn, so later inserts shift
            // real strings.
            if (highNames[i] == null) {
                highNames[i] = defaultName;
            }
            GameCanvas.bufferGraphics.drawString(highNames[i],
                    GameCanvas.halfWidth - 40,
                    GameCanvas.halfHeight - 50 + i * 20,
                    0);

            Resources.drawNumber(Resources.image((byte) 4), GameCanvas.bufferGraphics, "" + highScores[i], GameCanvas.halfWidth + 20, GameCanvas.halfHeight - 50 + i * 20, 7, 10);
        }
        drawContinueHints(false, true);

        if (GameCanvas.isKeyHeld(64)) {
            GameCanvas.clearKeys();
            unloadHighScoreAssets();
            loadMenuAssets();
            GameCanvas.pushState((byte) 6);
        }
        ((Canvas) gameDisplay).repaint();
    }

    private static void loadSettingsAssets() {
        Resources.load(22);
    }

    private static void unloadSettingsAssets() {
        Resources.unload(22);
        System.gc();
    }

    // 设置
    private static void updateSettingsScreen() {
        // 清屏
        GameCanvas.fillScreen(GameCanvas.bufferGraphics, 0);

        // 设置标题
        GameCanvas.bufferGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        GameCanvas.bufferGraphics.setColor(16777215);
        GameCanvas.bufferGraphics.drawString("游戏设置", GameCanvas.halfWidth - 30, 10, 0);

        // 声音切换
        String toggleText = new StringBuffer("声音     ").append(musicToggle ? "开" : "关").toString();
        // Shows the pending toggle, not the applied setting.
        GameCanvas.bufferGraphics.drawString(toggleText, GameCanvas.halfWidth - 30, GameCanvas.halfHeight - font.getHeight() / 2, 0);

        // 底栏按键提示
        drawContinueHints(true, true);

        if (GameCanvas.isKeyHeld(64)) //返回
        {
            // Backing out discards the pending toggle.
            musicToggle = musicEnabled;
            GameCanvas.clearKeys();
            unloadSettingsAssets();
            loadMenuAssets();
            GameCanvas.pushState((byte) 6);
        }
        if (GameCanvas.isKeyHeld(32)) //确定
        {

            // Turning sound on loads the player (if it is not already loaded); turning it off
            // stops it, closes it and drops it so that the next enable creates a fresh one.
            musicEnabled = musicToggle;
            if (musicEnabled) {
                loadMusic();
            } else if (music != null) {
                try {
                    music.stop();
                    music.close();
                } catch (Exception e) {
                }
                music = null;
                System.gc();
            }
            GameCanvas.clearKeys();
            unloadSettingsAssets();
            loadMenuAssets();
            GameCanvas.pushState((byte) 6);
        }

        if (GameCanvas.isKeyHeld(4) || GameCanvas.isKeyHeld(8)) //左右方向键:切换声音 开关
        {
            GameCanvas.clearKeys();
            musicToggle = !musicToggle;
        }

        ((Canvas) gameDisplay).repaint();
    }

    private static void loadPurchaseAssets() {
        Resources.load(22);
        Resources.load(27);//选项底图
        Resources.load(28);//选项光标
    }

    private static void unloadPurchaseAssets() {
        Resources.unload(22);
        Resources.unload(27);
        Resources.unload(28);
        System.gc();
    }

    // 付费项目界面
    private static void updatePurchaseScreen() {
        //计算并绘制黑条背景
        int baseY = GameCanvas.halfHeight;
        if (baseY < 100) //最小y坐标100
        {
            baseY = 100;
        }
        GameCanvas.bufferGraphics.setClip(0, baseY, GameCanvas.width, baseY);
        GameCanvas.bufferGraphics.setColor(0x000000);
        GameCanvas.bufferGraphics.fillRect(0, baseY, GameCanvas.width, baseY);//黑条

        //绘制选项
        int textY = baseY + 2;
        GameCanvas.bufferGraphics.setColor(16777215);
        for (int i = 0; i < optionCount; i++) {
            GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 27), 0, textY, 0);//选项底图
            GameCanvas.bufferGraphics.drawString(purchaseTexts[i], 20, textY, 0);//选项内容文字
            if (i == selectedOption) {
                GameCanvas.bufferGraphics.drawImage(Resources.image((byte) 28), 0, textY + 3, 0);//选项光标
            }
            textY += 20;
        }
        drawContinueHints(true, true);

        if (GameCanvas.isKeyHeld(1)) //上方向键
        {
            GameCanvas.clearKeys();
            selectedOption--;
            if (selectedOption < 0) {
                selectedOption = optionCount - 1;
            }
        }
        if (GameCanvas.isKeyHeld(2)) //下方向键
        {
            GameCanvas.clearKeys();
            selectedOption++;
            if (selectedOption >= optionCount) {
                selectedOption = 0;
            }
        }
        // Leaving the list re-enters play with pendingRetry set, so the finished failure tally
        // routes to score settlement.
        if (GameCanvas.isKeyHeld(64)) //退出购买
        {
            GameCanvas.clearKeys();
            pendingRetry = true;
            unloadPurchaseAssets();
            GameCanvas.pushState((byte) 1);
            return;
        }

        if (GameCanvas.isKeyHeld(32)) //确定
        {
            GameCanvas.clearKeys();
            // Every successful option restarts the current level from a zero score and three
            // lives, then pops back to play; a failed payment is treated like leaving the list.
            if (tryPurchaseOption(selectedOption)) {
                switch (selectedOption) //根据选项执行 重新挑战本关
                {
                    case 0:
                        unloadPurchaseAssets();
                        setupLevel(currentLevel);//关卡控制
                        lives = 3;
                        gameOver = false;
                        clearStep = 0;
                        failStep = 0;
                        score = 0; //分数清零
                        levelScore = 0;
                        GameCanvas.popState();
                        break;
                    case 1:
                    case 2:
                    case 3:
                        unloadPurchaseAssets();
                        setupLevel(currentLevel);//关卡控制
                        lives = 3;
                        gameOver = false;
                        clearStep = 0;
                        failStep = 0;
                        score = 0; //分数清零
                        levelScore = 0;
                        GameCanvas.popState();
                        break;
                    default:
                        break;
                }
            } else {
                pendingRetry = true;
                unloadPurchaseAssets();
                GameCanvas.pushState((byte) 1);
            }
        }

        ((Canvas) gameDisplay).repaint();
    }

    // 付费点 控制 分段付费 已完成的段记录在 purchaseFlags
    private static boolean tryPurchaseOption(int optionIndex) {
        // Returns true only when every step of the option succeeded. Each step calls
        // GameCanvas.gameSprite.pay with a step number. Completed steps are stored in
        // purchaseFlags so a later attempt skips them, and on success the option's unlockLevels
        // entry becomes currentLevel + 1.
        switch (optionIndex) {
            case 0: // 重新挑战本关
                return GameCanvas.gameSprite.pay(1, true);

            case 1: // 重新挑战并保存本关
                if (purchaseFlags[1] <= 0 && !GameCanvas.gameSprite.pay(2, true)) {
                    break;
                }
                purchaseFlags[1] = 1; // 记录第一段已完成
                if (GameCanvas.gameSprite.pay(3, true)) {
                    purchaseFlags[1] = 0; // 清除中间状态
                    unlockLevels[1] = (byte) (currentLevel + 1);
                    return true;
                }
                break;

            case 2: // 开启关卡保存功能
                if (purchaseFlags[3] <= 0 && !GameCanvas.gameSprite.pay(4, true)) {
                    break;
                }
                purchaseFlags[3] = 1; // 第一段完成
                if (purchaseFlags[4] <= 0 && !GameCanvas.gameSprite.pay(5, true)) {
                    break;
                }
                purchaseFlags[4] = 1; // 第二段完成
                if (GameCanvas.gameSprite.pay(6, true)) {
                    purchaseFlags[3] = 0;
                    purchaseFlags[4] = 0; // 清除中间状态
                    unlockLevels[2] = (byte) (currentLevel + 1);
                    return true;
                }
                break;

            case 3: // 全部功能
                // Four steps (1 to 4). Flags 6, 7 and 8 record the first three, which is also how
                // drawSmsPrompt counts the steps still to pay.
                if (purchaseFlags[6] <= 0 && !GameCanvas.gameSprite.pay(1, true)) {
                    break;
                }
                purchaseFlags[6] = 1;
                if (purchaseFlags[7] <= 0 && !GameCanvas.gameSprite.pay(2, true)) {
                    break;
                }
                purchaseFlags[7] = 1;
                if (purchaseFlags[8] <= 0 && !GameCanvas.gameSprite.pay(3, true)) {
                    break;
                }
                purchaseFlags[8] = 1;
                if (GameCanvas.gameSprite.pay(4, true)) {
                    purchaseFlags[6] = 0;
                    purchaseFlags[7] = 0;
                    purchaseFlags[8] = 0; // 清除所有中间状态
                    unlockLevels[3] = (byte) (currentLevel + 1);
                    return true;
                }
                break;

            default:
                break;
        }
        return false;
    }

    // 富豪榜 插入分数
    private static void insertHighScore(int newScore) {
        //插入到正确位置
        for (int i = 0; i < highScores.length; i++) {
            // A new score must beat an entry strictly, so ties keep the older entry. For example,
            // 400 into [900, 500, 300, 0, 0] lands at index 2, and the rest shift to [900, 500,
            // 400, 300, 0], with the last entry dropped.
            if (highScores[i] < newScore) {
                int j = 4;
                while (j > i) {
                    highNames[j] = highNames[j - 1];
                    highScores[j] = highScores[j - 1];
                    j--;
                }
                highNames[i] = defaultName;
                highScores[i] = newScore;
                isNewRecord = true;
                newEntryIndex = i;
                return;
            }
        }
        isNewRecord = false; //分数未上榜
    }

    // 关卡初始化
    private static void setupLevel(int i) {
        // Resets every per-round counter and the clear bonus, then picks art, shoe count, timer
        // and starting tilts by level. Levels 5 to 7 reuse the art of levels 1, 2 and 4 with
        // longer timers and pre-tilted heels.
        tickAccum = 0;
        flyingShoe = false;
        showSparkle = false;
        bonusArmed = true; //未敲歪鞋跟得额外分数奖励
        levelScore = 0;
        clearStep = 0;
        failStep = 0;
        targetScore = 0;
        tickAccum = 0;

        switch (i) {
            case 0:
                shoeType = 6;
                shoeCount = 3;//设置鞋子数量
                timer = 30; // 计时30秒
                shoeSlots[0] = 0;
                shoeSlots[1] = 0;
                shoeSlots[2] = 0;//鞋子正常状态
                footHitFrame = 0;
                fallFrame = 0;
                shoeXOffset = 0;
                shoeImages = null;
                shoeImages = new Image[5];
                try {
                    for (int frame = 0; frame < shoeImages.length; frame++) {
                        // The path joins the art digit and the frame number, e.g. /shoe03.png for
                        // frame 3 of art 0; frames 10 and 11 of art 4 become /shoe410.png and
                        // /shoe411.png. A load failure leaves the later frames null.
                        shoeImages[frame] = Image.createImage("/shoe" + 0 + frame + ".png");
                    }
                } catch (Exception ex) {
                }
                System.gc();
                break;
            case 1:
                shoeType = 7;
                shoeCount = 3;//设置鞋子数量
                timer = 30; // 计时30秒
                shoeSlots[0] = 0;
                shoeSlots[1] = 0;
                shoeSlots[2] = 0;//鞋子正常状态
                footHitFrame = 0;
                fallFrame = 0;
                shoeXOffset = 0;
                shoeImages = null;
                shoeImages = new Image[10];
                try {
                    for (int frame = 0; frame < shoeImages.length; frame++) {
                        shoeImages[frame] = Image.createImage("/shoe" + 1 + frame + ".png");
                    }
                } catch (Exception ex) {
                }
                System.gc();
                break;
            case 2:
                shoeType = 8;
                shoeCount = 5;//设置鞋子数量
                timer = 45; // 计时45秒
                shoeSlots[0] = 0;
                shoeSlots[1] = 0;
                shoeSlots[2] = 0;
                shoeSlots[3] = 0;
                shoeSlots[4] = 0;//鞋子正常状态
                footHitFrame = 0;
                fallFrame = 0;
                shoeXOffset = trackWidth / 2 - 9;
                shoeImages = null;
                shoeImages = new Image[5];
                try {
                    for (int frame = 0; frame < shoeImages.length; frame++) {
                        shoeImages[frame] = Image.createImage("/shoe" + 2 + frame + ".png");
                    }
                } catch (Exception ex) {
                }
                System.gc();
                break;
            case 3:
                shoeType = 9;
                shoeCount = 8;//设置鞋子数量
                timer = 30; // 计时30秒
                shoeSlots[0] = 0;
                shoeSlots[1] = 0;
                shoeSlots[2] = 0;
                shoeSlots[3] = 0;
                shoeSlots[4] = 0;
                shoeSlots[5] = 0;
                shoeSlots[6] = 0;
                shoeSlots[7] = 0;//鞋子正常状态
                footHitFrame = 0;
                fallFrame = 0;
                shoeXOffset = 0;
                shoeImages = null;
                shoeImages = new Image[5];
                try {
                    for (int frame = 0; frame < shoeImages.length; frame++) {
                        shoeImages[frame] = Image.createImage("/shoe" + 3 + frame + ".png");
                    }
                } catch (Exception ex) {
                }
                System.gc();
                break;
            case 4:
                shoeType = 10;
                shoeCount = 5;//设置鞋子数量
                timer = 45; // 计时45秒
                shoeSlots[0] = 0;
                shoeSlots[1] = 0;
                shoeSlots[2] = 0;
                shoeSlots[3] = 0;
                shoeSlots[4] = 0;//鞋子正常状态
                footHitFrame = 0;
                fallFrame = 0;
                shoeXOffset = 0;
                shoeImages = null;
                shoeImages = new Image[12];
                try {
                    for (int frame = 0; frame < shoeImages.length; frame++) {
                        shoeImages[frame] = Image.createImage("/shoe" + 4 + frame + ".png");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                System.gc();
                break;
            case 5:
                shoeType = 7;
                shoeCount = 3;//设置鞋子数量
                timer = 60; // 计时60秒
                shoeSlots[0] = 0;
                // Starts with two heels tilted, so a shoe knocked out before they are straightened
                // topples the stack.
                shoeSlots[1] = 1;
                shoeSlots[2] = 2;//初始歪斜状态
                footHitFrame = 0;
                fallFrame = 0;
                shoeXOffset = 0;
                shoeImages = null;
                shoeImages = new Image[10];
                try {
                    for (int frame = 0; frame < shoeImages.length; frame++) {
                        shoeImages[frame] = Image.createImage("/shoe" + 1 + frame + ".png");
                    }
                } catch (Exception ex) {
                }
                System.gc();
                break;

            case 6:
                shoeType = 8;
                shoeCount = 5;//设置鞋子数量
                timer = 60; // 计时60秒
                shoeSlots[0] = 1;
                shoeSlots[1] = 0;
                shoeSlots[2] = 2;
                shoeSlots[3] = 0;
                shoeSlots[4] = 1;//初始歪斜状态
                footHitFrame = 0;
                fallFrame = 0;
                shoeXOffset = trackWidth / 2 - 9;
                shoeImages = null;
                shoeImages = new Image[5];
                try {
                    for (int frame = 0; frame < shoeImages.length; frame++) {
                        shoeImages[frame] = Image.createImage("/shoe" + 2 + frame + ".png");
                    }
                } catch (Exception ex) {
                }
                System.gc();
                break;
            case 7:
                shoeType = 10;
                shoeCount = 5;//设置鞋子数量
                timer = 60; // 计时60秒
                shoeSlots[0] = 2;
                shoeSlots[1] = 1;
                shoeSlots[2] = 0;
                shoeSlots[3] = 1;
                shoeSlots[4] = 2;//初始歪斜状态
                footHitFrame = 0;
                fallFrame = 0;
                shoeXOffset = 0;
                shoeImages = null;
                shoeImages = new Image[12];
                try {
                    for (int frame = 0; frame < shoeImages.length; frame++) {
                        shoeImages[frame] = Image.createImage("/shoe" + 4 + frame + ".png");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                System.gc();
                break;
            default:
                break;
        }
    }

    // 加载音效
    private static void loadMusic() {
        // Builds the player only once, from /sound.wav as audio/x-wav. It waits for the REALIZED
        // and then PREFETCHED states before setting a loop count of 1, so each start plays the
        // clip once.
        try {
            if (music == null) {
                InputStream wavStream = ShoeGame.class.getResourceAsStream("/sound.wav");

                music = Manager.createPlayer(wavStream, "audio/x-wav");
                music.realize();
                //等待播放器初始化
                while (music.getState() != Player.REALIZED) {
                }
                music.prefetch();
                //等待给播放器分配资源
                while (music.getState() != Player.PREFETCHED) {
                }
                music.setLoopCount(1);
                System.gc();
            }
        } catch (Exception e) {
            System.out.println("loadMusic::Exception Error");
        }
    }

    //播放音效
    private static void playMusic() {
        // Stopping a player that is still running before starting it again makes every call
        // restart the clip from its current position; a missing player or a playback error is
        // caught and printed.
        try {
            if (music.getState() == Player.STARTED) {
                music.stop();
            }
            music.start();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("playMusic()::Failed to start player!");
        }
    }
}
