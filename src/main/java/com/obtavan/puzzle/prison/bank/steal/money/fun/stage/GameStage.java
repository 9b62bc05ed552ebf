/*
 * Runs the word-search level screen: the constructor builds the background, top bar, key-word
 * frames, found-word history, letter matrix, tool buttons, dialogs and guide overlays once. init()
 * reloads level state only when the saved level changed, and resize() repositions everything
 * around the black edges. Dragging across matrix letters pushes them onto slideLetterStack through
 * listeners from addSpellLogic, and on release judgeWord tests the spelled string and its reverse
 * against the key word and the dictionary. Tool buttons go through useTool, which spends a free
 * use, a guide use or money. Guide steps share nineMaskGroup, handImageActor and textGroup, while
 * isBackOn and touchability gate input.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.NinePatchImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseLineGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseSpineGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseToolButtonGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseTopGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.EmptyWalletDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.FrameGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.FramesGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.FullWalletDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.GameTopGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.HelpDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.HistoryWordsGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.MatrixGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.NineMaskGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.SlideLetterGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.SlotMachineDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.WalletDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Constants;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Dictionary;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Directions;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Level;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.WordPlace;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Fields used here but not declared, such as worldWidth, worldHeight, blackEdgeWidth,
 * blackEdgeHeight, screenWidth, screenHeight and isBackOn, come from BaseStage, as do the
 * alignment and lookup-by-name helpers.
 */
public class GameStage extends BaseStage {
    private static final String TAG = GameStage.class.getSimpleName();

    /**
     * Money prices for one tool use when no free use or guide use is left: eraser and hint cost
     * 90, search costs 45, and useTool subtracts them through addMoney(-needMoney).
     */
    private static final int COST_HINT_ERASER = 90;
    private static final int COST_SEARCH = 45;

    /**
     * Guards touchDown so only one line can start at a time; setLining also toggles the back key
     * and buttons unless a level 1 or 2 guide is running.
     */
    private boolean isLining = false;    //user is linking letters if true

    /**
     * Counts illegal words while the slot is still available for this level; at 4 the next illegal
     * word shows the seven, and a legal word, a slot click or a level change resets it to 0.
     */
    private int wrongTimes;
    /**
     * Idle seconds: the stage action adds delta each frame and the stage touchDown listener zeroes
     * it, so any touch postpones the automatic hint.
     */
    private float timer = 0;

    /**
     * Kept so judgeWord can switch to the plots screen after the key word is found.
     */
    private MainGame mainGame;

    // true while a guide grants one free use of a tool
    private boolean hasGuideTool = false;

    //background
    private BaseImageActor bgImageActor;
    //top group
    private GameTopGroup gameTopGroup;
    //history words
    private HistoryWordsGroup historyWordsGroup;
    //frames
    private FramesGroup framesGroup;
    //matrix
    MatrixGroup matrixGroup;
    //letters chosen in the current line
    private ArrayDeque<SlideLetterGroup> slideLetterStack = new ArrayDeque<>();

    /**
     * Shows "level N"; resize shifts imageHard by this text's length.
     */
    private Label labelLevel;
    /**
     * Visible only when Level.singleton.isHard() for the level loaded in init.
     */
    private BaseImageActor imageHard;

    //helpDialog
    private HelpDialogGroup helpDialogGroup;

    /**
     * showWallet shows exactly one of these two dialogs, chosen by WalletDialogGroup.isFull().
     */
    private EmptyWalletDialogGroup emptyWalletDialogGroup;
    private FullWalletDialogGroup fullWalletDialogGroup;

    /**
     * Opened by clicking the bouncing seven; its two buttons both lead to grantSlotReward once the
     * dialog has hidden.
     */
    private SlotMachineDialogGroup slotMachineDialogGroup;

    //illegal word
    private BaseImageActor illegalWordImageActor;
    //already found
    private BaseImageActor alreadyFoundImageActor;

    /**
     * Pointing hand shared by all guide steps; each guide's resize step removes it and re-adds it
     * at its own position.
     */
    BaseImageActor handImageActor;

    //Guide
    private boolean isGuide;
    /**
     * Guide speech bubble; it holds the frame and label, plus the bobbing arrow only in the
     * level-2 bonus-word step.
     */
    Group textGroup;
    BaseImageActor textFrameImageActor;
    Label textLabel;
    BaseImageActor nextGuideImageActor;
    /**
     * Full-screen mask with a hole, shared by the guides for levels 1, 2, 5, 15 and 35; its name
     * decides which hole resize2 cuts.
     */
    NineMaskGroup nineMaskGroup;

    /**
     * The level last set up by init, 0 before the first init; init rebuilds only when it differs
     * from the saved current level, and resize picks the guide layout from it.
     */
    private int currentLevel;

    //Level2 guide
    private NinePatchImageActor level2Mask;

    //buttons
    private ButtonImageActor buttonHelp;
    /**
     * Tool buttons are added to the stage only in init, once the unlocked level reaches their
     * threshold.
     */
    private BaseToolButtonGroup buttonEraser;
    private BaseToolButtonGroup buttonSearch;
    private BaseToolButtonGroup buttonHint;

    /**
     * The bouncing "7" that appears after repeated illegal words and opens the slot machine when
     * clicked.
     */
    private BaseSpineGroup sevenSpineGroup;

    /**
     * Creates and wires every actor once; level-dependent content is loaded later in init, and the
     * tool buttons, seven and guide overlays are added only when needed.
     */
    public GameStage(MainGame mainGame) {
        this.mainGame = mainGame;
        //background
        bgImageActor = new BaseImageActor("image_bg_game");
        //Hard text
        imageHard = new BaseImageActor("image_hard");
        //level text
        labelLevel = LabelBuilder.Builder().scale(0.5f).label();
        //popup images
        illegalWordImageActor = new BaseImageActor("image_illegal_word");
        alreadyFoundImageActor = new BaseImageActor("image_already_found");

        gameTopGroup = new GameTopGroup(this);

        //history words
        historyWordsGroup = new HistoryWordsGroup();
        //frames
        framesGroup = new FramesGroup();
        //letter matrix
        matrixGroup = new MatrixGroup();

        //helpDialogGroup
        helpDialogGroup = new HelpDialogGroup(this);

        //wallet
        emptyWalletDialogGroup = new EmptyWalletDialogGroup(this);
        fullWalletDialogGroup = new FullWalletDialogGroup(this);

        //slot machine
        slotMachineDialogGroup = new SlotMachineDialogGroup(this);
        sevenSpineGroup = new BaseSpineGroup("spine/seven/7.skel");

        //help
        buttonHelp = ButtonImageActor.newClickSmallButton("button_help");

        //tool buttons
        buttonEraser = new BaseToolButtonGroup("button_eraser");
        // Names let resize5More and addToolButtonHandHint find the buttons through
        // getAlignCenterX/Y by name.
        buttonEraser.setName("buttonEraser");

        buttonSearch = new BaseToolButtonGroup("button_search");
        buttonSearch.setName("buttonSearch");

        buttonHint = new BaseToolButtonGroup("button_hint");
        buttonHint.setName("buttonHint");

        //guide mask
        nineMaskGroup = new NineMaskGroup();

        handImageActor = new BaseImageActor("image_hand");
        // The name allows the hand to be located by name like the other guide actors.
        handImageActor.setName("hand");

        //text
        textGroup = new Group();
        textFrameImageActor = new BaseImageActor("image_text_frame2");
        textLabel = LabelBuilder.Builder().text("").sentenceFont().scale(0.7f).label();

        nextGuideImageActor = new BaseImageActor("image_guide_next");

        textGroup.addActor(textFrameImageActor);
        textGroup.addActor(textLabel);

        // Each cycle waits 0.5 s, drops 10 px in 0.3 s and rises 10 px in 0.4 s, so the arrow
        // returns to the same y and can bob forever without drifting.
        nextGuideImageActor.addAction(Actions.forever(Actions.sequence(
                Actions.delay(0.5f),
                Actions.moveBy(0, -10, 0.3f),
                Actions.moveBy(0, 10, 0.4f)
        )));

        // A plain Group has no size of its own, so it takes the frame's size; this lets the label
        // be centred on the frame, and resize5More and the level-2 arrow placement read the
        // bubble's width.
        textGroup.setSize(textFrameImageActor.getWidth(), textFrameImageActor.getHeight());

        setAlignCenterX(textLabel, textGroup);

        //add all!
        addActor(bgImageActor);
        // Insertion order is drawing order: the background added just above sits beneath all of
        // these, and actors added later in init or by guides draw on top.
        addActor(imageHard);
        addActor(historyWordsGroup);
        addActor(gameTopGroup);
        addActor(framesGroup);
        addActor(matrixGroup);
        addActor(labelLevel);
        addActor(buttonHelp);

        // The bounce action uses this width to find the right-hand turning point.
        sevenSpineGroup.setSize(57, 59);

        imageHard.setSize(95,42);

        //将各元素进行位置调整
        setAlignCenterX(labelLevel);
        setAlignCenterX(matrixGroup);

        // The help button sits 10 px from the right edge.
        buttonHelp.setX(worldWidth - buttonHelp.getWidth() - 10);
        //去除边际，剩余空间
        float buttonMargin = (worldWidth - buttonEraser.getWidth() - buttonSearch.getWidth() - buttonHint.getWidth() - 40) / 2f;
        // The margin splits what is left after the three buttons and two 20 px gaps: for example,
        // with worldWidth 720 and widths of 120, the margin is (720 - 360 - 40) / 2 = 160, giving
        // x values of 160, 300 and 440.
        buttonEraser.setX(buttonMargin);
        buttonSearch.setX(buttonEraser.getX() + buttonEraser.getWidth() + 20);
        // Placing the hint button from the right edge mirrors the eraser's margin, so the row
        // stays centred.
        buttonHint.setX(worldWidth - buttonHint.getWidth() - buttonMargin);


        sevenSpineGroup.getSpineActor().playForever("animation");
        // Never finishes, because act returns false; speedX is applied per act call, not per
        // second, so the speed follows the frame rate.
        sevenSpineGroup.addAction(new Action() {
            float speedX = 1;

            @Override
            public boolean act(float delta) {
                // Moves 1 px per act call and bounces between 0 and the world width minus its own width.
                sevenSpineGroup.setX(sevenSpineGroup.getX() + speedX);
                // y follows a sine of x: at x = 0 it is 610 + blackEdgeHeight / 2, and at x ≈ 47
                // (sin = 1) it peaks at blackEdgeHeight / 6 + 20 higher, repeating every 2π·30 ≈
                // 188 px of travel.
                sevenSpineGroup.setY(610 + blackEdgeHeight / 2f + (float) Math.sin(sevenSpineGroup.getX() / 30) * (blackEdgeHeight / 6f + 20));
                if (sevenSpineGroup.getX() >= worldWidth - sevenSpineGroup.getWidth() || sevenSpineGroup.getX() <= 0)
                    speedX = -speedX;
                return false;
            }
        });

        ButtonImageActor.addClickSmallEffect(sevenSpineGroup);
        // One click opens the slot dialog, clears the miss count, records the slot as shown for
        // this level so judgeWord stops counting misses, and removes the seven.
        ButtonImageActor.addClickRun(sevenSpineGroup, () -> {
            MainGame.getDoodleHelper().flurry("Bonus", "Slot", "Click");
            slotMachineDialogGroup.show();
            wrongTimes = 0;
            GamePreferences.singleton.showSlot(GamePreferences.singleton.getCurrentLevel());
            getRoot().removeActor(sevenSpineGroup);
        });

        // Both the get path and the OK button hide the dialog first and grant the reward only in
        // the hide callback.
        slotMachineDialogGroup.getButtonGet().setRunAfterAD(() -> slotMachineDialogGroup.hide(() -> grantSlotReward()));
        slotMachineDialogGroup.getButtonOk().addClickRun(() -> slotMachineDialogGroup.hide(() -> grantSlotReward()));

        // Only the help button's click opens the help dialog; the report call runs after show.
        buttonHelp.addClickRun(() -> {
            helpDialogGroup.show();
            MainGame.getDoodleHelper().flurry("Help", "help", "help");
        });

        //show wallet
        ButtonImageActor.addClickRun(gameTopGroup.getButtonWallet(), this::showWallet);

        // The full-wallet dialog's button plays the wallet's "money3" animation once.
        ButtonImageActor.addClickRun(fullWalletDialogGroup.getButtonGroup(), () -> gameTopGroup.getButtonWallet().getSpineActor().playOnce("money3"));

        //use tool
        ButtonImageActor.addClickRun(buttonEraser, () -> useTool(buttonEraser));
        // Each tool button passes itself, and useTool chooses price, free count and action by
        // comparing instances.
        ButtonImageActor.addClickRun(buttonSearch, () -> useTool(buttonSearch));
        ButtonImageActor.addClickRun(buttonHint, () -> useTool(buttonHint));

        // Taps pass through the hand to the letters and buttons beneath it during guides.
        handImageActor.setTouchable(Touchable.disabled);

        // Idle-hint timer that runs for the stage's whole life.
        addAction(new Action() {
            @Override
            public boolean act(float delta) {
                timer += delta;
                // Fires only on levels up to 20; hintWord lowers timer by the animation time plus
                // 1 s, e.g. 5.02 − (0.5·5 + 1) = 1.52 for a 5-letter word, so the next hint comes
                // about 3.5 idle seconds later.
                if (timer > 5 && GamePreferences.singleton.getCurrentLevel() <= 20) {
                    hintWord(null);
                }
                return false;
            }
        });

        // Any touch on the stage resets the idle timer; it still calls super, so the touch is
        // handled as usual.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                timer = 0;
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Lights one word's letters one after another. With null it uses the key word at its saved
     * place; otherwise it takes the first listed word not yet spelled and finds its place in the
     * default letters. The idle action only ever passes null.
     */
    private void hintWord(String[] hintWords) {
        String word = Level.singleton.getRightWord();
        WordPlace wordPlace = GamePreferences.singleton.getRightWordPlace();
        // Without a saved place nothing is animated and timer is not lowered.
        if (wordPlace == null) return;

        if (hintWords != null) {
            for (String hintWord : hintWords) {
                if (!GamePreferences.singleton.hasWordSpelled(hintWord)) {
                    wordPlace = WordPlace.getWordPlace(Level.singleton.getDefaultLetters(), hintWord);
                    word = hintWord;
                    break;
                }
            }
        }

        for (int i = 0; i < word.length(); i++) {
            // Each cell is start + direction·i: a start of (1,2) with direction (1,-1) gives
            // (1,2), (2,1), (3,0).
            SlideLetterGroup slideLetterGroup = matrixGroup.getLetter(wordPlace.getX() + wordPlace.getDirection().getX() * i, wordPlace.getY() + wordPlace.getDirection().getY() * i);
            // Letter i is hinted after 0.5·i s, so a 4-letter word lights at 0, 0.5, 1.0 and 1.5
            // s.
            slideLetterGroup.addAction(Actions.delay(0.5f * i, Actions.run(slideLetterGroup::hint)));
        }
        // Reduces the idle count by the whole animation plus one second, so the next automatic
        // hint cannot overlap this one.
        timer -= 0.5f * word.length() + 1;
    }

    /**
     * Adds the slot's reward count to the saved free uses of the tool named by the left reward
     * string, e.g. 2 won plus 1 saved makes 3, and shows the new count on the button; any other
     * reward string changes nothing here.
     */
    private void grantSlotReward() {
        int rewardNum = slotMachineDialogGroup.getRewardNum();
        switch (slotMachineDialogGroup.getLeftReward()) {
            case "image_search":
                int freeSearch = rewardNum + GamePreferences.singleton.getFreeSearchNum();
                GamePreferences.singleton.setFreeSearchNum(freeSearch);
                buttonSearch.setFreeNum(freeSearch);
                break;
            case "image_hint":
                int freeHint = rewardNum + GamePreferences.singleton.getFreeHintNum();
                GamePreferences.singleton.setFreeHintNum(freeHint);
                buttonHint.setFreeNum(freeHint);
                break;
        }
    }

    /**
     * Shows the full or the empty wallet dialog, and sends the wallet report only the first time,
     * guarded by the clickWallet flag.
     */
    private void showWallet() {
        if (WalletDialogGroup.isFull())
            fullWalletDialogGroup.show();
        else
            emptyWalletDialogGroup.show();

        if (!GamePreferences.singleton.isClickWallet()) {
            MainGame.getDoodleHelper().flurry("Wallet", "Wallet", "Show");
            GamePreferences.singleton.clickWallet();
        }
    }

    /**
     * Uses a tool only when it can be paid for, runs its action, and charges only if the action
     * succeeded.
     */
    private void useTool(BaseToolButtonGroup buttonGroup) {
        // Starts with the eraser's values; the chain below replaces them by comparing the button
        // instance.
        int freeNum = GamePreferences.singleton.getFreeEraserNum();
        int needMoney = COST_HINT_ERASER;

        if (buttonGroup == buttonEraser) {
            freeNum = GamePreferences.singleton.getFreeEraserNum();
            needMoney = COST_HINT_ERASER;
        } else if (buttonGroup == buttonSearch) {
            freeNum = GamePreferences.singleton.getFreeSearchNum();
            needMoney = COST_SEARCH;
        } else if (buttonGroup == buttonHint) {
            freeNum = GamePreferences.singleton.getFreeHintNum();
            needMoney = COST_HINT_ERASER;
        }

        // Opens the shop instead only when nothing can pay: no free use, no guide use and money
        // below the price. For example, 0 free searches and 30 money opens the shop, while 60
        // money goes on.
        if (freeNum == 0 && !hasGuideTool && GamePreferences.singleton.getTotalMoney() < needMoney) {
            gameTopGroup.getShopDialogGroup().show();
            MainGame.getDoodleHelper().flurry("Shop", "show", "auto");
            return;
        }

        if (buttonGroup == buttonEraser) {
            // The action runs before any charge, so a tool with nothing to do plays the error
            // sound and costs nothing.
            if (!erase()) {
                Assets.singleton.playSound("sound/Error.ogg");
                return;
            }

            // The per-player report is sent once, guarded by a saved flag; the per-use report
            // follows on every success.
            if (!GamePreferences.singleton.isUseEraser()) {
                MainGame.getDoodleHelper().flurry("Item", "Eraser", "eraser_person");
                GamePreferences.singleton.useEraser();
            }
            MainGame.getDoodleHelper().flurry("Item", "Eraser", "eraser_time");
        } else if (buttonGroup == buttonSearch) {
            if (!framesGroup.search()) {
                Assets.singleton.playSound("sound/Error.ogg");
                return;
            }

            if (!GamePreferences.singleton.isUseSearch()) {
                MainGame.getDoodleHelper().flurry("Item", "magnifier", "magnifier_person");
                GamePreferences.singleton.useSearch();
            }
            MainGame.getDoodleHelper().flurry("Item", "magnifier", "magnifier_time");
        } else {
            if (!framesGroup.hint()) {
                Assets.singleton.playSound("sound/Error.ogg");
                return;
            }

            if (!GamePreferences.singleton.isUseHint()) {
                MainGame.getDoodleHelper().flurry("Item", "Hint", "hint_person");
                GamePreferences.singleton.useHint();
            }
            MainGame.getDoodleHelper().flurry("Item", "Hint", "hint_time");
        }

        // A guide use leaves the saved count alone and only redraws the real count, undoing the +1
        // that level5More displayed. Otherwise one saved free use is spent, e.g. 2 becomes 1.
        // Money is taken only when freeNum is 0 and no guide use is pending.
        if (freeNum > 0 || hasGuideTool) {
            if (buttonGroup == buttonEraser) {
                if (hasGuideTool) {
                    buttonEraser.setFreeNum(freeNum);
                    MainGame.getDoodleHelper().flurry("Guide", "level35", "click1");
                } else {
                    GamePreferences.singleton.setFreeEraserNum(--freeNum);
                    buttonEraser.setFreeNum(freeNum);
                }
            } else if (buttonGroup == buttonSearch) {
                if (hasGuideTool) {
                    buttonSearch.setFreeNum(freeNum);
                    MainGame.getDoodleHelper().flurry("Guide", "level5", "click1");
                } else {
                    GamePreferences.singleton.setFreeSearchNum(--freeNum);
                    buttonSearch.setFreeNum(freeNum);
                }
            } else {
                if (hasGuideTool) {
                    buttonHint.setFreeNum(freeNum);
                    MainGame.getDoodleHelper().flurry("Guide", "level15", "click1");
                } else {
                    GamePreferences.singleton.setFreeHintNum(--freeNum);
                    buttonHint.setFreeNum(freeNum);
                }
            }
            // The guide grants a single use, so the flag is cleared after it has been spent.
            if (hasGuideTool) hasGuideTool = false;
        } else {
            // Money is subtracted as a negative add, then the top bars are refreshed through
            // BaseTopGroup.updateMoney.
            GamePreferences.singleton.addMoney(-needMoney);
            BaseTopGroup.updateMoney();
        }
    }

    /**
     * Runs each time the stage is shown. The banner slide, button pop-ins and free counts are
     * always refreshed, but matrix, frames and history are rebuilt only when the saved level
     * differs from currentLevel, so re-entering the same level keeps its progress.
     */
    @Override
    public void init() {
        super.init();

        //top group
        gameTopGroup.init(this);
        showBannerTop();

        showButtons();

        //show free tool counts
        buttonEraser.setFreeNum(GamePreferences.singleton.getFreeEraserNum());
        buttonHint.setFreeNum(GamePreferences.singleton.getFreeHintNum());
        buttonSearch.setFreeNum(GamePreferences.singleton.getFreeSearchNum());

        //add level's guide
        int goalLevel = GamePreferences.singleton.getCurrentLevel();
        // isGuide makes setLining leave the back key and buttons alone, so the level 1 and 2
        // guides keep their own input limits while a line is drawn.
        isGuide = (goalLevel == 1 && !GamePreferences.singleton.isLevel1Guide()) ||
                (goalLevel == 2 && !GamePreferences.singleton.isLevel2Guide());
        if (currentLevel != goalLevel) {

            int unlockedLevel = GamePreferences.singleton.getUnlockedLevel();
            labelLevel.setText("level " + GamePreferences.singleton.getCurrentLevel());
            // A seven left over from the previous level is removed.
            getRoot().removeActor(sevenSpineGroup);
            imageHard.setVisible(Level.singleton.isHard());

            //init key words
            framesGroup.init();
            setAlignCenterX(framesGroup);

            historyWordsGroup.init();

            // The miss count starts from zero on each new level.
            wrongTimes=0;

            //init matrix small letters
            if (!matrixGroup.loadLetters()) matrixGroup.resetLetters();
            // Saved lines are loaded only on the stage's first init, while currentLevel is still
            // 0.
            if (currentLevel == 0) matrixGroup.loadLines();

            //save rightPlace
            GamePreferences.singleton.saveRightWord();

            //add matrix spell
            addSpellLogic();

            //tools
            if (unlockedLevel >= 5) {
                // Tools unlock cumulatively by the unlocked level, not the current one: search
                // from 5, hint from 15 and eraser from 35, so an unlocked level of 20 adds search
                // and hint only.
                addActor(buttonSearch);
                if (unlockedLevel >= 15) {
                    addActor(buttonHint);
                    if (unlockedLevel >= 35) {
                        addActor(buttonEraser);
                    }
                }
            }

            //level's guide: 1.lv1; 2.lv2; 3.lv5; 4.lv15; 5.lv35
            hasGuideTool = false;
            // Each guide method returns early if its guide is already saved as done; hasGuideTool
            // was cleared just above so a stale guide use cannot carry over.
            switch (goalLevel) {
                case 1:
                    level1();
                    break;
                case 2:
                    level2();
                    break;
                case 35:
                    level5More(35);
                    break;
                case 5:
                    level5More(5);
                    break;
                case 15:
                    level5More(15);
                    break;
                default:
                    break;
            }

            //update current level
            currentLevel = goalLevel;

            // Reports entry only when the saved enter level is exactly one below, then calls
            // enterLevelUp; entering level 7 with a saved 6 reports, while replaying level 5 does
            // not.
            if (GamePreferences.singleton.getEnterLevel()==currentLevel-1){
                MainGame.getDoodleHelper().flurry("Level", "Enter_game", "level" + currentLevel);
                GamePreferences.singleton.enterLevelUp();
            }
        } else {
            //reset
            if (currentLevel == Level.getLevelNum()) framesGroup.resetLetters();
        }

        // Runs in both branches: with 6 frames y = 6·2 + 525 = 537, and resize centres the history
        // words above the frames using this y.
        framesGroup.setY(framesGroup.getFramesNum() * 2 + 525);
    }

    /**
     * Adds one listener per matrix letter, and each listener keeps the letter it was added to as
     * the start of any line begun there.
     */
    private void addSpellLogic() {
        for (int i = 0; i < matrixGroup.getLetters().size; i++) {
            SlideLetterGroup slideLetterGroup = matrixGroup.getLetters().get(i);
            slideLetterGroup.addListener(new ClickListener() {
                // Last straight-line direction reached in this drag; judgeWord uses it to shake a
                // rejected line.
                private Directions relativeD;
                private BaseLineGroup lineGroup;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Starts only if no other line is active and the letter is touchable (guides
                    // disable some). Returning false means this listener gets no drag or up events
                    // for the touch.
                    if (!isLining && slideLetterGroup.isTouch()) {
                        //link letters
                        setLining(true);

                        lineGroup = new BaseLineGroup();
                        //include initial slideLetter to slideLetterStack.

                        slideLetterGroup.setSlide(false);
                        slideLetterGroup.white();

                        slideLetterGroup.showAnimation();

                        //push initial letter
                        slideLetterStack.push(slideLetterGroup);

                        //setStart
                        lineGroup.setStart(getAlignCenterX(slideLetterGroup.getName()) - matrixGroup.getX(), getAlignCenterY(slideLetterGroup.getName()) - matrixGroup.getY());
                        // The line starts at the letter's centre and ends under the finger;
                        // subtracting matrixGroup's position turns stage coordinates into the
                        // matrix's own.
                        lineGroup.setEnd(getAbsoluteX(slideLetterGroup.getName()) + x - matrixGroup.getX(), getAbsoluteY(slideLetterGroup.getName()) + y - matrixGroup.getY());

                        //add line
                        matrixGroup.addLine(lineGroup);

                        // Button 0 is passed so ClickListener accepts the press whatever button
                        // was used.
                        return super.touchDown(event, x, y, pointer, 0);
                    }

                    return false;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    super.touchDragged(event, x, y, pointer);

                    // Drag coordinates are relative to the start letter, so adding its absolute
                    // position gives stage coordinates for the hit test.
                    float absoluteX = getAbsoluteX(slideLetterGroup.getName()) + x;
                    float absoluteY = getAbsoluteY(slideLetterGroup.getName()) + y;

                    for (int i = 0; i < matrixGroup.getLetters().size; i++) {
                        SlideLetterGroup nextLetter = matrixGroup.getLetters().get(i);
                        if (isPositionInActor(absoluteX, absoluteY, nextLetter.getName()) && nextLetter.isTouch()) {
                            //get the position relative
                            Directions relativeD = slideLetterGroup.getRelativeDirection(nextLetter);
                            if (relativeD == null) {   //not in a line with the start letter

                                // push adds at the head, so getLast is the start letter; dragging
                                // back onto it shrinks the line to that one letter.
                                if (slideLetterStack.size() > 0 && nextLetter == slideLetterStack.getLast()) {
                                    if (slideLetterStack.size() > 1) {
                                        //remove lastLetter and black it
                                        nextLetter.showAnimation();
                                        while (slideLetterStack.size() > 1) {
                                            SlideLetterGroup poppedLetter = slideLetterStack.pop();
                                            poppedLetter.setSlide(true);
                                            poppedLetter.black();
                                        }
                                    }
                                    lineGroup.setEnd(getAbsoluteX(slideLetterGroup.getName()) + x - matrixGroup.getX(), getAbsoluteY(slideLetterGroup.getName()) + y - matrixGroup.getY());
                                }
                                // Ends handling of this drag event once an off-line letter has
                                // been hit.
                                return;
                            } else {
                                this.relativeD = relativeD;
                                // A letter not yet in the line rebuilds it: the stack is cut back
                                // to the start, then every cell from start + direction up to the
                                // target is pushed. From (2,2) toward (2,5) with direction (0,1),
                                // (2,3), (2,4) and (2,5) are pushed, giving 4 letters.
                                if (nextLetter.isSlide()) {
                                    //remove lastLetter and black it
                                    while (slideLetterStack.size() > 1) {
                                        SlideLetterGroup poppedLetter = slideLetterStack.pop();
                                        poppedLetter.setSlide(true);
                                        poppedLetter.black();
                                    }

                                    //push all new lightUp letters.
                                    SlideLetterGroup matrixLetter = matrixGroup.getLetter(slideLetterGroup.getTableX() + relativeD.getX(), slideLetterGroup.getTableY() + relativeD.getY());
                                    while (matrixLetter.getTableX() != nextLetter.getTableX() || matrixLetter.getTableY() != nextLetter.getTableY()) {
                                        //set white;
                                        matrixLetter.setSlide(false);
                                        matrixLetter.white();
                                        slideLetterStack.push(matrixLetter);

                                        matrixLetter = matrixGroup.getLetter(matrixLetter.getTableX() + relativeD.getX(), matrixLetter.getTableY() + relativeD.getY());
                                    }

                                    nextLetter.setSlide(false);
                                    nextLetter.white();

                                    nextLetter.showAnimation();

                                    slideLetterStack.push(nextLetter);
                                } else {
                                    // A letter already in the line shortens it: with A as the
                                    // start and E on top of A B C D E, moving onto C pops E and D.
                                    if (slideLetterStack.peek() != nextLetter) {
                                        //remove lastLetter and black it
                                        nextLetter.showAnimation();
                                        while (slideLetterStack.peek() != nextLetter) {
                                            SlideLetterGroup poppedLetter = slideLetterStack.pop();
                                            poppedLetter.setSlide(true);
                                            poppedLetter.black();
                                        }
                                    }
                                }

                                //draw lining
                                lineGroup.setEnd(getAlignCenterX(nextLetter.getName()) - matrixGroup.getX(), getAlignCenterY(nextLetter.getName()) - matrixGroup.getY());
                            }
                        }
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Lining ends before judging, so buttons and the back key come back even while
                    // the result animates.
                    super.touchUp(event, x, y, pointer, button);
                    setLining(false);
                    judgeWord(lineGroup, relativeD);
                }
            });
        }
    }

    /**
     * Sets the lining flag and, outside the level 1 and 2 guides, disables the back key and
     * buttons while a line is drawn.
     */
    private void setLining(boolean lining) {
        isLining = lining;

        if (isGuide) return;

        isBackOn = !lining;
        setButtonsTouch(!lining);
    }

    private void judgeWord(BaseLineGroup lineGroup, Directions d) {
        // Lines shorter than 3 letters are dropped quietly, with no sound or popup and no change
        // to the miss count.
        if (slideLetterStack.size() < 3) {
            setAllBlack();
            resetAll();
            matrixGroup.removeLine(lineGroup);
            return;
        }

        // Stage input stays off until the chosen outcome sequence turns it back on.
        setTouchable(false);

        //word and its reverse
        String word = getWord();
        // The reverse lets a word match whichever way it was dragged: dragging T-A-C matches CAT.
        String reversedWord = new StringBuilder(word).reverse().toString();
        String rightWord = Level.singleton.getRightWord();
        if (word.equals(rightWord)
                || reversedWord.equals(rightWord)) {  //right word

            // Finishing the level 1 guide removes its mask and hand, saves it as done and
            // re-enables the letters that level1 disabled.
            if (currentLevel == 1) {
                getRoot().removeActor(nineMaskGroup);
                getRoot().removeActor(handImageActor);

                GamePreferences.singleton.level1Guide();

                setLettersTouch(true, 0, 1, 3, 4, 6, 7);

                MainGame.getDoodleHelper().flurry("Guide", "level1", "slide1");
            }
            // At 0.2 s the key word fills the frames with a sound; 0.6 s later the line and
            // letters are cleared and the stage hides before switching to the plots screen.
            addAction(Actions.delay(0.2f, Actions.sequence(
                    Actions.run(() -> {
                        showPassLevel();
                        Assets.singleton.playSound("sound/Right.ogg");
                    }),
                    Actions.delay(0.6f),
                    Actions.run(() -> {
                        matrixGroup.removeLine(lineGroup);
                        setAllBlack();
                        resetAll();

                        hide(() -> mainGame.setScreen(mainGame.getPlotsScreen()));
                    })
            )));
        } else if (Dictionary.singleton.isLegalWord(word) || Dictionary.singleton.isLegalWord(reversedWord)) {    //legal word

            // When both orientations are legal, the dragged order is kept.
            if (!Dictionary.singleton.isLegalWord(word)) word = reversedWord;

            wrongTimes=0;

            SequenceAction sequenceAction = Actions.sequence();

            // A true result is handled as a new bonus word; otherwise the already-found popup path
            // runs.
            if (GamePreferences.singleton.addWord(word)) { //add word to list.

                //mark if the guide level2
                // On level 2, finding LAY completes that level's guide.
                boolean isLv2Guide = currentLevel == 2 && word.equals("LAY");

                // A copy of word that the lambda can capture, since word was reassigned above.
                String foundWord = word;

                sequenceAction.addAction(Actions.run(() -> {
                    Assets.singleton.playSound("sound/link_right.ogg");

                    //add star
                    for (SlideLetterGroup slideLetterGroup : slideLetterStack) {
                        // Letters lying on the key word's place get a star once, saved through
                        // addStarPos, so bonus words that cross the key word reveal its cells.
                        if (!slideLetterGroup.isShowStar() && GamePreferences.singleton.isInRightWordPlace(slideLetterGroup.getTableX(), slideLetterGroup.getTableY())) {
                            slideLetterGroup.showStar();
                            GamePreferences.singleton.addStarPos(slideLetterGroup.getTableX(), slideLetterGroup.getTableY());
                        }
                    }

                    //animation of words fly
                    wordFly(foundWord);

                    //let money fly to wallet
                    Runnable afterMoneyLands = null;
                    // Only the level-2 guide word passes a callback, and the callback switches the
                    // back key off once the money lands.
                    if (isLv2Guide) {
                        afterMoneyLands = () -> {
                            isBackOn = false;
                        };
                    }

                    // A/B group 1 animates money into the wallet; other groups add 2 directly.
                    // afterMoneyLands is set only for the level-2 guide and keeps the back key off
                    // once the money lands.
                    if (GamePreferences.singleton.getAbTestNum() == 1) {
                        gameTopGroup.addMoneyToWallet(afterMoneyLands);
                    } else {
                        BaseTopGroup.addMoney(2, afterMoneyLands);
                    }

                    // Saves the found line as "startX_startY_endX_endY_r_g_b_a;" appended to the
                    // stored lines, e.g. "10.0_20.0_150.0_20.0_1.0_0.5_0.0_1.0;".
                    StringBuilder lineEntry = new StringBuilder(lineGroup.getStartX() + "_" + lineGroup.getStartY() + "_" + lineGroup.getEndX() + "_" + lineGroup.getEndY() + "_" + lineGroup.getLineColor().r + "_" + lineGroup.getLineColor().g + "_" + lineGroup.getLineColor().b + "_" + lineGroup.getLineColor().a + ";");
                    GamePreferences.singleton.setLines(GamePreferences.singleton.getLines().append(lineEntry));

                    //add line
                    matrixGroup.setLining(lineGroup.getStartX(), lineGroup.getStartY(), lineGroup.getEndX(), lineGroup.getEndY());

                    //guide if word is lay
                    if (isLv2Guide) {
                        // Finishing the level-2 guide restores the letters and buttons that level2
                        // disabled, then shows a mask named "click1" and a bubble with the arrow.
                        getRoot().removeActor(level2Mask);
                        getRoot().removeActor(handImageActor);

                        GamePreferences.singleton.level2Guide();

                        setLettersTouch(true, 0, 1, 3, 5, 7, 8);

                        setButtonsTouch(true);

                        addActor(nineMaskGroup);
                        nineMaskGroup.setName("click1");

                        textGroup.addActor(nextGuideImageActor);
                        addActor(textGroup);
                        textGroup.setX(10);

                        nextGuideImageActor.setPosition(textGroup.getWidth() - 60, 15);

                        textFrameImageActor.setRegion("image_text_frame2");
                        textFrameImageActor.setScaleX(1);

                        textLabel.setY(80);
                        textLabel.setText("Great!\nYou have found a bonus word.\nFind more bonus words to\nearn extra money.");

                        // Stage listener for one click: the first click anywhere removes the mask
                        // and bubble, turns the back key on and removes the listener.
                        addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);

                                removeListener(this);

                                getRoot().removeActor(nineMaskGroup);
                                getRoot().removeActor(textGroup);

                                isBackOn = true;
                            }
                        });

                        MainGame.getDoodleHelper().flurry("Guide", "level2", "slide1");
                    }
                }));
            } else {
                // A repeated word shows the already-found popup for 0.5 s, then turns touch back
                // on and clears the line state.
                sequenceAction.addAction(Actions.run(() -> {
                    Assets.singleton.playSound("sound/link_wrong.ogg");

                    matrixGroup.removeLine(lineGroup);
                    setAllBlack();
                    showAlreadyFound();
                }));
                sequenceAction.addAction(Actions.delay(0.5f, Actions.run(() -> hideAlreadyFound())));
                sequenceAction.addAction(Actions.run(() -> setTouchable(true)));
                sequenceAction.addAction(Actions.run(() -> resetAll()));
            }
            // Both legal-word outcomes start 0.2 s after release.
            addAction(Actions.delay(0.2f, sequenceAction));
        } else {    //illegal or out of level.
            // Shakes only the line along its direction: with d = (1,0) it moves right 8 px and
            // back, then 4 px and back, over 0.5 s, before cleanup turns touch back on.
            SequenceAction sequenceAction = Actions.sequence(
                    Actions.run(() -> {
                        Assets.singleton.playSound("sound/Error.ogg");

                        showIllegalWord();
                    }),
                    Actions.moveBy(d.getX() * 8, d.getY() * 8, 0.15f),
                    Actions.moveBy(d.getX() * -8, d.getY() * -8, 0.15f),

                    Actions.moveBy(d.getX() * 4, d.getY() * 4, 0.1f),
                    Actions.moveBy(d.getX() * -4, d.getY() * -4, 0.1f),

                    Actions.run(() -> {
                        hideIllegalWord();
                        setAllBlack();
                        resetAll();
                        setTouchable(true);
                        matrixGroup.removeLine(lineGroup);
                    })
            );

            // Misses are counted only after level 15 is unlocked and while the slot is unused for
            // this level; after four counted misses the fifth shows the seven, and wrongTimes
            // stays 4 until the seven is clicked.
            if (wrongTimes == 4) {
                //add slot machine
                addActor(sevenSpineGroup);
                MainGame.getDoodleHelper().flurry("Bonus", "Slot", "Show");
            } else if (GamePreferences.singleton.getUnlockedLevel() >= 15 && !GamePreferences.singleton.isSlotShow(GamePreferences.singleton.getCurrentLevel())) wrongTimes++;
            //shake the line
            lineGroup.addAction(Actions.delay(0.2f, sequenceAction));
        }
    }

    /**
     * Turns every letter of the current line black without emptying the stack.
     */
    private void setAllBlack() {
        for (SlideLetterGroup slideLetterGroup : slideLetterStack) slideLetterGroup.black();
    }

    /**
     * The stack iterates from the last letter pushed, so inserting each at the front restores drag
     * order: pushes C, A, T iterate T, A, C and build "CAT".
     */
    private String getWord() {
        StringBuilder word = new StringBuilder();
        for (SlideLetterGroup letter : slideLetterStack) {
            word.insert(0, letter.getLetter());
        }

        return word.toString();
    }

    /**
     * Flies a copy of each letter to the new history entry; the target x is getAddX(word) +
     * i·letterWidth + getOffsetX, with i counting down from size−2. For CAT, T uses 1, A uses 0
     * and C uses −1.
     */
    private void wordFly(String word) {
        int i = slideLetterStack.size() - 2;

        historyWordsGroup.add(word);

        // Copies start at the matrix letter's scale relative to 132 px, e.g. a size of 99 gives
        // 0.75.
        final float letterScale = matrixGroup.getLetterSize() / 132f;
        for (SlideLetterGroup slideLetterGroup : slideLetterStack) {
            //clone label
            LabelBuilder.BaseLabelGroup label = LabelBuilder.Builder().text(slideLetterGroup.getLetter()).group();
            addActor(label);
            label.setPosition(
                    getAlignCenterX(slideLetterGroup.getName()),
                    getAlignCenterY(slideLetterGroup.getName())
            );
            label.setScale(letterScale);

            //move label
            label.addAction(
                    Actions.parallel(
                            Actions.moveTo(
                                    historyWordsGroup.getAddX(word) + i * HistoryWordsGroup.getLetterWidth() + historyWordsGroup.getOffsetX(),
                                    historyWordsGroup.getY() + historyWordsGroup.getAddY(),
                                    0.5f
                            ),
                            Actions.scaleTo(HistoryWordsGroup.getLabelScale(), HistoryWordsGroup.getLabelScale(), 0.5f),
                            Actions.delay(0.49f, Actions.run(() -> {
                                // All copies finish together; the first to run reveals the history
                                // label and clears the stack, so the others skip this step and
                                // only remove themselves.
                                if (!slideLetterStack.isEmpty()) {
                                    historyWordsGroup.setCurrentLabelVisible();

                                    resetAll();
                                }
                                getRoot().removeActor(label);
                            }))));

            --i;
        }
    }

    /**
     * Frees every letter in the line and empties the stack; it does not change colours.
     */
    private void resetAll() {
        for (SlideLetterGroup slideLetterGroup : slideLetterStack) slideLetterGroup.setSlide(true);
        slideLetterStack.clear();
    }

    /**
     * A cell is a candidate if it is not erased and not on a found line, and either is not the key
     * word's start cell and lies in a different direction from it, or is further than the key
     * word's length (Chebyshev distance max(|dX|,|dY|)). For a key at (1,1) pointing (1,0) with
     * length 4, (3,1) is kept and (1,3) is a candidate.
     */
    public boolean erase() { //erase letters that cannot belong to the key word

        WordPlace wp = GamePreferences.singleton.getRightWordPlace();
        int keyWordLength = Level.singleton.getRightWord().length();
        ArrayList<SlideLetterGroup> candidates = new ArrayList<>();
        for (int i = 0; i < matrixGroup.getLetters().size; i++) {
            SlideLetterGroup slideLetterGroup = matrixGroup.getLetters().get(i);

            int dX = slideLetterGroup.getTableX() - wp.getX();
            int dY = slideLetterGroup.getTableY() - wp.getY();
            int distance = Math.abs(dX) > Math.abs(dY) ? Math.abs(dX) : Math.abs(dY);

            Directions direction = Directions.getDirection(dX, dY);

            if (!slideLetterGroup.isErase()
                    && !slideLetterGroup.isLining() //not on a found line
                    && (!(dX == 0 && dY == 0) && (direction != wp.getDirection())
                    || (distance > keyWordLength))) {   //Letters in unrelated line or columns
                candidates.add(slideLetterGroup);
            }
        }

        // With no candidate nothing is charged, because useTool checks this result before paying.
        if (candidates.size() == 0) return false;

        //get two rand letters to erase
        int eraseNum = candidates.size() == 1 ? 1 : 2;

        // Touch stays off until an erase animation ends; with two letters, the first to finish
        // turns it back on.
        setTouchable(false);
        for (int i = 0; i < eraseNum; i++) {
            // Picks from the unused range i..end and moves slot i's letter into the picked slot,
            // so no letter is chosen twice: with 5 candidates, the first pick is from 0..4 and the
            // second from 1..4.
            int randomIndex = (int) (Math.random() * (candidates.size() - i)) + i;
            SlideLetterGroup slideLetterGroup = candidates.get(randomIndex);
            candidates.set(randomIndex, candidates.get(i));

            BaseSpineGroup baseSpineGroup = new BaseSpineGroup("spine/eraser/cachu.skel");
            addActor(baseSpineGroup);
            // The eraser animation is scaled to the letter relative to 133 px.
            float scale = slideLetterGroup.getSize() / 133f;
            baseSpineGroup.setScale(scale);
            baseSpineGroup.setPosition(getAbsoluteX(slideLetterGroup.getName()) + slideLetterGroup.getSize() / 3f,
                    getAbsoluteY(slideLetterGroup.getName()) + slideLetterGroup.getSize() / 4f);
            // One runnable erases the letter, removes the animation and turns touch back on; the
            // one paired with "cachu" plays the sound and fades the letter out over 0.5 s.
            baseSpineGroup.getSpineActor().playOnce("animation2", () -> {
                slideLetterGroup.erase();
                getRoot().removeActor(baseSpineGroup);
                setTouchable(true);
            }, "cachu", () -> {
                Assets.singleton.playSound("sound/Eraser.ogg");
                slideLetterGroup.addAction(Actions.alpha(0, 0.5f));
            });

            //save erased letter as lowercase to GamePreferences
            int index = matrixGroup.getLetters().indexOf(slideLetterGroup, true);
            // The erased cell is saved as the lower-case form of its letter at the letter's matrix
            // index, e.g. 'K' becomes 'k', and the string is then stored again.
            GamePreferences.singleton.getLetters().setCharAt(index, slideLetterGroup.getLetter().toLowerCase().charAt(0));
            GamePreferences.singleton.setLetters(GamePreferences.singleton.getLetters());
        }

        return true;
    }

    /**
     * Places the banner just above the top edge and slides it down by its own height over 0.3 s,
     * clearing any slide already running.
     */
    private void showBannerTop() {
        gameTopGroup.clearActions();
        gameTopGroup.setY(blackEdgeHeight + worldHeight);

        gameTopGroup.addAction(Actions.moveTo(gameTopGroup.getX(), gameTopGroup.getY() - gameTopGroup.getHeight(), 0.3f));
    }

    /**
     * Centres the illegal-word popup on the stage; hideIllegalWord removes it after the shake.
     */
    private void showIllegalWord() {
        addActor(illegalWordImageActor);

        setAlignCenter(illegalWordImageActor);
    }

    /**
     * Centres the already-found popup; it is removed 0.5 s later in judgeWord's sequence.
     */
    private void showAlreadyFound() {
        addActor(alreadyFoundImageActor);

        setAlignCenter(alreadyFoundImageActor);
    }

    private void hideIllegalWord() {
        getRoot().removeActor(illegalWordImageActor);
    }

    private void hideAlreadyFound() {
        getRoot().removeActor(alreadyFoundImageActor);
    }

    /**
     * Writes key-word character i into frame i, so this relies on there being one frame per
     * letter, then pops each frame to 1.3 and back to 1.
     */
    private void showPassLevel() {
        for (int i = 0; i < framesGroup.getChildren().size; i++) {
            FrameGroup frameGroup = ((FrameGroup) framesGroup.getChildren().get(i));
            frameGroup.addLetter(Level.singleton.getRightWord().charAt(i));
            frameGroup.getLabelGroup().addAction(Actions.sequence(
                    Actions.scaleTo(1.3f, 1.3f, 0.3f),
                    Actions.scaleTo(1f, 1f, 0.2f)
            ));
        }
    }

    /**
     * The three tool buttons pop in at once and help follows 0.5 s later; buttons not yet on the
     * stage get the same reset.
     */
    private void showButtons() {
        showButton(buttonEraser, 0);
        showButton(buttonSearch, 0);
        showButton(buttonHint, 0f);
        showButton(buttonHelp, 0.5f);
    }

    /**
     * Starts from scale 0, grows to 1.1 over 0.3 s and settles at 1 over 0.2 s; clearing actions
     * first stops an earlier pop-in from stacking.
     */
    private void showButton(Actor actor, float delay) {
        actor.clearActions();
        actor.setScale(0);
        actor.addAction(Actions.delay(delay, Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.3f),
                Actions.scaleTo(1f, 1f, 0.2f)
        )));
    }

    /**
     * Level-1 guide: the back key is disabled and letters 0, 1, 3, 4, 6 and 7 are made
     * untouchable, so only the remaining letters can start a line under the mask.
     */
    private void level1() {
        if (GamePreferences.singleton.isLevel1Guide()) return;

        isBackOn = false;

        setLettersTouch(false, 0, 1, 3, 4, 6, 7);

        addActor(nineMaskGroup);

        MainGame.getDoodleHelper().flurry("Guide", "level1", "enter");
    }

    /**
     * Level-2 guide: disables letters 0, 1, 3, 5, 7 and 8 and all buttons, and creates the tinted
     * mask that resize2 lays out; the mask lets touches through.
     */
    private void level2() {
        if (GamePreferences.singleton.isLevel2Guide()) return;

        isBackOn = false;

        setLettersTouch(false, 0, 1, 3, 5, 7, 8);

        setButtonsTouch(false);

        level2Mask = new NinePatchImageActor("image_level2_mask");
        addActor(level2Mask);
        level2Mask.setColor(Constants.MASK_COLOR);
        level2Mask.setTouchable(Touchable.disabled);

        MainGame.getDoodleHelper().flurry("Guide", "level2", "enter");
    }

    /**
     * Guide for a tool: level 5 uses search, 15 uses hint and 35 uses eraser. It shows the mask
     * and bubble, grants one use through hasGuideTool and returns early if that guide is already
     * saved as done.
     */
    private void level5More(int level) {
        String info = "Click here to show a random\nletter of the key word.";

        BaseToolButtonGroup buttonGroup = buttonSearch;

        int freeNum = GamePreferences.singleton.getFreeSearchNum();
        switch (level) {
            case 5:
                if (GamePreferences.singleton.isLevel5Guide()) return;
                textFrameImageActor.setScaleX(1);
                break;
            case 15:
                if (GamePreferences.singleton.isLevel15Guide()) return;

                freeNum = GamePreferences.singleton.getFreeHintNum();
                textFrameImageActor.setScaleX(1);
                info = "Click here to show the\nfirst letter of the key word.";
                buttonGroup = buttonHint;
                break;
            case 35:
                if (GamePreferences.singleton.isLevel35Guide()) return;

                freeNum = GamePreferences.singleton.getFreeEraserNum();
                // The eraser guide mirrors the bubble frame, while search and hint keep it
                // unflipped.
                textFrameImageActor.setScaleX(-1);
                info = "Click here to remove\n2 useless letters.";
                buttonGroup = buttonEraser;
                break;
        }

        isBackOn = false;
        addActor(nineMaskGroup);

        textGroup.removeActor(nextGuideImageActor);
        textFrameImageActor.setRegion("image_text_frame5");
        textLabel.setText(info);
        textLabel.setY(110);

        hasGuideTool = true;

        // The displayed count includes the guide's extra use, e.g. 0 shows 1; useTool redraws the
        // real count after spending it.
        buttonGroup.setFreeNum(freeNum + 1);

        BaseToolButtonGroup finalButtonGroup = buttonGroup;
        // One-shot listener on the tool button: the first click removes the overlay and hand,
        // saves that guide as done and removes the listener.
        buttonGroup.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                getRoot().removeActor(nineMaskGroup);
                getRoot().removeActor(textGroup);
                getRoot().removeActor(handImageActor);

                isBackOn = true;

                switch (level) {
                    case 5:
                        GamePreferences.singleton.level5Guide();
                        break;
                    case 15:
                        GamePreferences.singleton.level15Guide();
                        break;
                    case 35:
                        GamePreferences.singleton.level35Guide();
                        break;
                }

                finalButtonGroup.removeListener(this);
            }
        });

        MainGame.getDoodleHelper().flurry("Guide", "level" + level, "enter");
    }

    /**
     * Indexes are positions in matrixGroup.getLetters().
     */
    private void setLettersTouch(boolean isTouch, int... index) {
        for (int i : index) {
            matrixGroup.getLetters().get(i).setTouch(isTouch);
        }
    }

    /**
     * Enables or disables the top bar, help button and all three tool buttons together.
     */
    private void setButtonsTouch(boolean isTouch) {
        Touchable touchable = isTouch ? Touchable.enabled : Touchable.disabled;

        gameTopGroup.setTouchable(touchable);
        buttonHelp.setTouchable(touchable);
        buttonEraser.setTouchable(touchable);
        buttonSearch.setTouchable(touchable);
        buttonHint.setTouchable(touchable);
    }

    /**
     * Lays everything out again for the current black edges, then redoes the active guide's
     * overlay for currentLevel.
     */
    @Override
    public void resize() {
        super.resize();
        adaptSize(bgImageActor);

        gameTopGroup.resize();
        showBannerTop();

        showButtons();

        labelLevel.setY(worldHeight - gameTopGroup.getHeight() - 30 + blackEdgeHeight);

        // Shifts 10 px left for each character beyond 7: "level 5" gives x = 80, "level 15" gives
        // 70 and "level 150" gives 60, with y 22 px below the label.
        imageHard.setPosition(80 - (labelLevel.getText().length - 7) * 10, labelLevel.getY() - 22);

        buttonHelp.setY(694 + blackEdgeHeight);

        historyWordsGroup.resize(this);
        // Centres the history words in the gap between the frames' top and the help button: with
        // the frames' top at 600, help at 694 and a height of 54, y = 600 + (94 − 54) / 2 = 620.
        historyWordsGroup.setY(framesGroup.getY() + framesGroup.getHeight() + ((buttonHelp.getY() - framesGroup.getY() - framesGroup.getHeight()) - historyWordsGroup.getHeight()) / 2f);

        //matrix position
        matrixGroup.setY(128 + (400 - blackEdgeHeight - matrixGroup.getHeight()) / 2f + Level.singleton.getSize());

        // Tool buttons sit 90 px above the world's bottom, moved down by the black edge.
        buttonEraser.setY(-blackEdgeHeight + 90);
        buttonSearch.setY(-blackEdgeHeight + 90);
        buttonHint.setY(-blackEdgeHeight + 90);
        // Puts the hand's top at the search button's vertical centre.
        handImageActor.setY(buttonSearch.getY() - handImageActor.getHeight() + buttonSearch.getHeight() / 2);


        //add level's guide
        //level's guide: 1.lv1; 2.lv2; 3.lv5; 4.lv15; 5.lv35
        switch (currentLevel) {
            case 1:
                resize1();
                break;
            case 2:
                resize2();
                break;
            case 35:
                resize5More(35);
                break;
            case 5:
                resize5More(5);
                break;
            case 15:
                resize5More(15);
                break;
            default:
                break;
        }
    }

    /**
     * Level-1 guide layout: the mask's hole starts as a full-width band 200 px high, then the hole
     * is shrunk before the hand appears.
     */
    private void resize1() {
        if (GamePreferences.singleton.isLevel1Guide()) return;

        nineMaskGroup.resize(-blackEdgeWidth, -blackEdgeHeight, screenWidth, screenHeight);
        nineMaskGroup.clearActions();

        // The hand is taken off so it appears again only after the hole has finished shrinking.
        getRoot().removeActor(handImageActor);

        //行中点
        float centerY = 364f + blackEdgeHeight / 2;

        nineMaskGroup.setHole(blackEdgeWidth, centerY, worldWidth, 200);

        //移动遮罩，仅移动洞
        nineMaskGroup.addAction(new Action() {
            private final int SPEED = 2;
            private int currentDistance = 0;

            @Override
            public boolean act(float delta) {
                // 40 px at 2 px per frame takes 20 frames; the hole ends 40 px in on every side
                // (200 high becomes 120), and true ends this action.
                if (currentDistance >= 40) {
                    handImageActor.setPosition(100, 344 - blackEdgeHeight / 2);

                    nineMaskGroup.addAction(Actions.delay(0.5f, Actions.run(() -> {
                        addActor(handImageActor);
                        handImageActor.clearActions();
                        handImageActor.setRotation(0);
                        // The hand sweeps from x 100 to worldWidth − 100 in 1 s, jumps back and
                        // pauses 0.5 s, forever.
                        handImageActor.addAction(Actions.forever(Actions.sequence(
                                Actions.run(() -> handImageActor.setPosition(100, 344 - blackEdgeHeight / 2)),
                                Actions.moveTo(worldWidth - 100, 344 - blackEdgeHeight / 2, 1),
                                Actions.delay(0.5f))
                        ));
                    })));
                    return true;
                }
                nineMaskGroup.setHole(nineMaskGroup.getHoleX() + SPEED, nineMaskGroup.getHoleY() + SPEED, nineMaskGroup.getHoleWidth() - SPEED * 2, nineMaskGroup.getHoleHeight() - SPEED * 2);
                currentDistance += SPEED;
                return false;
            }
        });
    }

    /**
     * Level-2 guide layout; it does nothing until level2 has created the mask.
     */
    private void resize2() {
        if (level2Mask == null) return;

        level2Mask.setPosition(-blackEdgeWidth, -blackEdgeHeight);
        level2Mask.setSize(screenWidth, screenHeight);

        level2Mask.setOrigin(getWidth() / 2, blackEdgeHeight / 2 + 356);
        level2Mask.getNinePatch().setMiddleWidth(371);
        // The nine-patch edges always add up to the screen: left = (w − 371)/2 + 3 and right =
        // left − 6, so for w = 720 the parts are 177.5 + 371 + 171.5 = 720. Top + bottom likewise
        // equals h − 378.
        level2Mask.getNinePatch().setLeftWidth((screenWidth - level2Mask.getNinePatch().getMiddleWidth()) / 2 + 3);
        level2Mask.getNinePatch().setRightWidth(level2Mask.getNinePatch().getLeftWidth() - 6);

        level2Mask.getNinePatch().setMiddleHeight(378);
        level2Mask.getNinePatch().setTopHeight((screenHeight - level2Mask.getNinePatch().getMiddleHeight() + blackEdgeHeight) / 2 + 69);
        level2Mask.getNinePatch().setBottomHeight((screenHeight - level2Mask.getNinePatch().getMiddleHeight() - blackEdgeHeight) / 2 - 69);

        level2Mask.clearActions();
        // Shrinks from 1.5 to 1 around the origin set above over 0.3 s, then the hand appears
        // after 0.5 s.
        level2Mask.setScale(1.5f);

        getRoot().removeActor(handImageActor);
        handImageActor.setPosition(108 - handImageActor.getWidth(), 466 - handImageActor.getHeight() - blackEdgeHeight / 2);

        level2Mask.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.3f), Actions.delay(0.5f, Actions.run(() -> {
            addActor(handImageActor);
            handImageActor.clearActions();
            handImageActor.setRotation(-45);

            // The hand moves 284 px right and 284 px down in 1 s, a 45° diagonal that matches its
            // −45° rotation.
            handImageActor.addAction(Actions.forever(Actions.sequence(
                    Actions.run(() -> handImageActor.setPosition(108 - handImageActor.getWidth(), 466 - handImageActor.getHeight() - blackEdgeHeight / 2)),
                    Actions.moveTo(392 - handImageActor.getWidth(), 182 - handImageActor.getHeight() - blackEdgeHeight / 2, 1),
                    Actions.delay(0.5f))
            ));
        }))));

        nineMaskGroup.resize(-blackEdgeWidth, -blackEdgeHeight, screenWidth, screenHeight);
        nineMaskGroup.clearActions();
        // A mask named anything other than "click1" gets a 132 px hole on the matrix with the
        // bubble above it; a null name or "click1" gets a full-width hole over the history words
        // with the bubble below.
        if (nineMaskGroup.getName() != null && !nineMaskGroup.getName().equals("click1")) {
            nineMaskGroup.setHole(matrixGroup.getX() + 264 + blackEdgeWidth, matrixGroup.getY() + blackEdgeHeight, 132, 132);

            textGroup.setY(matrixGroup.getY() + 132 + 10);
        } else {
            nineMaskGroup.setHole(0, historyWordsGroup.getY() + blackEdgeHeight, screenWidth, historyWordsGroup.getHeight());
            textGroup.setY(historyWordsGroup.getY() - textGroup.getHeight() - 10);
        }
    }

    /**
     * Tool-guide layout: the hole is cut over the guided button and the bubble is placed above it.
     * Each of the three levels replaces the centred default x and returns early if its guide is
     * done.
     */
    private void resize5More(int level) {
        BaseToolButtonGroup buttonGroup = buttonSearch;

        //text
        float textX = (worldWidth - textGroup.getWidth()) / 2;
        switch (level) {
            case 5:
                if (GamePreferences.singleton.isLevel5Guide()) return;

                textX = 10;
                break;
            case 15:
                if (GamePreferences.singleton.isLevel15Guide()) return;

                textX = 100;
                buttonGroup = buttonHint;
                break;
            case 35:
                if (GamePreferences.singleton.isLevel35Guide()) return;

                textX = 10;
                buttonGroup = buttonEraser;
                break;
        }

        nineMaskGroup.resize(-blackEdgeWidth, -blackEdgeHeight, screenWidth, screenHeight);
        nineMaskGroup.clearActions();
        // The hole is the button padded by 10 px on each side; black edges are added because the
        // mask starts at −blackEdgeWidth, −blackEdgeHeight.
        nineMaskGroup.setHole(buttonGroup.getX() - 10 + blackEdgeWidth, buttonGroup.getY() - 10 + blackEdgeHeight, buttonGroup.getWidth() + 20, buttonGroup.getHeight() + 20);
        // The origin is the button's centre, so shrinking from 1.5 to 1 closes in on the button.
        nineMaskGroup.setOrigin(getAlignCenterX(buttonGroup.getName()) + blackEdgeWidth, getAlignCenterY(buttonGroup.getName()) + blackEdgeHeight);
        nineMaskGroup.setScale(1.5f);

        getRoot().removeActor(textGroup);
        getRoot().removeActor(handImageActor);

        BaseToolButtonGroup finalButtonGroup = buttonGroup;
        nineMaskGroup.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.3f), Actions.delay(0.5f, Actions.run(() -> {
            addActor(textGroup);
            addToolButtonHandHint(finalButtonGroup.getName());
        }))));

        // The bubble sits 20 px above the guided button.
        textGroup.setPosition(textX, buttonGroup.getY() + buttonGroup.getHeight() + 20);
    }

    /**
     * Puts the hand's left edge at the named button's centre x, keeping the y from resize, and
     * pulses it between scale 0.8 and 1 every 1.2 s.
     */
    private void addToolButtonHandHint(String name) {
        addActor(handImageActor);
        handImageActor.clearActions();
        handImageActor.setRotation(0);

        handImageActor.setX(getAlignCenterX(name));

        handImageActor.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(0.8f, 0.8f, 0.6f),
                Actions.scaleTo(1, 1, 0.6f)
        )));
    }

    public GameTopGroup getGameTopGroup() {
        return gameTopGroup;
    }

}
