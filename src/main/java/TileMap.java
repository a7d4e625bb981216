/*
 * Keeps a 12 by 56 grid of 24-pixel tiles as two int arrays. In tileFlags the low byte holds
 * collision bits and the next byte a marker value. In tileGraphics positive entries are one-based
 * tile numbers in tilesImage, zero is empty and negative entries name an animation slot. loadLevel
 * fills both grids from comma-separated resources. updateAnimations advances the FrameSequence
 * objects built in the constructor and writes each current frame into frameValues, which paint
 * reads when drawing the visible part of the grid offset by scrollX and scrollY.
 * resolveSpriteCollision reads the flags to push a sprite out of blocking tiles, and the counter
 * and gate methods rewrite fixed cells in row 10.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

public final class TileMap {
    /**
     * Selects the second rule set in resolveSpriteCollision, which also honours bit 7 and the
     * 0x800 and 0x1000 edge bits.
     */
    public boolean inverted = false;
    /**
     * Used as AND masks on the low byte that readFlags returns. -128 is 0xFFFFFF80, so it tests
     * only bit 7; -127 is 0xFFFFFF81, so it tests bits 0 and 7. For flags 0x01 the first gives 0
     * and the second 1.
     */
    private int invertedRightSolid = -128;
    private int invertedLeftSolid = -127;
    public short firstCounter = 0;
    public short secondCounter = 0;
    public short thirdCounter = 0;
    /**
     * Collision bits in the low byte of tileFlags. resolveSpriteCollision tests bottom when moving
     * down, right when moving right, top when moving up and left when moving left.
     */
    private int blockBottom = 1;
    private int blockRight = 2;
    private int blockTop = 4;
    private int blockLeft = 8;
    /**
     * When this bit is set the four blocking bits of the tile are not applied; only the inverted
     * rules treat such a tile as solid.
     */
    private int specialMask = 0x80;
    /**
     * Map offsets in pixels, zero or negative, so screen x equals map x plus scrollX.
     */
    public int scrollX = 0;
    public int scrollY = 0;
    /**
     * Filled by the constructor with seven sequences in id order, so element i has id i + 1.
     */
    private Vector animations = new Vector(5);
    private int[][] tileFlags;
    private int[][] tileGraphics;
    /**
     * The arrays and parse loops use the same fixed 12 by 56 grid. 56 times 24 gives mapWidthPx
     * 1344 and 12 times 24 gives mapHeightPx 288.
     */
    private int columns = 56;
    private int rows = 12;
    private int tileWidth = 24;
    private int tileHeight = 24;
    private int mapWidthPx = 1344;
    private int mapHeightPx = 288;
    /**
     * Viewport size used by paint and the scroll checks until setViewport replaces it. At 1000,
     * scrollVertical rejects every offset, because 288 plus a non-positive offset is below 1000.
     */
    private int viewWidth = 1000;
    private int viewHeight = 1000;
    /**
     * High byte of the last tile read by readFlags whose high byte was nonzero; tiles with a zero
     * high byte leave it unchanged.
     */
    public int lastSpecial = 0;
    /**
     * Static, so it is loaded once from PnPMIDlet.bg and shared by later instances.
     */
    public static Image tilesImage;
    private int tilesImageWidth;
    /**
     * Current tile number for each animation id 1 to 7; slot 0 is never written by
     * updateAnimations.
     */
    private int[] frameValues;
    /**
     * Set by loadLevel; updateAnimations advances only the first 2 + level sequences.
     */
    private short level = 0;

    public TileMap() {
        try {
            animations = new Vector(5);
            tileFlags = new int[12][56];
            tileGraphics = new int[12][56];
            if (tilesImage == null) {
                tilesImage = PnPMIDlet.bg;
            }

            tilesImageWidth = tilesImage.getWidth();
            frameValues = new int[8];
            frameValues[0] = 0;
            FrameSequence fs = new FrameSequence(1, 4);
            // setFrame raises a duration of 0 to 1, so this sequence changes frame on every
            // updateAnimations call.
            fs.setFrame(0, 165, 0);
            fs.setFrame(1, 166, 0);
            fs.setFrame(2, 167, 0);
            fs.setFrame(3, 168, 0);
            fs.start();
            animations.addElement(fs);
            frameValues[1] = 0;
            fs = new FrameSequence(2, 2);
            // Both frames are tile 0, which paint skips, so cells using this slot draw nothing.
            fs.setFrame(0, 0, 10);
            fs.setFrame(1, 0, 10);
            fs.start();
            animations.addElement(fs);
            frameValues[2] = 0;
            fs = new FrameSequence(3, 4);
            fs.setFrame(0, 169, 0);
            fs.setFrame(1, 170, 0);
            fs.setFrame(2, 171, 0);
            fs.setFrame(3, 172, 0);
            fs.start();
            animations.addElement(fs);
            frameValues[3] = 0;
            fs = new FrameSequence(4, 2);
            fs.setFrame(0, 173, 10);
            fs.setFrame(1, 174, 10);
            fs.start();
            animations.addElement(fs);
            frameValues[4] = 0;
            fs = new FrameSequence(5, 2);
            fs.setFrame(0, 175, 15);
            fs.setFrame(1, 176, 15);
            fs.start();
            animations.addElement(fs);
            frameValues[5] = 0;
            fs = new FrameSequence(6, 3);
            fs.setFrame(0, 177, 15);
            fs.setFrame(1, 178, 15);
            fs.setFrame(2, 179, 15);
            fs.start();
            animations.addElement(fs);
            frameValues[6] = 0;
            fs = new FrameSequence(7, 3);
            fs.setFrame(0, 180, 15);
            fs.setFrame(1, 181, 15);
            fs.setFrame(2, 182, 15);
            fs.start();
            animations.addElement(fs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Level 1 animates sequences 1 and 2, levels 2 and 3 animate 1 to 4, levels 4 and 5 animate 1
     * to 5, and levels 6 to 8 all seven. Any other number changes nothing.
     */
    public final void loadLevel(int levelNumber) {
        if (levelNumber == 1) {
            this.level = 0;
            // which 1 fills tileFlags and which 2 fills tileGraphics; each file covers the whole
            // grid.
            this.parseLevelFile("/level_bound/bound1.txt", 1);
            this.parseLevelFile("/level_Data/data1.txt", 2);
        } else if (levelNumber == 2) {
            this.level = 2;
            this.parseLevelFile("/level_bound/bound2.txt", 1);
            this.parseLevelFile("/level_Data/data2.txt", 2);
        } else if (levelNumber == 3) {
            this.level = 2;
            this.parseLevelFile("/level_bound/bound3.txt", 1);
            this.parseLevelFile("/level_Data/data3.txt", 2);
        } else if (levelNumber == 4) {
            this.level = 3;
            this.parseLevelFile("/level_bound/bound4.txt", 1);
            this.parseLevelFile("/level_Data/data4.txt", 2);
        } else if (levelNumber == 5) {
            this.level = 3;
            this.parseLevelFile("/level_bound/bound5.txt", 1);
            this.parseLevelFile("/level_Data/data5.txt", 2);
        } else if (levelNumber == 6) {
            this.level = 5;
            this.parseLevelFile("/level_bound/bound6.txt", 1);
            this.parseLevelFile("/level_Data/data6.txt", 2);
        } else if (levelNumber == 7) {
            this.level = 5;
            this.parseLevelFile("/level_bound/bound7.txt", 1);
            this.parseLevelFile("/level_Data/data7.txt", 2);
        } else if (levelNumber == 8) {
            this.level = 5;
            this.parseLevelFile("/level_bound/bound8.txt", 1);
            this.parseLevelFile("/level_Data/data8.txt", 2);
        }

    }

    /**
     * Reads the resource byte by byte, each byte taken as one char, then takes 672
     * comma-terminated integers in row-major order, trimming whitespace around each.
     */
    private void parseLevelFile(String filename, int which) {
        try {
            // A missing resource gives null here, and the read below then throws into the catch.
            InputStream is = this.getClass().getResourceAsStream(filename);
            StringBuffer buf = new StringBuffer();

            int c1;
            while ((c1 = is.read()) != -1) {
                buf.append((char) c1);
            }

            String string = buf.toString();
            is.close();
            int k = 0;
            for (int i = 0; i < 12; ++i) {
                for (int j = 0; j < 56; ++j) {
                    // Every value, the last one included, needs a trailing comma. When indexOf
                    // returns -1, substring throws, the catch prints it, and cells from that point
                    // keep their old values.
                    int pos = string.indexOf(',', k);
                    String tilestring = string.substring(k, pos);
                    if (which == 1) {
                        this.tileFlags[i][j] = Integer.parseInt(tilestring.trim());
                    } else {
                        this.tileGraphics[i][j] = Integer.parseInt(tilestring.trim());
                    }

                    k = pos + 1;
                }
            }
        } catch (Exception e) {
            System.out.println("Unable to read" + e);
        }

    }

    public final void paint(Graphics g) {
        // First row that is at least partly visible. With scrollY -50, startRow is 50 / 24 = 2 and
        // startY is -50 + 48 = -2, so row 2 is drawn from two pixels above the top.
        int startRow = this.scrollY < 0 ? this.scrollY * -1 / this.tileHeight : 0;
        int startY = this.scrollY + startRow * this.tileHeight;

        // Two extra rows cover partial rows at both edges; the result is clamped to rows.
        int lastRow = startRow + this.viewHeight / this.tileHeight + 2;
        int endRow;
        if (lastRow <= this.rows) {
            endRow = lastRow;
        } else {
            endRow = this.rows;
        }

        int startCol = this.scrollX < 0 ? this.scrollX * -1 / this.tileWidth : 0;
        // Drawing starts one column before the first visible one. With scrollX -100, 100 / 24 = 4
        // becomes 3 and j is -100 + 72 = -28.
        if (startCol > 0) {
            --startCol;
        }

        int j = this.scrollX + startCol * this.tileWidth;
        // Three extra columns cover the column added on the left and the partial ones at the
        // edges.
        int lastCol = startCol + this.viewWidth / this.tileWidth + 3;
        int endCol;
        if (lastCol <= this.columns) {
            endCol = lastCol;
        } else {
            endCol = this.columns;
        }

        // Tiles per row of the sheet, used to turn a tile number into a source x and y.
        int columnsPerRow = this.tilesImageWidth / this.tileWidth;
        int xd = j;
        int yd = startY;

        for (int k = startRow; k < endRow; ++k) {
            for (int i = startCol; i < endCol; ++i) {
                int tileNumber;
                // negative entries refer to animated tiles
                if ((tileNumber = this.tileGraphics[k][i]) < 0) {
                    // An entry -n draws whatever frameValues[n] holds, so -4 shows sequence 4's
                    // current frame, 173 or 174, once updateAnimations has run.
                    tileNumber = this.frameValues[tileNumber * -1];
                }

                if (tileNumber > 0) {
                    // Tile numbers are one-based. With 10 tiles per sheet row, tile 173 becomes
                    // index 172, giving source x 2 * 24 = 48 and y 17 * 24 = 408.
                    --tileNumber;
                    int xs = tileNumber % columnsPerRow * this.tileWidth;
                    int ys = tileNumber / columnsPerRow * this.tileHeight;
                    g.drawRegion(tilesImage, xs, ys, this.tileWidth, this.tileHeight, 0, xd, yd, 0);
                }

                xd += this.tileWidth;
            }

            xd = j;
            yd += this.tileHeight;
        }

    }

    private int readFlags(int col, int row) {
        try {
            // Arguments are column then row, the reverse of the array order.
            int flags = this.tileFlags[row][col];
            int special = flags & 0xff00;
            // For flags 0x0301 this stores 3 in lastSpecial and returns 1.
            this.lastSpecial = special != 0 ? special >> 8 : this.lastSpecial;
            return flags & 255;
        } catch (Exception e) {
            // Coordinates outside the grid throw and read as 0, so the area outside the map never
            // blocks.
            return 0;
        }
    }

    /**
     * Same lookup as readFlags, but it returns only the high byte, leaves lastSpecial alone and
     * gives 0 outside the grid.
     */
    private int getTileValue(int col, int row) {
        try {
            return (this.tileFlags[row][col] & 0xff00) >> 8;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * edges is a bit set of the sides the sprite moves toward: 1 left, 2 right, 4 up, 8 or 16
     * down, and 0x800 or 0x1000 in inverted mode. Side checks sample the tile at the sprite's
     * vertical middle; up and down checks sample the tile at its horizontal centre. At the first
     * blocking tile the sprite is moved flush against that tile's edge and true is returned, so a
     * horizontal hit skips the vertical check.
     */
    public final boolean resolveSpriteCollision(Sprite r, int edges) {
        // Sprite position converted from screen to map pixels.
        int left = r.getX() - this.scrollX;
        int top = r.getY() - this.scrollY;
        int edgeX = left;
        int middle;
        int bottom;
        int row;
        int column;
        int flags;
        int offFront;
        if (!inverted) {

            if ((edges & 1) != 0) {
                middle = top + (r.getHeight() >> 1);
                bottom = middle / this.tileHeight;
                // row holds a column index here. At map x 50 it is 2, and a blocking tile pushes
                // the sprite's left edge to scrollX + 3 * 24, the right side of that tile.
                row = edgeX / this.tileWidth;
                if (((flags = this.readFlags(row, bottom)) & this.specialMask) == 0 && (flags & this.blockLeft) != 0) {
                    column = this.scrollX + ++row * this.tileWidth;
                    if ((offFront = r.getX()) < column) {
                        r.move(column - offFront, 0);
                    }

                    return true;
                }
            } else if ((edges & 2) != 0) {
                middle = top + (r.getHeight() >> 1);
                bottom = left + r.getWidth();
                offFront = middle / this.tileHeight;
                // Tile under the right edge. With left 30 and width 20 the edge is at 50, in
                // column 2, and the sprite moves by 48 - 50 = -2 pixels.
                column = bottom / this.tileWidth;
                if (((flags = this.readFlags(column, offFront)) & this.specialMask) == 0 && (flags & this.blockRight) != 0) {
                    column = this.scrollX + column * this.tileWidth;
                    if ((offFront = r.getX() + r.getWidth()) > column) {
                        r.move(column - offFront, 0);
                    }

                    return true;
                }
            }

            if ((edges & 24) != 0) {
                middle = top + r.getHeight();
                bottom = left + (r.getWidth() >> 1);
                // Row under the bottom edge; the sprite is lifted so its bottom sits on that row's
                // top edge.
                row = middle / this.tileHeight;
                if (((flags = this.readFlags(bottom / this.tileWidth, row)) & this.specialMask) == 0 && (flags & this.blockBottom) != 0) {
                    offFront = this.scrollY + row * this.tileHeight;
                    if (offFront < (bottom = r.getY() + r.getHeight())) {
                        r.move(0, offFront - bottom);
                    }

                    return true;
                }
            } else if ((edges & 4) != 0) {
                row = top;
                bottom = left + (r.getWidth() >> 1);
                // Row under the top edge; the sprite is pushed down to the top of the row below.
                offFront = top / this.tileHeight;
                if (((flags = this.readFlags(bottom / this.tileWidth, offFront)) & this.specialMask) == 0 && (flags & this.blockTop) != 0) {
                    column = this.scrollY + ++offFront * this.tileHeight;
                    if ((row = r.getY()) < column) {
                        r.move(0, column - row);
                    }

                    return true;
                }
            }

        } else if (inverted) {
            if (((edges & 0x800) != 0)) {
                middle = top + (r.getHeight() >> 1);
                bottom = middle / this.tileHeight;
                row = edgeX / this.tileWidth;
                // Inverted left wall: bit 0 or bit 7 of the low byte blocks.
                if (((flags = this.readFlags(row, bottom)) & this.invertedLeftSolid) != 0) {
                    column = this.scrollX + ++row * this.tileWidth;
                    if ((offFront = r.getX()) < column) {
                        r.move(column - offFront, 0);
                    }
                    return true;
                }
            } else if ((edges & 0x1000) != 0) {
                middle = top + (r.getHeight() >> 1);
                edgeX = left + r.getWidth();
                offFront = middle / this.tileHeight;
                column = edgeX / this.tileWidth;
                // Inverted right wall: only bit 7 blocks.
                if (((flags = this.readFlags(column, offFront)) & this.invertedRightSolid) != 0) {
                    column = this.scrollX + column * this.tileWidth;
                    if ((offFront = r.getX() + r.getWidth()) > column) {
                        r.move(column - offFront, 0);
                    }
                    return true;

                }
            }

            if ((edges & 1) != 0) {
                middle = top + (r.getHeight() >> 1);
                bottom = middle / this.tileHeight;
                row = edgeX / this.tileWidth;
                // Given the masks, this fires only when bit 0 is set and bit 7 is clear. Failing
                // that, tiles without bit 7 fall back to the blockLeft rule.
                if (((flags = this.readFlags(row, bottom)) & this.invertedRightSolid) == 0 && ((flags & this.invertedLeftSolid) != 0)) {
                    column = this.scrollX + ++row * this.tileWidth;
                    if ((offFront = r.getX()) < column) {
                        r.move(column - offFront, 0);
                    }

                    return true;
                }
                if ((flags & this.specialMask) == 0) {
                    if ((flags & this.blockLeft) != 0) {
                        column = this.scrollX + ++row * this.tileWidth;
                        if ((offFront = r.getX()) < column) {
                            r.move(column - offFront, 0);
                        }
                        return true;
                    }
                }
            } else if ((edges & 2) != 0) {
                middle = top + (r.getHeight() >> 1);
                bottom = left + r.getWidth();
                offFront = middle / this.tileHeight;
                column = bottom / this.tileWidth;
                // Bit 7 blocks rightward motion outright; other tiles fall back to blockRight.
                if (((flags = this.readFlags(column, offFront)) & this.invertedRightSolid) != 0) {
                    column = this.scrollX + column * this.tileWidth;
                    if ((offFront = r.getX() + r.getWidth()) > column) {
                        r.move(column - offFront, 0);
                    }
                    return true;
                } else if (((flags & this.specialMask) == 0)) {
                    if (((flags & this.blockRight) != 0)) {
                        column = this.scrollX + column * this.tileWidth;
                        if ((offFront = r.getX() + r.getWidth()) > column) {
                            r.move(column - offFront, 0);

                        }
                        return true;
                    }
                }
            }

            if ((edges & 24) != 0) {
                middle = top + r.getHeight();
                bottom = left + (r.getWidth() >> 1);
                row = middle / this.tileHeight;
                if (((flags = this.readFlags(bottom / this.tileWidth, row)) & this.specialMask) == 0) {
                    if ((flags & this.blockBottom) != 0) {
                        offFront = this.scrollY + row * this.tileHeight;
                        if (offFront < (bottom = r.getY() + r.getHeight())) {
                            r.move(0, offFront - bottom);
                        }
                        return true;
                    }
                } else {
                    // The else branch guarantees bit 7, so this test passes. The sprite is taken
                    // as 24 pixels tall and moved so its bottom ends one pixel below the row's
                    // top. With the row top at 240 and y + 24 at 250 it moves by -9, and it stays
                    // put only when the two are equal.
                    if ((flags & invertedRightSolid) != 0) {
                        offFront = this.scrollY + row * this.tileHeight;
                        if (offFront < (bottom = r.getY() + 24)) {
                            r.move(0, offFront - bottom + 1);
                        } else if (offFront > bottom) {
                            r.move(0, offFront - bottom + 1);
                        }
                        return true;
                    }
                }
            } else if ((edges & 4) != 0) {
                row = top;
                bottom = left + (r.getWidth() >> 1);
                offFront = top / this.tileHeight;
                if (((flags = this.readFlags(bottom / this.tileWidth, offFront)) & this.specialMask) == 0 && (flags & this.blockTop) != 0) {
                    column = this.scrollY + ++offFront * this.tileHeight;
                    if ((row = r.getY()) < column) {
                        r.move(0, column - row);
                    }

                    return true;
                }
            }
        }
        // No sampled tile blocked the requested motion.
        return false;
    }

    public final boolean scrollHorizontal(int offset) {
        int ox = this.scrollX + offset;
        // Accepts the step only if the map's left edge stays at or left of the screen's and its
        // right edge still reaches the view's. With a 240-pixel view, scrollX stays within -1104
        // to 0.
        if (ox <= 0 && ox + this.mapWidthPx >= this.viewWidth) {
            this.scrollX += offset;
            return true;
        } else {
            return false;
        }
    }

    public final boolean scrollVertical(int offset) {
        int oy = this.scrollY + offset;
        // Same rule vertically: with a 240-pixel view, scrollY stays within -48 to 0.
        if (oy <= 0 && oy + this.mapHeightPx >= this.viewHeight) {
            this.scrollY += offset;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scans rows top to bottom and columns left to right for the first cell whose high flag byte
     * equals value. It places the sprite there in map pixels without the scroll offset; if no cell
     * matches, the sprite is not moved.
     */
    public final void placeSpriteAtTile(Sprite r, int value) {
        for (int i = 0; i < this.rows; ++i) {
            for (int j = 0; j < this.columns; ++j) {
                if (this.getTileValue(j, i) == value) {
                    r.setPosition(j * this.tileWidth, i * this.tileHeight);
                    return;
                }
            }
        }

    }

    public final void updateAnimations() {
        // Element i has id i + 1, so frameValues[1] to frameValues[2 + level] are updated and the
        // rest keep their last frame.
        for (int i = 0; i < (2 + this.level); ++i) {
            FrameSequence fs = (FrameSequence) this.animations.elementAt(i);
            this.frameValues[fs.id] = fs.nextFrame();
        }

    }

    public final void setViewport(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public final int getTileAtScreen(int xView, int yView) {
        int xMap = xView - this.scrollX;
        // Samples 8 pixels below the given point. With yView 100 and scrollY -24 the map y is 132,
        // row 5. Only the high flag byte is returned.
        int yHead = yView - (this.scrollY - 8);
        return this.getTileValue(xMap / this.tileWidth, yHead / this.tileHeight);
    }

    public final void setGateOpen(boolean open) {
        int i;
        // Closing clears the flags of row 10, columns 32 to 34, so they no longer block, and
        // leaves their graphics. Opening draws tile 65 there and sets flag 1, blockBottom, so
        // sprites can stand on them.
        if (!open) {
            for (i = 32; i <= 34; ++i) {
                this.tileFlags[10][i] = 0;
            }
        } else if (open) {
            for (i = 32; i <= 34; ++i) {
                this.tileGraphics[10][i] = 65;
                this.tileFlags[10][i] = 1;
            }
        }

    }

    /**
     * Counts calls per value 1 to 3. The ninth call for a value, when its counter exceeds 8,
     * clears the flags of its row-10 cell (column 23, 26 or 29), draws a fixed tile there, resets
     * that counter and sets gf.gateOpened. Every other call, including values outside 1 to 3, sets
     * gateOpened to false.
     */
    public final void updateCounters(int value, GameFlags gf) {
        if (value == 1) {
            ++this.firstCounter;
        }

        if (value == 2) {
            ++this.secondCounter;
        }

        if (value == 3) {
            ++this.thirdCounter;
        }

        if (value == 1 && this.firstCounter > 8) {
            gf.gateOpened = true;
            this.firstCounter = 0;
            this.tileFlags[10][23] = 0;
            this.tileGraphics[10][23] = 104;
        } else if (value == 2 && this.secondCounter > 8) {
            gf.gateOpened = true;
            this.secondCounter = 0;
            this.tileFlags[10][26] = 0;
            this.tileGraphics[10][26] = 105;
        } else if (value == 3 && this.thirdCounter > 8) {
            gf.gateOpened = true;
            this.thirdCounter = 0;
            this.tileFlags[10][29] = 0;
            this.tileGraphics[10][29] = 106;
        } else {
            gf.gateOpened = false;
        }

    }

    /**
     * Restores the three row-10 cells to blockBottom and to animation slots 4, 5 and 4; the
     * counters keep their values.
     */
    public final void resetGateTiles() {
        this.tileFlags[10][23] = 1;
        this.tileGraphics[10][23] = -4;
        this.tileFlags[10][26] = 1;
        this.tileGraphics[10][26] = -5;
        this.tileFlags[10][29] = 1;
        this.tileGraphics[10][29] = -4;
    }


}
