package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

import arpg.GameCanvas;

/**
 * 游戏主场景。
 */
public final class GameScene extends Screen {
    private StatusPanel inputHandler;
    private CameraController hud;
    private ListenerRegistry unitManager;
    private ActorManager audioSystem;
    private Scheduler mapView;
    private GameDataStore saveSystem2;
    private Hero mainMenu;
    private TaskQueue worldState;
    private MenuScreen battleView;
    private Overlay[] panels;
    private Overlay[] secondaryPanels;
    private StageScript currentPlanet;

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

        worldState = TaskQueue.getInstance();
        hud = CameraController.getInstance();
        audioSystem = ActorManager.getInstance();
        saveSystem2 = GameDataStore.getInstance();
        mapView = Scheduler.getInstance();
        unitManager = ListenerRegistry.getInstance();
        inputHandler = StatusPanel.getInstance();

        Registry reg = Registry.getInstance();

        // Array order is the priority order: the first active overlay gets input and is painted,
        // and the others are skipped.
        secondaryPanels = new Overlay[] {
            ShopScreen3.getInstance(),
            ShopScreen4.getInstance(),
            CraftPanel.getInstance(),
            CraftScreen.getInstance(),
            MessageScreen.getInstance(),
            Inventory.getInstance(),
            ShopScreen2.getInstance(),
        };

        panels = new Overlay[] {
            ActiveTaskHolder.getInstance(),
            CameraController.getInstance(),
            EffectLayer.getInstance(),
            ActorManager.getInstance(),
            DialogScreen.getInstance(),
            GameDataStore.getInstance(),
            EntryLayer.getInstance(),
        };

        setProgress(30);

        // The starting node is set only on the first load. Later scene rebuilds keep the current
        // node.
        boolean newGame = false;
        if (!reg.isLoaded()) {
            reg.loadData();
            GameDataStore.getInstance().setCurrentNode(reg.getStartIndex());
            // With no save to load, the hero starts at the start stage's town point.
            newGame = SaveManager.getInstance().isReady();
        }

        setProgress(40);

        if (!SaveManager.getInstance().isReady()) {
            SaveManager.getInstance().saveMain();
        }

        setProgress(50);

        currentPlanet = GameDataStore.getInstance().getCurrentNode();
        currentPlanet.loadStage();
        if (newGame) {
            ActorManager.getInstance().addActor(reg.getHeader().getLevel());
            CameraController.getInstance().follow(reg.getHeader().getLevel(), null);
            reg.getHeader().fillBackpack();
            GameDataStore.getInstance().takeSnapshot();
        }

        setProgress(60);

        SlotManager.getInstance().tick();
        currentPlanet.loadMap();

        setProgress(70);

        MapLoader stageData = Registry.getInstance().getHeader();

        stageData.reset();
        reg.refreshAll();

        mainMenu = stageData.getLevel();
        inputHandler.loadAssets();
        Treasure.loadSprite();
        inputHandler.setOwner(mainMenu);
        mainMenu.refreshEquipment();
        battleView = MenuScreen.getInstance();
        battleView.init();
        Backpack.getInstance().tickItems();
        DialogScreen.getInstance().init();
        GridMenu.getInstance().loadArrows();

        Registry.getInstance().clearUnusedMissions();

        setProgress(80);

        SpriteManager.getInstance().loadResources("/mid/resources/", true);

        setProgress(90);

        currentPlanet.enter();
        GameDataStore.getInstance().applyState();
    }

    /**
     * 清理场景状态。
     */
    public final void onLeave() {
        MapRenderer.getInstance().reset();

        if (saveSystem2.hasPending()) {
            ActorManager.getInstance().clearAll();
            TaskQueue.getInstance().clear();
            unitManager.clear();
            mapView.clearListeners();

            saveSystem2.commitPending();
        } else {
            SpriteManager.getInstance().unloadAll();
        }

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
        if (battleView.isActive()) {
            battleView.onPointerPressed(pointerX, pointerY);
            return;
        }

        for (int i=0; !flag && i < secondaryPanels.length; i++) {
            if (secondaryPanels[i].isActive()) flag = true;
        }
        for (int i=0; !flag && i < panels.length; i++) {
            if (panels[i].isActive()) flag = true;
        }
        if (!flag) inputHandler.onTouch(pointerX, pointerY); // 没有面板被激活时交给输入控制器。
    }

    /**
     * 处理按下键事件。
     */
    public final void onKeyPressed(int keyId) {
        boolean flag = false; // 如果有面板处理了按键，则为 true。

        if (DialogController.getInstance().isActive()) {
            DialogController.getInstance().handleKey(keyId);
            return;
        }
        
        if (GridMenu.getInstance().hasGrid()) {
            GridMenu.getInstance().pressKeys(keyId);
            return;
        }
        if (battleView.isActive()) {
            battleView.onKeyPressed(keyId);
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
            if ((keyId & (Keys.UP | Keys.UP_ALT)) != 0) {
                // Direction codes used here: 0 up, 1 down, 2 left, 3 right.
                mainMenu.setSkillAction((byte) 0); // 改变方向。
                return;
            }
            if ((keyId & (Keys.DOWN | Keys.DOWN_ALT)) != 0) {
                mainMenu.setSkillAction((byte) 1); // 改变方向。
                return;
            }
            if ((keyId & (Keys.LEFT | Keys.LEFT_ALT)) != 0) {
                mainMenu.setSkillAction((byte) 2); // 改变方向。
                return;
            }
            if ((keyId & (Keys.RIGHT | Keys.RIGHT_ALT)) != 0) {
                mainMenu.setSkillAction((byte) 3); // 改变方向。
                return;
            }
            if ((keyId & (Keys.SKILL_1 | Keys.SKILL_1_ALT)) != 0) {
                mainMenu.activate(0);
                return;
            }
            if ((keyId & Keys.SKILL_2) != 0) {
                mainMenu.activate(1);
                return;
            }
            if ((keyId & Keys.SKILL_3) != 0) {
                mainMenu.activate(2);
                return;
            }
            if ((keyId & Keys.SKILL_4) != 0) {
                mainMenu.activate(3);
                return;
            }
            if ((keyId & Keys.SKILL_5) != 0) {
                mainMenu.activate(4);
                return;
            }
            if ((keyId & Keys.MENU) != 0) {
                battleView.layout();
                return;
            }
            if ((keyId & Keys.SAVE) != 0) {
                Registry.getInstance().runCurrentScript();
                return;
            }
            if ((keyId & Keys.ITEM_1) != 0) {
                inputHandler.updateSlot(0);
                return;
            }
            if ((keyId & Keys.ITEM_2) != 0) {
                inputHandler.updateSlot(1);
                return;
            }
            if ((keyId & Keys.ITEM_3) != 0) {
                inputHandler.updateSlot(2);
            }
        }
    }

    /**
     * 处理释放键事件。
     */
    public final void onKeyReleased(int keyId) {
        boolean flag = false; // 如果有面板处理了按键，则为 true。

        if (GridMenu.getInstance().hasGrid()) {
            GridMenu.getInstance().releaseKeys(keyId);
            return;
        }
        if (DialogController.getInstance().isActive()) return;
        
        if (battleView.isActive()) {
            battleView.onKeyReleased(keyId);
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
            if ((keyId & (Keys.UP | Keys.UP_ALT)) != 0) {
                // A release stops movement only if it matches the current direction, so letting go
                // of an earlier key keeps the newer direction.
                if (mainMenu.getDirection() == 0) {
                    mainMenu.setWalkAction((byte) 0);
                }
                return;
            }
            if ((keyId & (Keys.DOWN | Keys.DOWN_ALT)) != 0) {
                if (mainMenu.getDirection() == 1) {
                    mainMenu.setWalkAction((byte) 1);
                }
                return;
            }
            if ((keyId & (Keys.LEFT | Keys.LEFT_ALT)) != 0) {
                if (mainMenu.getDirection() == 2) {
                    mainMenu.setWalkAction((byte) 2);
                }
                return;
            }
            if ((keyId & (Keys.RIGHT | Keys.RIGHT_ALT)) != 0) {
                if (mainMenu.getDirection() == 3) {
                    mainMenu.setWalkAction((byte) 3);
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

        if (GridMenu.getInstance().hasGrid()) {
            GridMenu.getInstance().draw(renderer);
            return;
        }

        renderer.setClip(0, 0, width, height);
        renderer.setColor(0x00ffffff);
        renderer.fillRect(0, 0, width, height);
        MapRenderer.getInstance().paint(renderer);
        inputHandler.paint(renderer);
        // If a panel closes while painting, the search continues, so the next active overlay is
        // still drawn in the same frame.
        for (int i=0; !flag && i < secondaryPanels.length; i++) {
            if (secondaryPanels[i].isActive()) {
                secondaryPanels[i].paint(renderer);
                flag = secondaryPanels[i].isActive(); // 绘制后面板可能已关闭。
            }
        }
        for (int i=0; !flag && i < panels.length; i++) {
            if (panels[i].isActive()) {
                panels[i].paint(renderer);
                flag = panels[i].isActive(); // 绘制后面板可能已关闭。
            }
        }
        hud.paint(renderer);
        if (battleView.isActive()) battleView.paint(renderer);
        if (DialogController.getInstance().isActive()) {
            DialogController.getInstance().paint(renderer);
        }
    }

    /**
     * 每帧更新游戏逻辑。
     */
    public final void update() {
        boolean flag = false; // 有面板处于活跃状态时为 true。

        if (DialogController.getInstance().isActive()) {
            DialogController.getInstance().update();
            return;
        }
        if (GridMenu.getInstance().hasGrid()) {
            GridMenu.getInstance().scroll();
            return;
        }
        if (battleView.isActive()) {
            battleView.fire();
            return;
        }
        // An active secondary panel freezes the world: panels, managers and the status panel all
        // skip this frame.
        for (int i=0; !flag && i < secondaryPanels.length; i++) {
            if (secondaryPanels[i].isActive()) {
                secondaryPanels[i].onEnter(); // 不执行通用游戏事件。
                flag = true;
            }
        }
        if (!flag) {
            // ====== 面板执行 onEnter 事件 ======

            for (int i=0; i < panels.length; i++) {
                panels[i].onEnter();
            }

            // ====== 世界执行游戏事件 ======

            for (int i=0; i < panels.length; i++) {
                if (!flag) flag = panels[i].isActive();
            }
            // NPCs are reset only when no panel is active after the ticks.
            if (!flag) audioSystem.resetNpcs();
            mapView.removeCompleted();
            unitManager.removeFinished();
            worldState.update();
            inputHandler.update();
        }

        // ====== 需要时切换场景 ======

        if (saveSystem2.hasPending()) {
            gameLoop.setSceneWithOverlay(new GameScene(gameLoop), GameCanvas.sceneTransition);
        }
    }
}
