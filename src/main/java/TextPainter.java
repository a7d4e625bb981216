/*
 * Draws text from bitmap font strips by clipping one glyph cell at a time and offsetting the strip
 * so the wanted glyph falls inside the clip. drawText picks glyph size and strip by font type,
 * shifts x for alignment, maps each byte to a glyph column and finally restores a 240x320 clip.
 * drawWrapped greedily packs a word array into lines, optionally scrolls them upward, and draws
 * each line through drawText. The two font images and textY are static, so all instances share
 * them and the images load once.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextPainter {
	public byte rawCodes[];
	public byte charWidth;
	public byte advance;
	public byte charHeight;

	public static int textY = 0;
	/**
	 * Scroll position for drawWrapped type 0; it moves up 1 px per call and wraps from -171 back
	 * to 230.
	 */
	public int scrollY = 230;

	public static Image blackFont, colorFont;
	public TextPainter() {
		try {
			if (blackFont == null) blackFont = Image.createImage("/Font/Small_bla.png");
			if (colorFont == null) colorFont = Image.createImage("/Font/Small_col.png");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public final void drawText(Graphics g, String string, int x, int y,
			int alignment, int fontType, int menuEntrySelected) {
		Image font = null;
		// Type 0 advances 9 px per glyph and picks the black strip only for menuEntrySelected 0;
		// type 1 advances 7 px on 9 px cells, so glyphs overlap.
		switch (fontType) {

		case 0:
			this.advance = 9;
			this.charWidth = 9;
			charHeight = 10;
			font = menuEntrySelected == 0 ? blackFont : colorFont;
			break;

		case 1:
			this.advance = 7;
			this.charWidth = 9;
			this.charHeight = 10;
			font = colorFont;
			break;


		}
		// alignment 1 centers in a 176 px width and 2 right-aligns, estimating width from the
		// string length; e.g. 10 chars of type 0 centered adds (176-70)/2 = 53.
		if (alignment == 1) {
			if (fontType == 0) {
				x += (176 - string.length() * 7) / 2;
			} else {
				x += (176 - string.length() * 5) / 2;
			}
		} else if (alignment == 2) {
			if (fontType == 0) {
				x += (176 - string.length() * 7);
			} else {
				x += (176 - string.length() * 10);
			}
		}
		rawCodes = string.getBytes();
		for (int i = 0; i < rawCodes.length; i ++) {
			g.setClip(x, y, charWidth, charHeight);
			int charIndex;
			// Maps each byte to a glyph column, e.g. byte 50 gives 50-46+26 = 30, bytes 40 and 41
			// give 38 and 39, and any byte outside the listed cases gives byte-65, so 65 maps to
			// 0.
			if (rawCodes[i] >= 46 && rawCodes[i] <= 57) {
				charIndex = rawCodes[i] - 46 + 26;
			} else if (rawCodes[i] == 40 || rawCodes[i] == 41) {
				charIndex = rawCodes[i] - 40 + 38;
			} else if (rawCodes[i] == 35) {
				charIndex = rawCodes[i] - 35 + 40;
			} else if (rawCodes[i] == 63) {
				charIndex = rawCodes[i] - 63 + 41;
			} else {
				charIndex = rawCodes[i] - 65;
			}
			// Shifting the strip left by charWidth*charIndex puts that glyph in the clip, e.g.
			// index 30 at width 9 draws the strip at x-270.
			g.drawImage(font, x - charWidth * charIndex, y, 0);
			x += advance;

		}

		g.setClip(0, 0, 240, 320);
	}
	
	/**
	 * lines holds single words; type 0 scrolls via scrollY, any other type is used as the starting
	 * y, and only 0, 120 and 80 draw anything.
	 */
	public final void drawWrapped(Graphics g, String[] lines, int type) {
	
		
		if (type == 0) {
			
			
		    scrollY = (scrollY >= -170) ? scrollY -1 : 230;
		  
		    textY = scrollY;
			

			
		}else  {
		
		
				textY = type;
			

		}
		int i = 0;
		StringBuffer currentLine = new StringBuffer();
		for (i = 0; i < lines.length;) {
			int j = 0;
			for (j = 0; j + i < lines.length; j++) {
				currentLine.append(lines[j + i] + " ");
				if (type == 120 || type == 0) {
				// Greedy wrap: words are added until the line would reach 171 px at 9 px per char,
				// or 7 for type 80, then the last word is taken back unless it is alone on the line.
				if (j > 0 && currentLine.toString().length() * 9 >= 171) {
					// Removing the last word without incrementing j leaves it to start the next
					// line.
					currentLine.delete(currentLine.length() - (lines[j + i].length() + " ".length()),
							currentLine.length());
					break;
				}
				}else if (type == 80) {
					
					if (j > 0 && currentLine.toString().length() * 7 >= 171) {
						currentLine.delete(currentLine.length() - (lines[j + i].length() + " ".length()),
								currentLine.length());
						break;
					}
				}

			}
			i += j;

			if (type == 120 || type == 0) {
				drawText(g, currentLine.toString(), 25, textY, 0, 0, 0);
				// Line spacing is the font strip's image height plus a fixed gap, 12 px for type 0
				// or 120 and 5 px for type 80.
				textY += blackFont.getHeight() + 12;
			}  else if (type == 80) {
				drawText(g, currentLine.toString(), 35, textY, 0, 1, 1);
				textY += colorFont.getHeight() + 5;
			}
			currentLine.delete(0, currentLine.length());
		}
	}
	
	
}
