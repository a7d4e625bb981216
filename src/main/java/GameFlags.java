/*
 * Player sprite that turns each tick's key-state bitmask into facing and motion bits in
 * stateFlags, moves itself through stepping, jumping and falling phases checked against a TileMap,
 * and picks animation frames. applyInput is the per-tick entry point: while the static active flag
 * is set it reads the keys, updates the flags and calls updateAnimation, and then it always runs
 * the step, jump and descent blocks. Those blocks use small offset tables indexed by counters that
 * persist across calls, so one jump or fall is spread over several ticks. The public static flags
 * such as onGround, stunned, locked and active are class-wide, so every instance reads and writes
 * the same value.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class GameFlags extends Sprite {
	 /**
	  * autoFire also ends a jump or fall on the same tick it is seen; it is copied into
	  * autoFireLatched at the end of the input phase, so left and right keys stop working from the
	  * next call.
	  */
	 public boolean autoFire = false;
	 public boolean autoFireLatched = false;
	 /**
	  * Needed for a key- or sprint-started jump; a set blocked flag bypasses it.
	  */
	 public boolean canJump = true;
	
	  /**
	   * Current frame numbers of the idle, walk and run cycles, advanced by updateAnimation.
	   */
	  public int idleFrame = 14;
	  public int walkFrame = 34;
	  public int runFrame = 28;

	 /**
	  * Forces the jump branch of applyInput regardless of keys, onGround or canJump, and is
	  * cleared as soon as that branch is taken.
	  */
	 public boolean blocked = false;
	
	  /**
	   * Gates every key test in applyInput; updateAnimation also uses it to choose the idle cycle
	   * when set and the walk or run cycle when clear.
	   */
	  public static boolean onGround = true;
	
	  public boolean attackStarted = false;
	  public boolean airAttackPending = false;
	  /**
	   * Enables the fire hop and the crouch step, suppresses the whole descent block, and forces
	   * right-facing with TRANS_NONE in updateAnimation.
	   */
	  public boolean inverted = false;
	  /**
	   * Both follow wantsUp each tick; jumpArmed gates starting a step to the left and fallArmed a
	   * step to the right.
	   */
	  public boolean jumpArmed = true;
	  public boolean fallArmed = true;
	
	  /**
	   * stunned swaps step and attack frames; locked freezes the idle, walk, run and jump frame
	   * logic; active gates the whole key-reading phase but not the movement blocks.
	   */
	  public static boolean stunned = false;
	  public static boolean locked = false;
	  public static boolean active = true;
	  public static boolean inZone = false;
	  public static boolean zoneLeft = false;
	  public static boolean heroHidden = false;

	  // flags the play screen, the platforms and the map set on the hero
	  public boolean snakeHit = false;
	  public boolean hurt = false;
	  public boolean onPlatform = false;
	  public boolean cancelled = false;
	  public boolean standing = false;
	  public boolean latched = false;
	  public boolean gateOpened = false;
	  public boolean pinned = false;
	  public boolean lifted = false;
	  public boolean carryingBasket = false;
	  public boolean stuck = false;
	  public boolean celebrating = false;
	  public int fallSpeed = 0;
	  public int cooldown = 0;
	  
	
	
	  /**
	   * Edge latch for jumping: cleared when a jump starts and set again only when the jump
	   * condition is false, so holding up does not relaunch after landing.
	   */
	  public boolean wantsUp = true;
	  public boolean ducking = false;
	  /**
	   * Either one starts a jump as the up key does (boosting only while onFloor is false) and
	   * selects fastJumpDistances for a straight-up jump; both are cleared by left, right, or a
	   * tick without a jump.
	   */
	  public boolean sprinting = false;
	  public boolean boosting = false;
	  /**
	   * Chosen only while onGround is false; walking is tested first, so running shows only when
	   * walking is cleared.
	   */
	  public boolean walking = true;
	  public boolean running = false;
	
	
	//facing flags
	  static final int FACE_LEFT = 1 << 0; // 0x0001
	  static final int FACE_RIGHT = 1 << 1; // 0x0002
	//state flags
	  static final int STATE_JUMPING = 1 << 2; // 0x0004
	  static final int STATE_FALLING = 1 << 3; // 0x0008
	  static final int STATE_STEPPING = 1 << 4; // 0x0010
	  static final int STATE_ATTACK = 1 << 5; // 0x0020
	  static final int STATE_CROUCHING = 1 << 6; // 0x0040
	  /**
	   * STATE_LEFT_MOVED and STATE_ROLL are read only by updateAnimation here, where they force a
	   * transform and the frames 6-13 cycle.
	   */
	  static final int STATE_LEFT_MOVED = 1 << 7; // 0x0080
	  
	  static final int STATE_ROLL = 1 << 9;      // 0x0200
	  /**
	   * Set while the key is held and cleared on release or when the tile map reports a collision
	   * for this bit, which also triggers a hop up onto the obstacle.
	   */
	  static final int STATE_LEFT_JUST_MOVED = 1 << 11; // 0x0800
	  static final int STATE_RIGHT_JUST_MOVED = 1 << 12; // 0x1000



	
	  /**
	   * Starts with STATE_FALLING set, so the first calls run the descent block until the tile map
	   * reports a collision for STATE_FALLING or autoFire is set.
	   */
	  public int stateFlags = STATE_FALLING;
	
	  /**
	   * Both entries are 6, so each step tick moves 6 px; stepIndex is capped at 1 after each step
	   * and reset to 0 when not stepping.
	   */
	  public int[] rightStepOffsets = {6, 6};
	  public int[] leftStepOffsets = {-6, -6};
	  public int stepIndex = 0;
	
	
	 /**
	  * jumpIndex and jumpSideIndex index jumpDistances for the ascent's vertical and horizontal
	  * moves; digIndex and slideIndex do the same for the descent.
	  */
	 private int jumpIndex = 0;
	 private int digIndex = 0;
	 private int jumpSideIndex = 0;
	 private int slideIndex = 0;
	 
	/**
	 * Five ascent ticks (jumpIndex is reset once it passes 4), so a jump with no collision rises
	 * 15+10+8+4+4 = 41 px; a straight sprint or boost jump uses the first five fast entries,
	 * 20+16+14+6+4 = 60 px.
	 */
	private int[] jumpDistances = new int[] {15, 10, 8, 4, 4}; 
	private int[] fastJumpDistances = new int[] {20, 16, 14, 6, 4,2 }; 
	// true while the sprite faces right
	private boolean facingRight = true;
	// facing value from before the latest transform change
	private boolean wasFacingRight = true;
	/**
	 * The fire hop needs onFloor and clears it, and a tick without fire sets it again, so holding
	 * fire gives one 4 px hop per press.
	 */
	public boolean onFloor;
	public int idleIndex;
	public int walkIndex;
	public int runIndex;
	/**
	 * Separate hop counters for the descent and step phases, each indexing hopOffsets and wrapping
	 * after three hops.
	 */
	public int fallHopYIndex;
	public int fallHopXIndex;
	public int stepHopYIndex;
	public int stepHopXIndex;
	/**
	 * Successive hops climb 18 px, then 12 px, then 0 before the counters wrap to the start.
	 */
	private int[] hopOffsets = {18, 12, 0};
	  
	
		

	 public GameFlags(Image img, int frameWidth, int frameHeight) {
		super(img, frameWidth, frameHeight);
	
		// The 20x32 collision box starts 4 px in from the frame's left edge, so the tile map tests
		// a box narrower than the frame.
		defineCollisionRectangle(4, 0, 20, 32);


	 			
	}

	
	
	 /**
	  * actionKey is a GameCanvas key-state bitmask; the key phase runs only while active is true,
	  * and the stepping, jump and descent phases below run on every call.
	  */
	 public final void applyInput(int actionKey, TileMap tilemap) {
		if (active) {
		
		
		// Left is ignored while ducking, off ground or latched by autoFire; it cancels pending air
		// attack, inversion, sprint and boost.
		if ((actionKey & (GameCanvas.LEFT_PRESSED)) != 0 && !ducking &&  onGround  && !autoFireLatched) {
		
			airAttackPending = false;
			inverted= false;
			sprinting=false;
			boosting=false;
			stateFlags |= STATE_LEFT_JUST_MOVED;
			stateFlags &= ~STATE_RIGHT_JUST_MOVED;
			stateFlags |= FACE_LEFT;
			stateFlags &= ~FACE_RIGHT;
			// A step begins only on the ground phase, never in the middle of a jump or fall.
			if ((stateFlags & (STATE_JUMPING | STATE_FALLING)) == 0 && jumpArmed) {
				stateFlags |= STATE_STEPPING;
			}
			} else {
			stateFlags &= ~STATE_LEFT_JUST_MOVED;
			stateFlags &= ~FACE_LEFT;
		}
		
		// This block runs after the left one, so with both keys held FACE_LEFT is cleared here and
		// the right direction wins.
		if ((actionKey & (GameCanvas.RIGHT_PRESSED)) != 0 && !ducking && onGround && !autoFireLatched) {
		
			airAttackPending = false;
			inverted= false;
			sprinting=false;
			boosting=false;
			stateFlags &= ~STATE_LEFT_JUST_MOVED;
			stateFlags |= STATE_RIGHT_JUST_MOVED;
			stateFlags &= ~FACE_LEFT;
			stateFlags |= FACE_RIGHT;

			if ((stateFlags & (STATE_JUMPING | STATE_FALLING)) == 0 && fallArmed) {
				stateFlags |= STATE_STEPPING;
			}
			} else {
			stateFlags &= ~STATE_RIGHT_JUST_MOVED;
			stateFlags &= ~FACE_RIGHT;
		}
		
		if (wantsUp) {
			fallArmed=true;
			jumpArmed=true;
		}
		if (!wantsUp) {
			fallArmed=false;
			jumpArmed=false;
		}
		// Because && binds tighter than ||, blocked alone is enough to enter this branch.
		if (((actionKey & (GameCanvas.UP_PRESSED)) != 0 || sprinting  || (boosting && !onFloor)) && onGround && canJump || blocked) {
		     blocked=false;
			ducking = false;
			// wantsUp is cleared here so the same held key cannot start a second jump until a
			// non-jump tick resets it.
			if ((stateFlags & STATE_FALLING) == 0 && wantsUp) {
				wantsUp = false;
				stateFlags |= STATE_JUMPING;
				stateFlags &= ~STATE_STEPPING;
			}
			} else {
				// Releasing up while ascending converts the jump into a fall at once, so a short
				// press gives a lower jump.
				wantsUp= true;
				sprinting=false;
				boosting=false;
			if ((stateFlags & STATE_JUMPING) != 0) {
				stateFlags |= STATE_FALLING;
				stateFlags &= ~STATE_JUMPING;
			}
		}
		
		
		if ((actionKey & (GameCanvas.FIRE_PRESSED)) != 0 && onGround) {
			// The attack hop lifts the sprite 4 px only when inverted and onFloor, and clears
			// onFloor so holding fire does not repeat it.
			if (onFloor && inverted) {
				stateFlags |= STATE_ATTACK;
				this.move(0, -4);
				onFloor = false;
			} else {
				stateFlags &= ~STATE_ATTACK;
			}

		} else {
			stateFlags &= ~STATE_ATTACK;
			onFloor = true;
		}
		
		if ((actionKey & (GameCanvas.DOWN_PRESSED)) != 0 && onGround ) {
			if (inverted) {
				airAttackPending = false;
			}
			ducking=true;
			// The 4 px drop and the crouch bit happen only on ticks where the crouch bit was
			// clear.
			if ((stateFlags & STATE_CROUCHING) == 0 && inverted) {
				this.move(0, 4);
				stateFlags |= STATE_CROUCHING;
			} else {
				stateFlags &= ~STATE_CROUCHING;
			}
		} else {
			ducking=false;
			stateFlags &= ~STATE_CROUCHING;
		}
		
		autoFireLatched = autoFire;
		// Runs before the movement blocks, so wasFacingRight holds the facing from before this
		// call's transform change.
		updateAnimation();
		}
		// Step phase: the sprite is already turned by updateAnimation, and it moves only when the
		// previous facing matches, so a turn from right to left spends one tick turning and moves
		// 6 px on the next.
		if ((stateFlags & STATE_STEPPING) != 0) {
			
			if ((stateFlags & STATE_LEFT_JUST_MOVED) != 0) {
				// When the tile map reports a collision for the just-moved bit, the sprite hops
				// up-left by hopOffsets, e.g. (-18,-18) on the first hop and (-12,-12) on the
				// second.
				if (tilemap.resolveSpriteCollision(this, STATE_LEFT_JUST_MOVED)) {
					stateFlags &=~STATE_LEFT_JUST_MOVED;
					if (!wasFacingRight) {
						this.move(-hopOffsets[stepHopXIndex], -hopOffsets[stepHopYIndex]);
						stepHopYIndex++;
						stepHopXIndex++;
				}
				}
			} else if ((stateFlags & STATE_RIGHT_JUST_MOVED) != 0) {
				if (tilemap.resolveSpriteCollision(this, STATE_RIGHT_JUST_MOVED)) {
					stateFlags &=~STATE_RIGHT_JUST_MOVED;
					if (wasFacingRight) {
						this.move(hopOffsets[stepHopXIndex], -hopOffsets[stepHopYIndex]);
	
					}
					// These indices advance even when the hop move above was skipped.
					stepHopYIndex++;
					stepHopXIndex++;
			}
			} else {
				stateFlags &= ~STATE_STEPPING;
			}
			
			// Keeps stepHopYIndex and stepHopXIndex within hopOffsets's three entries.
			if (stepHopYIndex > 2) {
				stepHopYIndex = 0;
				stepHopXIndex = 0;
			}
			if ((stateFlags & FACE_LEFT) != 0) {
				if (!wasFacingRight) {
					this.move(leftStepOffsets[stepIndex], 0);
				}
				stepIndex++;
				// A collision for the facing bit clears it, so the next tick leaves this block
				// through the final else and stepping stops.
				if (tilemap.resolveSpriteCollision(this, FACE_LEFT)) {
					stateFlags &= ~(FACE_LEFT);
				}
			} else if ((stateFlags & FACE_RIGHT) != 0) {
				if (wasFacingRight) {
					this.move(rightStepOffsets[stepIndex], 0);
				}
				stepIndex++;
				if (tilemap.resolveSpriteCollision(this,FACE_RIGHT)) {
					stateFlags &= ~(FACE_RIGHT);
				}
			} else {
				stateFlags &= ~STATE_STEPPING;
			}

			// Unless the tile map reports a collision for STATE_STEPPING, the step ends and the
			// descent block below takes over on this same call.
			if (!tilemap.resolveSpriteCollision(this, STATE_STEPPING)) {
				stateFlags &= ~STATE_STEPPING;
				stateFlags |= STATE_FALLING;
			}
			if (stepIndex > 1) {
				stepIndex = 1;
			}
		} else {
			stepIndex = 0;
		}
		

		// Ascent: the digIndex and slideIndex resets make the following descent start from its
		// first table entries.
		if ((stateFlags & STATE_JUMPING) != 0) {
			digIndex = 0;
			slideIndex = 0;
			if ((stateFlags & FACE_RIGHT) != 0) {
				// A diagonal jump uses the same table for both axes, e.g. (15,-15) on the first
				// tick and (10,-10) on the second.
				this.move(jumpDistances[jumpSideIndex], -jumpDistances[jumpIndex]);
				jumpIndex++;
				jumpSideIndex++;
				// The vertical check comes first; the side check runs only when the ascent
				// continues, and clears the facing so later ticks rise straight up.
				if (tilemap.resolveSpriteCollision(this, STATE_JUMPING) || autoFire) {
					stateFlags &= ~STATE_JUMPING;
					stateFlags |= STATE_FALLING;
				} else if (tilemap.resolveSpriteCollision(this, FACE_RIGHT) || autoFire) {
					stateFlags &= ~FACE_RIGHT;
				}
			} else if ((stateFlags & FACE_LEFT) != 0) {
				this.move(-jumpDistances[jumpSideIndex], -jumpDistances[jumpIndex]);
				jumpIndex++;
				jumpSideIndex++;
				if (tilemap.resolveSpriteCollision(this, STATE_JUMPING) || autoFire) {
					stateFlags &= ~STATE_JUMPING;
					stateFlags |= STATE_FALLING;
				} else if (tilemap.resolveSpriteCollision(this, FACE_LEFT) || autoFire) {
					stateFlags &= ~FACE_LEFT;
				}
			} else {
				if (sprinting || boosting) {
					this.move(0, -fastJumpDistances[jumpIndex]);
				} else {
					this.move(0, -jumpDistances[jumpIndex]);	
				}
				jumpIndex++;
				if (tilemap.resolveSpriteCollision(this, STATE_JUMPING)) {
					stateFlags &= ~STATE_JUMPING;
					stateFlags |= STATE_FALLING;
				}
			}
			// After the fifth ascent tick the jump turns into a fall and both counters restart.
			if (jumpIndex > 4) {
				stateFlags |= STATE_FALLING;
				stateFlags &= ~STATE_JUMPING;
				jumpIndex = 0;
				jumpSideIndex = 0;
			}

		} 
		
		// Descent phase; ends when the tile map reports a collision for STATE_FALLING or autoFire is
		// set.
		if (!inverted && (stateFlags & STATE_FALLING) != 0) {
			
			// Same up-and-over hop as in the step phase, but counted with fallHopXIndex and
			// fallHopYIndex.
			if ((stateFlags & STATE_LEFT_JUST_MOVED) != 0) {
				if (tilemap.resolveSpriteCollision(this, STATE_LEFT_JUST_MOVED)) {
					stateFlags &= ~STATE_LEFT_JUST_MOVED;
					if (!wasFacingRight) {
					
					
						this.move(-hopOffsets[fallHopXIndex], -hopOffsets[fallHopYIndex]);
						fallHopXIndex++;
						fallHopYIndex++;
				}
				}
			} else if ((stateFlags & STATE_RIGHT_JUST_MOVED) != 0) {
				if (tilemap.resolveSpriteCollision(this, STATE_RIGHT_JUST_MOVED)) {
					stateFlags &= ~STATE_RIGHT_JUST_MOVED;
					if (wasFacingRight) {
						
						this.move(hopOffsets[fallHopXIndex], -hopOffsets[fallHopYIndex]);
					}
					fallHopXIndex++;
					fallHopYIndex++;

			}
			}
			
			if (fallHopXIndex > 2) {
				fallHopXIndex = 0;
				fallHopYIndex = 0;
			}
			// Clearing the ascent counters here makes the next jump start again from 15 px.
			jumpIndex = 0;
			jumpSideIndex = 0;
			
			if ((stateFlags & FACE_RIGHT) != 0) {
				// digIndex drops to -1 and is clamped back to 0 below, so the vertical move stays
				// jumpDistances[0]; horizontal moves cycle 15, 10, 8, 4, 4, e.g. (15,15), (10,15),
				// (8,15).
				this.move(jumpDistances[slideIndex], jumpDistances[digIndex]);
				digIndex--;
				slideIndex++;
				// A wall collision clears the facing but keeps falling, so the next ticks drop
				// straight down 12 px.
				if (tilemap.resolveSpriteCollision(this, FACE_RIGHT )) {
					stateFlags &=~FACE_RIGHT;
					stateFlags |=STATE_FALLING;
				
				}
				if (tilemap.resolveSpriteCollision(this, STATE_FALLING) || autoFire) {
					stateFlags &= ~STATE_FALLING;

					}
			} else if ((stateFlags & FACE_LEFT) != 0) {
				this.move(-jumpDistances[slideIndex], jumpDistances[digIndex]);
				digIndex--;
				slideIndex++;
				if (tilemap.resolveSpriteCollision(this, FACE_LEFT )) {
					stateFlags &=~FACE_LEFT;
					stateFlags |=STATE_FALLING;
					
				}
				if (tilemap.resolveSpriteCollision(this, STATE_FALLING) || autoFire){
					stateFlags &= ~STATE_FALLING;
					
					}
				

			}else {
				// With no facing bit the fall is a straight 12 px per tick until the tile map
				// reports a collision for STATE_FALLING.
				this.move(0, 12);
				if (tilemap.resolveSpriteCollision(this, STATE_FALLING)|| autoFire) {
					stateFlags &= ~STATE_FALLING;

					}
			}
			
			if (digIndex < 0) {
				digIndex = 0;
			}
			// slideIndex wraps after its five table entries so a long fall keeps cycling them.
			if (slideIndex > 4) {
				slideIndex = 0;
			}


	
		}
	}

	/**
	 * Later blocks override earlier setFrame calls, so the last matching block wins; the idle,
	 * walk and run cycles run only when stateFlags is exactly 0 and locked is clear.
	 */
	private void updateAnimation() {

		if (!locked) {
			if (stateFlags == 0) {
				if (onGround) {
						// idleIndex counts ticks in frames 14-18: frame 14 through count 30, then
						// 15, 16, 17 and 18 at counts 31, 46, 61 and 76, and at 86 back to 14 with
						// the count reset, giving an 86-tick loop.
						if (this.getFrame() <= 18 && this.getFrame()>=14) {
							idleIndex++;
							if (idleIndex>20) {
								idleFrame=14;
							}
							if (idleIndex>30) {
								idleFrame=15;
							}
							if (idleIndex>45) {
								idleFrame=16;
							}
							if (idleIndex>60) {
								idleFrame=17;
							}
							if (idleIndex>75) {
								idleFrame = 18;
							}
							if (idleIndex>85) {
								idleFrame = 14;
								idleIndex = 0;
							}
							this.setFrame(idleFrame);
						} else {
							idleFrame=14;
							this.setFrame(idleFrame);
						}
						
					}
					
				if (!onGround) {
					if (walking) {
						idleIndex=0;
						idleFrame=0;
						// walkIndex steps frames 34, 35, 36, 35 every two ticks; at count 9 it
						// shows 34 and resets, so the loop is nine ticks long.
						if (this.getFrame() <= 36 && this.getFrame()>=34) {
							walkIndex++;
							if (walkIndex>0) {
								walkFrame=34;
							}
							if (walkIndex>2) {
								walkFrame=35;
							}
							if (walkIndex>4) {
								walkFrame = 36;
								}
							if (walkIndex>6) {
								walkFrame=35;
								}
							if (walkIndex>8) {
								walkFrame=34;walkIndex=0;
							}
							this.setFrame(walkFrame);
						} else {
							walkFrame=34;
							this.setFrame(walkFrame);
						}
						
					} else if (running) {
						idleIndex=0;
						idleFrame=0;
						walkIndex=0;
						walkFrame=0;
						// Same scheme for running over frames 29-32; at count 9 it shows frame 30
						// and resets the counter.
						if (this.getFrame() <= 33 && this.getFrame()>=29) {
							runIndex++;

							if (runIndex>0) {
								runFrame=29;
							}
							if (runIndex>2) {
								runFrame=30;
							}
							if (runIndex>4) {
								runFrame = 31;
								}
							if (runIndex>6) {
								runFrame=32;
								}
							if (runIndex>8) {
								runFrame=30; 
								runIndex=0;
							}
							this.setFrame(runFrame);
						} else {
							this.setFrame(29);
						}
					}
				}	
			}
		}

		// Facing is applied in this order, so FACE_RIGHT overrides inverted and FACE_LEFT; each
		// change saves the previous facing in wasFacingRight.
		if (inverted) {
			this.setTransform(Sprite.TRANS_NONE);
			wasFacingRight = facingRight;
			facingRight = true;
		}

		if ((stateFlags & FACE_LEFT) != 0 && !inverted) {
			this.setTransform(Sprite.TRANS_MIRROR);
			wasFacingRight = facingRight;
			facingRight = false;
		}

		if ((stateFlags & FACE_RIGHT) != 0) {
			this.setTransform(Sprite.TRANS_NONE);
			wasFacingRight = facingRight;
			facingRight = true;
		}

		if (!locked) {
			if ((stateFlags & STATE_JUMPING) != 0) {

				 // Frames 6-13 are the jump sequence; any frame outside that range restarts it at
				 // 6.
				 if (this.getFrame() <= 13 && this.getFrame()>=6) {
					 this.nextFrame();
				} else {
					 this.setFrame(6);
				 }
				
			}
		}

		if ((stateFlags & STATE_STEPPING) != 0) {
			// Stepping while stunned sets locked, which freezes the idle, walk, run and jump frame
			// logic on later calls until an unstunned step clears it.
			if (stunned) {
				locked = true;
				if ( this.getFrame() <= 23 && this.getFrame()>=19) {
					 this.nextFrame();
				} else {
					 this.setFrame(19);
				}
			} else if (!stunned) {
				idleIndex= 0;locked = false;
				if ( this.getFrame() <= 5 && this.getFrame()>=0) {
					 this.nextFrame();
				} else {
					 this.setFrame(0);
				}
			}
		} else if (stunned) {
			this.setFrame(19);
		}

		// One-shot flag: consumed here, showing frame 39, or 38 while stunned.
		if (attackStarted) {
			attackStarted = false;
			if (!stunned) {
				this.setFrame(39);
			} else {
				this.setFrame(38);
			}
		}

		if (airAttackPending) {
			if (!inverted) {
				this.setFrame(39);
			} else {
				this.setFrame(40);
			}
		}

		
		 if ((stateFlags & STATE_CROUCHING) != 0) {
			this.setFrame(10);
		}

		// Falling shows frame 37, or when inverted frame 25, or 40 while an air attack is pending.
		if ((stateFlags & STATE_FALLING) != 0) {
			if (!inverted) {
				this.setFrame(37);
			} else if (inverted) {
				if (!airAttackPending) {
					this.setFrame(25);
				} else if (airAttackPending) {
					this.setFrame(40);
				}
			}
		}

		// Each of these two bits forces a transform, runs the 6-13 cycle and updates the facing
		// pair as the blocks above do.
		if ((stateFlags & STATE_LEFT_MOVED) != 0) {
			this.setTransform(Sprite.TRANS_NONE);
				if ( this.getFrame() <= 13 && this.getFrame()>=6) {
					 this.nextFrame();
				} else {
					 this.setFrame(6);
				 }
			wasFacingRight = facingRight;
			facingRight = true;
		}
	
		if ((stateFlags & STATE_ROLL) != 0) {
			this.setTransform(Sprite.TRANS_MIRROR);

				if ( this.getFrame() <= 13 && this.getFrame()>=6) {
					 this.nextFrame();
				} else {
					 this.setFrame(6);
				 }
			wasFacingRight = facingRight;
			facingRight = false;
		}
	
		// Crouch or attack runs the 25-28 cycle, which runs after the crouch frame 10 set above
		// and therefore replaces it.
		if ((stateFlags & STATE_CROUCHING) != 0 || (stateFlags & STATE_ATTACK) != 0) {

			if ( this.getFrame() <= 28 && this.getFrame()>=25) {
				 this.nextFrame();
			} else {
				 this.setFrame(25);
			}
		} 
		
	}

}
