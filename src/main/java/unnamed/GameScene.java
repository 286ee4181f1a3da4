/*
 * Main gameplay screen. load fetches the singletons, builds two overlay arrays, and loads
 * registry, save, stage and hero data while reporting progress. Input and update calls give
 * priority to the dialog, grid menu and main menu (their order varies per method), then
 * secondaryPanels, then panels. They reach the hero, status panel and world logic only when none
 * of these is active. paint layers the same overlays over the map. update swaps in a new GameScene
 * when the data store has a pending change, and onLeave clears per-scene state.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

import arpg.GameCanvas;

/**
 * 游戏主场景。
 */
public final class GameScene extends Screen {
    private StatusPanel statusPanel;
    private CameraController cameraController;
    private ListenerRegistry listenerRegistry;
    private ActorManager actorManager;
    private Scheduler eventScheduler;
    private GameDataStore dataStore;
    private Hero playerHero;
    private TaskQueue taskQueue;
    private MenuScreen menuScreen;
    private Overlay[] panels;
    private Overlay[] secondaryPanels;
    private StageScript currentStage;

    /**
     * 构造函数。
     */
    public GameScene(GameLoop canvas) {
        super(canvas);
    }

    /**
     * 加载游戏。
     */
    public final void load() throws UnsupportedEncodingException {
        ImageCache.getInstance().loadAll();

        DialogController.getInstance().init();

        taskQueue = TaskQueue.getInstance();
        cameraController = CameraController.getInstance();
        actorManager = ActorManager.getInstance();
        dataStore = GameDataStore.getInstance();
        eventScheduler = Scheduler.getInstance();
        listenerRegistry = ListenerRegistry.getInstance();
        statusPanel = StatusPanel.getInstance();

        Registry reg = Registry.getInstance();

        // Order matters: input, paint and update check secondaryPanels before panels, and within
        // each array the first active entry wins. In update, an active secondary panel also pauses
        // the world.
        secondaryPanels = new Overlay[] {
            ShopScreen3.getInstance(),
            ShopScreen4.getInstance(),
            CraftPanel.getInstance(),
            CraftScreen.getInstance(),
            MessageScreen.getInstance(),
            Inventory.getInstance(),
            ShopScreen2.getInstance(),
        };

        // In update every entry here gets onEnter each world frame. Keys and painting go only to
        // the first entry that is active.
        panels = new Overlay[] {
            ActiveTaskHolder.getInstance(),
            CameraController.getInstance(),
            EffectLayer.getInstance(),
            ActorManager.getInstance(),
            DialogScreen.getInstance(),
            GameDataStore.getInstance(),
            EntryLayer.getInstance(),
        };

        // Progress rises from 30 to 90 in steps of 10 as loading proceeds.
        setProgress(30);

        boolean newGame = false;
        // Registry data is loaded only once. On that first load, the current node is set to the
        // registry's start index.
        if (!reg.isLoaded()) {
            reg.loadData();
            GameDataStore.getInstance().setCurrentNode(reg.getStartIndex());
            // With no save to load, the hero starts at the start stage's town point.
            newGame = SaveManager.getInstance().isReady();
        }

        setProgress(40);

        if (!SaveManager.getInstance().isReady()) {
            SaveManager.getInstance().loadPrimary();
        }

        setProgress(50);

        currentStage = GameDataStore.getInstance().getCurrentNode();
        currentStage.loadStage();
        // When newGame is set, the header's hero is added as an actor and followed by the camera,
        // the starting backpack is filled, and a data store snapshot is taken.
        if (newGame) {
            ActorManager.getInstance().addActor(reg.getHeader().getHero());
            CameraController.getInstance().follow(reg.getHeader().getHero(), null);
            reg.getHeader().fillBackpack();
            GameDataStore.getInstance().takeSnapshot();
        }

        setProgress(60);

        SlotManager.getInstance().tick();
        currentStage.loadMap();

        setProgress(70);

        MapLoader stageData = Registry.getInstance().getHeader();

        stageData.reset();
        reg.refreshAll();

        playerHero = stageData.getHero();
        statusPanel.loadAssets();
        Treasure.loadSprite();
        statusPanel.setOwner(playerHero);
        playerHero.refreshEquipment();
        menuScreen = MenuScreen.getInstance();
        menuScreen.init();
        Backpack.getInstance().tickItems();
        DialogScreen.getInstance().init();
        GridMenu.getInstance().loadArrows();

        Registry.getInstance().clearUnusedMissions();

        setProgress(80);

        SpriteManager.getInstance().loadResources("/mid/resources/", true);

        setProgress(90);

        // The stage is entered only after every resource above is loaded, and the stored state is
        // applied after entry.
        currentStage.enter();
        GameDataStore.getInstance().applyState();
    }

    /**
     * 清理场景状态。
     */
    public final void onLeave() {
        MapRenderer.getInstance().reset();

        // A pending data store change means a scene switch: actors, tasks, listeners and scheduler
        // listeners are cleared before the change is committed. Otherwise only sprite resources
        // are unloaded.
        if (dataStore.hasPending()) {
            ActorManager.getInstance().clearAll();
            TaskQueue.getInstance().clear();
            listenerRegistry.clear();
            eventScheduler.clearListeners();

            dataStore.commitPending();
        } else {
            SpriteManager.getInstance().unloadAll();
        }

        // The status panel and menu singletons are reset on both paths. load fetches them again
        // through getInstance.
        StatusPanel.resetInstance();
        MenuScreen.reset();
    }

    // ============ 输入处理 ============

    /**
     * 处理指针按下。
     */
    public final void onPointer(int pointerX, int pointerY) {
        boolean flag = false; // 如果有面板被激活，则为 true。
        
        if (DialogController.getInstance().isActive()) return; // 对话具有优先级。
        if (GridMenu.getInstance().hasGrid()) return;
        if (menuScreen.isActive()) {
            menuScreen.onPointerPressed(pointerX, pointerY);
            return;
        }

        // An active panel only blocks the touch, because no overlay receives pointer events here.
        // Taps reach statusPanel only when nothing is open.
        for (int i=0; !flag && i < secondaryPanels.length; i++) {
            if (secondaryPanels[i].isActive()) flag = true;
        }
        for (int i=0; !flag && i < panels.length; i++) {
            if (panels[i].isActive()) flag = true;
        }
        if (!flag) statusPanel.onTouch(pointerX, pointerY); // 没有面板被激活时交给输入控制器。
    }

    /**
     * 处理按下键事件。
     */
    public final void onKeyPressed(int keyId) {
        boolean flag = false; // 如果有面板处理了按键，则为 true。

        // Routing order is dialog, grid menu, main menu, the first active secondary panel, then
        // the first active panel. Each stop consumes the key.
        if (DialogController.getInstance().isActive()) {
            DialogController.getInstance().handleKey(keyId);
            return;
        }
        
        if (GridMenu.getInstance().hasGrid()) {
            GridMenu.getInstance().pressKeys(keyId);
            return;
        }
        if (menuScreen.isActive()) {
            menuScreen.onKeyPressed(keyId);
            return;
        }

        for (int i=0; !flag && i < secondaryPanels.length; i++) {
            if (secondaryPanels[i].isActive()) {
                secondaryPanels[i].onKeyPressed(keyId);
                flag = true;
            }
        }
        for (int i=0; !flag && i < panels.length; i++) {
            if (panels[i].isActive()) {
                panels[i].onKeyPressed(keyId);
                flag = true;
            }
        }
        if (!flag) {
            // The first matching bit wins, in this order, so a keyId holding both UP and SKILL_1
            // only turns the hero. Skill keys activate slots 0 to 4, and item keys update status
            // slots 0 to 2.
            if ((keyId & (Keys.UP | Keys.UP_ALT)) != 0) {
                // Direction codes used here: 0 up, 1 down, 2 left, 3 right.
                playerHero.setSkillAction((byte) 0); // 改变方向。
                return;
            }
            if ((keyId & (Keys.DOWN | Keys.DOWN_ALT)) != 0) {
                playerHero.setSkillAction((byte) 1); // 改变方向。
                return;
            }
            if ((keyId & (Keys.LEFT | Keys.LEFT_ALT)) != 0) {
                playerHero.setSkillAction((byte) 2); // 改变方向。
                return;
            }
            if ((keyId & (Keys.RIGHT | Keys.RIGHT_ALT)) != 0) {
                playerHero.setSkillAction((byte) 3); // 改变方向。
                return;
            }
            if ((keyId & (Keys.SKILL_1 | Keys.SKILL_1_ALT)) != 0) {
                playerHero.activate(0);
                return;
            }
            if ((keyId & Keys.SKILL_2) != 0) {
                playerHero.activate(1);
                return;
            }
            if ((keyId & Keys.SKILL_3) != 0) {
                playerHero.activate(2);
                return;
            }
            if ((keyId & Keys.SKILL_4) != 0) {
                playerHero.activate(3);
                return;
            }
            if ((keyId & Keys.SKILL_5) != 0) {
                playerHero.activate(4);
                return;
            }
            if ((keyId & Keys.MENU) != 0) {
                menuScreen.open();
                return;
            }
            // The SAVE bit runs Registry's current script.
            if ((keyId & Keys.SAVE) != 0) {
                Registry.getInstance().runCurrentScript();
                return;
            }
            if ((keyId & Keys.ITEM_1) != 0) {
                statusPanel.updateSlot(0);
                return;
            }
            if ((keyId & Keys.ITEM_2) != 0) {
                statusPanel.updateSlot(1);
                return;
            }
            if ((keyId & Keys.ITEM_3) != 0) {
                statusPanel.updateSlot(2);
            }
        }
    }

    /**
     * 处理释放键事件。
     */
    public final void onKeyReleased(int keyId) {
        boolean flag = false; // 如果有面板处理了按键，则为 true。

        // Here the grid menu is checked before the dialog, and an active dialog swallows releases
        // without receiving them.
        if (GridMenu.getInstance().hasGrid()) {
            GridMenu.getInstance().releaseKeys(keyId);
            return;
        }
        if (DialogController.getInstance().isActive()) return;
        
        if (menuScreen.isActive()) {
            menuScreen.onKeyReleased(keyId);
            return;
        }

        for (int i=0; !flag && i < secondaryPanels.length; i++) {
            if (secondaryPanels[i].isActive()) {
                secondaryPanels[i].onKeyReleased(keyId);
                flag = true;
            }
        }
        for (int i=0; !flag && i < panels.length; i++) {
            if (panels[i].isActive()) {
                panels[i].onKeyReleased(keyId);
                flag = true;
            }
        }
        if (!flag) {
            // A released direction key calls setWalkAction only if the hero still faces that way;
            // for example, releasing LEFT while facing right (3) does nothing. The key is consumed
            // either way, and other keys have no release handling.
            if ((keyId & (Keys.UP | Keys.UP_ALT)) != 0) {
                if (playerHero.getDirection() == 0) {
                    playerHero.setWalkAction((byte) 0);
                }
                return;
            }
            if ((keyId & (Keys.DOWN | Keys.DOWN_ALT)) != 0) {
                if (playerHero.getDirection() == 1) {
                    playerHero.setWalkAction((byte) 1);
                }
                return;
            }
            if ((keyId & (Keys.LEFT | Keys.LEFT_ALT)) != 0) {
                if (playerHero.getDirection() == 2) {
                    playerHero.setWalkAction((byte) 2);
                }
                return;
            }
            if ((keyId & (Keys.RIGHT | Keys.RIGHT_ALT)) != 0) {
                if (playerHero.getDirection() == 3) {
                    playerHero.setWalkAction((byte) 3);
                }
                return;
            }
        }
    }

    /**
     * 绘制游戏场景。
     */
    public final void paint(Graphics renderer) {
        boolean flag = false; // 已绘制一个仍然活跃的面板时为 true。

        // An open grid menu replaces the whole scene for this frame.
        if (GridMenu.getInstance().hasGrid()) {
            GridMenu.getInstance().draw(renderer);
            return;
        }

        // Drawing goes back to front: white background, map, status panel, at most one overlay,
        // camera, then the main menu and dialog on top.
        renderer.setClip(0, 0, width, height);
        renderer.setColor(0x00ffffff);
        renderer.fillRect(0, 0, width, height);
        MapRenderer.getInstance().paint(renderer);
        statusPanel.paint(renderer);
        for (int i=0; !flag && i < secondaryPanels.length; i++) {
            if (secondaryPanels[i].isActive()) {
                secondaryPanels[i].paint(renderer);
                flag = secondaryPanels[i].isActive(); // 绘制后面板可能已关闭。
            }
        }
        // flag takes the panel's state after it paints, so a panel that closes while painting lets
        // the next active one draw in the same frame.
        for (int i=0; !flag && i < panels.length; i++) {
            if (panels[i].isActive()) {
                panels[i].paint(renderer);
                flag = panels[i].isActive(); // 绘制后面板可能已关闭。
            }
        }
        cameraController.paint(renderer);
        if (menuScreen.isActive()) menuScreen.paint(renderer);
        if (DialogController.getInstance().isActive()) {
            DialogController.getInstance().paint(renderer);
        }
    }

    /**
     * 每帧更新游戏逻辑。
     */
    public final void update() {
        boolean flag = false; // 有面板处于活跃状态时为 true。

        // The dialog, grid menu and main menu each take the whole frame, in that order. These
        // early returns also skip the scene switch check at the end.
        if (DialogController.getInstance().isActive()) {
            DialogController.getInstance().update();
            return;
        }
        if (GridMenu.getInstance().hasGrid()) {
            GridMenu.getInstance().scroll();
            return;
        }
        if (menuScreen.isActive()) {
            menuScreen.update();
            return;
        }
        // While a secondary panel is active the world is paused, but the scene switch check still
        // runs.
        for (int i=0; !flag && i < secondaryPanels.length; i++) {
            if (secondaryPanels[i].isActive()) {
                secondaryPanels[i].onEnter(); // 不执行通用游戏事件。
                flag = true;
            }
        }
        if (!flag) {
            // ====== 面板执行 onEnter 事件 ======

            for (int i=0; i < panels.length; i++) {
                // Every panel gets onEnter whether or not it is active; ActiveTaskHolder, for one,
                // ticks only while a task is set.
                panels[i].onEnter();
            }

            // ====== 世界执行游戏事件 ======

            for (int i=0; i < panels.length; i++) {
                if (!flag) flag = panels[i].isActive();
            }
            // Enemies are triggered only when no panel is active after the ticks.
            if (!flag) actorManager.triggerEnemies();
            // Cleanup, the task queue and the status panel still update when a panel is active.
            eventScheduler.removeCompleted();
            listenerRegistry.removeFinished();
            taskQueue.update();
            statusPanel.update();
        }

        // ====== 需要时切换场景 ======

        if (dataStore.hasPending()) {
            // A pending data store change replaces this scene with a new GameScene through the
            // transition overlay.
            gameLoop.setSceneWithOverlay(new GameScene(gameLoop), GameCanvas.sceneTransition);
        }
    }
}
