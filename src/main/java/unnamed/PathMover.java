/*
 * Moves one target MapActor in one of three modes: walking in a facing direction, following a
 * PathFinder route to a tile, or stepping a set number of tiles in a straight line. A setter
 * chooses the mode, and update turns it into a pixel velocity and destination. tick then applies
 * that velocity through tryMove, shortens the final step, and on arrival either moves on along the
 * route or notifies a Refreshable listener. canMoveTo and tryMove are static checks shared by
 * other movers, covering map bounds, passability, ActorManager occupancy and the current
 * StageScript's hit test.
 */
package unnamed;

public final class PathMover extends Widget {
	public PathMover(short[] data) {
		super(data);
		this.resetMotion();
	}

	/**
	 * A new mode takes effect only at the next update, which is where mode is copied into prevMode
	 * for tick to use.
	 */
	public final void setPathTarget(int tileX, int tileY, byte direction) {
		this.mode = 1;
		this.targetX = tileX;
		this.targetY = tileY;
		this.direction = direction;
	}

	public final void setDirection(byte direction) {
		this.mode = 0;
		this.direction = direction;
	}

	public final void setStep(byte direction, int distance) {
		this.mode = 2;
		this.direction = direction;
		this.distance = distance;
	}

	/**
	 * Runs at the start of every update, so a route or velocity never carries over from an earlier
	 * update.
	 */
	private void resetMotion() {
		this.pathSteps = null;
		this.stepIndex = 0;
		this.velX = 0;
		this.velY = 0;
	}

	public final void update() {
		this.resetMotion();
		if (this.mode == 1) {
			// The PathCheck is static and so shared by every PathMover; each later update only
			// rebinds its source to this mover's target.
			if (pathCache == null) {
				pathCache = new PathCheck(this, MapRenderer.getInstance());
			} else {
				pathCache.setSource(this.target);
			}
			// The route starts at the target's current tile. A null result leaves both velocities
			// at zero.
			this.pathSteps = PathFinder.findPath(pathCache, this.target.getTileX(), this.target.getTileY(),
					this.targetX, this.targetY);
			if (this.pathSteps != null) {
				this.aimAt(this.pathSteps[this.stepIndex].getX(), this.pathSteps[this.stepIndex].getY());
			}
		} else {
			if (this.mode == 2) {
				// Direction codes: 3 moves +x, 2 moves -x, 0 moves -y and anything else moves +y.
				// For example, direction 2 with distance 3 from tile (6,4) aims at tile (3,4).
				if (this.direction == 3) {
					this.aimAt(this.target.getTileX() + this.distance, this.target.getTileY());
				} else {
					if (this.direction == 2) {
						this.aimAt(this.target.getTileX() - this.distance, this.target.getTileY());
					} else {
						if (this.direction == 0) {
							this.aimAt(this.target.getTileX(), this.target.getTileY() - this.distance);
						} else {
							this.aimAt(this.target.getTileX(), this.target.getTileY() + this.distance);
						}
					}
				}
			} else {
				if (this.mode == 0) {
					byte facing = this.direction;
					this.target.setDirection(facing);
					// SPEED_STEPS has four entries, so the target's id must be 0 to 3. Walk mode
					// sets only a velocity, never a destination, and an unknown facing leaves the
					// target still.
					int speed = SPEED_STEPS[this.target.getId()];
					if (facing == 2) {
						this.velX = -speed;
						this.velY = 0;
					} else if (facing == 3) {
						this.velX = speed;
						this.velY = 0;
					} else if (facing == 0) {
						this.velX = 0;
						this.velY = -speed;
					} else if (facing == 1) {
						this.velX = 0;
						this.velY = speed;
					}
				}
			}
		}
		// tick reads prevMode, so calling a setter between update and tick changes nothing until
		// the next update.
		this.prevMode = this.mode;
	}

	/**
	 * Stores the destination as pixels in tileX and tileY and points each axis' velocity toward it
	 * at the target's speed. Facing is set for x and then overwritten for y, so a destination that
	 * differs on both axes ends up facing vertically. When the target is already there, the
	 * velocities are left untouched.
	 */
	private void aimAt(int destX, int destY) {
		this.tileX = MapActor.tileToPixelX(destX);
		this.tileY = MapActor.tileToPixelY(destY);
		if (this.tileX != this.target.getX() || this.tileY != this.target.getY()) {
			int speed = SPEED_STEPS[this.target.getId()];
			if (this.target.getX() < this.tileX) {
				this.velX = speed;
				this.target.setDirection((byte) 3);
			} else {
				if (this.target.getX() > this.tileX) {
					this.velX = -speed;
					this.target.setDirection((byte) 2);
				} else {
					this.velX = 0;
				}
			}
			if (this.target.getY() < this.tileY) {
				this.velY = speed;
				this.target.setDirection((byte) 1);
				return;
			}
			if (this.target.getY() > this.tileY) {
				this.velY = -speed;
				this.target.setDirection((byte) 0);
				return;
			}
			this.velY = 0;
		}
	}

	/**
	 * Takes pixel coordinates. The tile must lie inside the map with row 0 excluded, be passable,
	 * hold no other actor according to isCellFree, and not hit an actor of the current StageScript
	 * node.
	 */
	public static boolean canMoveTo(MapActor actor, int x, int y) {
		MapRenderer renderer = MapRenderer.getInstance();
		ActorManager actors = ActorManager.getInstance();
		GameDataStore store = GameDataStore.getInstance();
		StageScript node = store.getCurrentNode();
		int tileX = MapActor.pixelToTileX(x);
		int tileY = MapActor.pixelToTileY(y);
		if (tileX >= 0) {
			if (tileX < renderer.getMapColumns()) {
				if (tileY >= 1) {
					if (tileY < renderer.getMapRows()) {
						if (renderer.isPassable(tileX, tileY)) {
							if (!actors.isCellFree(actor, tileX, tileY)) {
								if (!node.hitTestActors(x, y)) {
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Both axes move together or not at all, so a diagonal move blocked on one axis does not slide
	 * along the other. Negative pixel coordinates are rejected before any tile check.
	 */
	public static boolean tryMove(MapActor actor, int dx, int dy) {
		int x = actor.getX() + dx;
		int y = actor.getY() + dy;
		if (x >= 0) {
			if (y >= 0) {
				if (PathMover.canMoveTo(actor, x, y)) {
					actor.setX(x);
					actor.setY(y);
					return true;
				}
			}
		}
		return false;
	}

	public final void tick() {
		super.tick();
		// shortens the last step so the target stops exactly on the destination
		if (this.prevMode != 0) {
			if (this.target.getX() != this.tileX) {
				// For example, velX -5 with 3 pixels left becomes 3 * (-5 / 5) = -3. A zero
				// velocity never reaches the division, because no distance is below 0.
				if (Math.abs(this.target.getX() - this.tileX) < Math.abs(this.velX)) {
					this.velX = Math.abs(this.target.getX() - this.tileX) * (this.velX / Math.abs(this.velX));
				}
			} else {
				this.velX = 0;
			}
			if (this.target.getY() != this.tileY) {
				if (Math.abs(this.target.getY() - this.tileY) < Math.abs(this.velY)) {
					this.velY = Math.abs(this.target.getY() - this.tileY) * (this.velY / Math.abs(this.velY));
				}
			} else {
				this.velY = 0;
			}
		}
		boolean moved;
		if (!(moved = PathMover.tryMove(this.target, this.velX, this.velY))) {
			this.target.setWalkAction(this.target.getDirection());
		}
		// In walk mode, a hero that fails to move triggers the decor sprite it bumped into.
		if (this.prevMode == 0 && this.target instanceof Hero) {
			DecorSprite hostile;
			if (!moved) {
				ActorManager actors = ActorManager.getInstance();
				// findNpcAt allows one column of slack, so bumping right from (4,3) checks (5,3)
				// and matches a decor sprite anywhere in columns 4 to 6 of row 3.
				if (this.target.getDirection() == 2) {
					hostile = actors.findNpcAt(this.target.getTileX() - 1, this.target.getTileY());
				} else {
					if (this.target.getDirection() == 3) {
						hostile = actors.findNpcAt(this.target.getTileX() + 1, this.target.getTileY());
					} else {
						if (this.target.getDirection() == 0) {
							hostile = actors.findNpcAt(this.target.getTileX(), this.target.getTileY() - 1);
						} else {
							hostile = actors.findNpcAt(this.target.getTileX(), this.target.getTileY() + 1);
						}
					}
				}
				if (hostile != null) {
					hostile.trigger();
				}
			}
			// Runs on every walk-mode tick of the hero, moved or not: whenever canEnter returns
			// false, enterNode is called with the hero.
			if (this.target instanceof Hero) {
				if (!GameDataStore.getInstance().canEnter((Hero) this.target)) {
					GameDataStore.getInstance().enterNode((Hero) this.target);
				}
			}
		}
		// on arrival path mode aims at the next step, and after the last (or when no path was
		// found) it faces direction and notifies the listener; step mode only notifies
		if (this.tileX == this.target.getX() && this.tileY == this.target.getY()) {
			if (this.prevMode == 1) {
				if (this.pathSteps != null && this.stepIndex < this.pathSteps.length - 1) {
					++this.stepIndex;
					this.aimAt(this.pathSteps[this.stepIndex].getX(), this.pathSteps[this.stepIndex].getY());
				} else {
					this.target.setWalkAction(this.direction);
					if (this.listener != null) {
						if (this.listener instanceof Refreshable) {
							Refreshable refreshable = (Refreshable) this.listener;
							refreshable.refresh2();
						}
					}
				}
			} else {
				if (this.prevMode == 2 && this.listener != null) {
					if (this.listener instanceof Refreshable) {
						Refreshable refreshable = (Refreshable) this.listener;
						refreshable.refresh2();
					}
				}
			}
		} else {
			// A path or step move that is blocked before arriving also notifies the listener, so
			// the listener hears about a stopped move as well as a finished one.
			if (!moved && this.prevMode != 0 && this.listener != null) {
				if (this.listener instanceof Refreshable) {
					Refreshable refreshable = (Refreshable) this.listener;
					refreshable.refresh2();
				}
			}
		}
	}

	/**
	 * Always reports finished, whatever the mode or position.
	 */
	public final boolean isFinished() {
		return true;
	}

	/**
	 * Pixels per tick, indexed by the target's id.
	 */
	public static final int[] SPEED_STEPS = new int[] { 2, 3, 5, 6 };
	private int velX;
	private int velY;
	private static PathCheck pathCache;
	private GridCell[] pathSteps;
	private int stepIndex = 0;
	private int prevMode;
	// 0: walk in a direction, 1: follow a path, 2: step a distance
	private int mode;
	private int targetX;
	private int targetY;
	private int distance;
	/**
	 * These two hold the destination as pixel coordinates, written by aimAt.
	 */
	private int tileX;
	private int tileY;
	private byte direction;
}
