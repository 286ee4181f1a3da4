/*
 * Runs a MIDlet's frame loop on its own thread at about 40 ms per frame. Each frame does one
 * thing: it idles while paused, steps a full-screen overlay, steps the active scene and passes it
 * buffered input, performs a queued scene switch, or steps the root scene. waitForRepaint keeps
 * drawing in step with the loop by blocking until render has run. The input callbacks only buffer
 * key and pointer events; the loop delivers them after the scene update. setRootScene must be
 * called before either scene setter, because both set the root scene's parent.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameLoop implements Runnable {
    private MIDlet midlet;
    private long frameElapsed;
    private long frameStart;
    private int frameDelay;
    private Overlay2 overlay;
    private Screen scene, nextScene;
    private SubScene rootScene;
    private Canvas canvas;
    private boolean running = false, paused = false;
    private String errorMessage;
    private boolean showError = false;
    private boolean repaintPending;
    private boolean edgeSwipe = true;
    private int edgeSize = 20;
    private KeyMask keys;
    private ActionQueue pointer;

    /**
     * Screen.width and Screen.height are static, so constructing a GameLoop sets the size that
     * every Screen sees.
     */
    public GameLoop(MIDlet midlet, Canvas canvas, int fps, int width, int height) {
        this.midlet = midlet;
        this.canvas = canvas;
        // the frame delay is fixed; the fps argument is not used
        this.frameDelay = 40;
        this.keys = new KeyMask();
        this.pointer = new ActionQueue();
        Screen.width = width;
        Screen.height = height;
    }

    public final void setRootScene(SubScene root) {
        this.rootScene = root;
    }

    public final SubScene getRootScene() {
        return this.rootScene;
    }

    public final void setScene(Screen newScene) {
        // When a scene is already running, the new one is only queued, and run switches to it at a
        // frame boundary. The first scene is entered at once. Any overlay is dropped in both
        // cases.
        if(scene != null) {
            nextScene = newScene;
        } else {
            scene = newScene;
            scene.onEnter();
        }
        rootScene.setParent(newScene);
        overlay = null;
    }

    /**
     * This always queues the scene, even when none is running, and keeps the given overlay across
     * the switch: it covers the old scene, then uncovers the new one once it has loaded.
     */
    public final void setSceneWithOverlay(Screen newScene, Overlay2 ov) {
        nextScene = newScene;
        rootScene.setParent(newScene);
        overlay = ov;
        overlay.hide();
    }

    public final void start() {
        // running must be true before the thread starts, or run would exit at once.
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        // The loop finishes its current frame, calls onLeave on the scene, and destroys the MIDlet
        // unless an error is being shown.
        running = false;
    }

    public final void pause() {
        // While paused, run skips all updates but still sleeps out each frame.
        paused = true;
        if(scene != null) {
            scene.onPause();
        }
    }

    public final void resume() {
        paused = false;
        if (scene != null) {
            scene.onResume();
        }
    }
    
    public final void render(Graphics g) {
        // The error screen replaces everything: a white background with the message in red at the
        // top left.
        if(showError) {
            g.setClip(0, 0, Screen.width, Screen.height);
            g.setColor(16777215);
            g.fillRect(0, 0, Screen.width, Screen.height);
            g.setColor(16711680);
            g.drawString(errorMessage, 0, 0, 20);
        } else {
          // Check if an overlay is full screen
          if(overlay != null && overlay.isFullScreen()) {
            overlay.render(g);
          } else if(scene == null || !scene.isActive()) {
            // When no scene is active, for example during a switch, the root scene is painted
            // instead.
            if(rootScene != null && rootScene.isActive()) {
              rootScene.paint(g);
            } else {
              System.out.println("observer is null");
            }
          } else {
            scene.paint(g);
            if(overlay != null && overlay.isVisible()) {
              overlay.render(g);
            }
          }
        }
        // Clearing the flag releases the game thread waiting in waitForRepaint. If render did not
        // run after a requested repaint, that wait would never end.
        repaintPending = false;
    }

    // ==================== Input Handling ====================

    public final void keyPressed(int key) {
        // Input is dropped while no scene is active. Otherwise it is only recorded, and run hands
        // it to the scene.
        if(scene == null || !scene.isActive()) return;
        keys.pressKey(key);
    }

    public final void keyReleased(int key) {
        if(scene == null || !scene.isActive()) return;
        keys.releaseKey(key);
    }

    public final void pointerPressed(int x, int y) {
        if(scene == null || !scene.isActive()) return;
        if(edgeSwipe) {
            // Presses in the bottom corners act as soft keys. On a 240x320 screen with edgeSize
            // 20, a press at (10, 310) presses the left soft key and one at (230, 310) the right.
            // The pointer event is queued in every case.
            if(x < edgeSize && y > Screen.height - edgeSize) {
                keyPressed(Keys.CODE_SOFT_LEFT);
            } else if(x > Screen.width - edgeSize && y > Screen.height - edgeSize) {
                keyPressed(Keys.CODE_SOFT_RIGHT);
            }
        }
        pointer.addNormal(x, y);
    }

    public final void pointerDragged(int x, int y) {
        if(scene == null || !scene.isActive()) return;
        pointer.addSecondary(x, y);
    }

    public final void pointerReleased(int x, int y) {
        if(scene == null || !scene.isActive()) return;
        if(edgeSwipe) {
            if(x < edgeSize && y > Screen.height - edgeSize) {
                keyReleased(Keys.CODE_SOFT_LEFT);
            } else if(x > Screen.width - edgeSize && y > Screen.height - edgeSize) {
                keyReleased(Keys.CODE_SOFT_RIGHT);
            }
        }
        pointer.addTertiary(x, y);
    }

    // ==================== Game Loop ====================

    private void waitForRepaint() {
        // Waits in 50 ms sleeps until render clears the flag, so each frame's paint finishes
        // before the update that follows it.
        repaintPending = true;
        canvas.repaint();
        while(repaintPending) {
            try {
                Thread.sleep(50L);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void showError(String msg) {
        // This does not stop the loop. run calls it after an exception, and the flag also stops
        // run from destroying the MIDlet, so the message stays visible.
        showError = true;
        errorMessage = msg;
        waitForRepaint();
    }

    public final void run() {
        try {
            while(running) {
                frameStart = System.currentTimeMillis();

                if(paused) {
                    // do nothing while paused
                } else if(overlay != null && overlay.isFullScreen()) {
                    // Full-screen overlay is active: only update overlay, skip main scene
                    waitForRepaint();
                    overlay.update();
                    // Once covered, the overlay is shown in full until the next scene reveals.
                    if(!overlay.isFullScreen()) {
                        overlay.show();
                    }
                } else if(nextScene == null && scene != null && scene.isActive()) {
                    // The scene is painted first and then updated, so each frame shows the state
                    // left by the previous update.
                    waitForRepaint();

                    // Update non-full-screen overlay if active
                    if(overlay != null && overlay.isVisible()) {
                        overlay.update();
                    }

                    // Update main scene
                    scene.update();

                    // This is rechecked because update may deactivate or clear the scene. In that
                    // case input stays buffered.
                    if(scene != null && scene.isActive()) {
                        if(keys.hasPressed()) {
                            scene.onKeyPressed(keys.takePressed());
                        }
                        if(keys.hasReleased()) {
                            scene.onKeyReleased(keys.takeReleased());
                        }
                        pointer.flush(scene);
                    }
                } else if(nextScene != null) {
                    // The old scene is left and dropped, and garbage collection is requested.
                    // Buffered keys are discarded so presses made for the old scene never reach
                    // the new one.
                    if(scene != null) {
                        scene.onLeave();
                        scene = null;
                        System.gc();
                    }
                    keys.takePressed();
                    keys.takeReleased();
                    scene = nextScene;
                    nextScene = null;
                    rootScene.run();
                    if(overlay != null) {
                        overlay.show();
                    }
                    scene.onEnter();
                } else if(rootScene != null && rootScene.isActive()) {
                    rootScene.update();
                    waitForRepaint();
                }

                // Sleeps out the rest of the 40 ms budget. A frame that took 15 ms sleeps 25 ms; a
                // frame that took longer starts the next one at once.
                frameElapsed = System.currentTimeMillis() - frameStart;
                if(frameElapsed < frameDelay) {
                    try {
                        Thread.sleep(frameDelay - frameElapsed);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // On a normal stop the current scene is left here, and a queued nextScene is never
            // entered.
            if(scene != null) {
                scene.onLeave();
                scene = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
            // Any exception ends the loop and puts up the error screen.
            showError(e.toString());
        }
        if(!showError) {
            midlet.notifyDestroyed();
        }
    }
}
